/*
 * Holds one user record as a persisted entity. Plain fields mirror stored columns, while
 * department, age group and employer type are reached through ID fields that are loaded lazily
 * from a DaoSession and cached against the key they were loaded for. The session is injected
 * through __setDaoSession. Relationship getters that must reach the store, and the delete, update
 * and refresh helpers, throw DaoException while it is unset. Authored posts are queried afresh on
 * every call. A few helpers derive display data: a joined name, whether this record is the
 * signed-in user, and a visibility message shown only to that user.
 */
package com.talmevo.models;

import android.text.TextUtils;

import com.talmevo.app.App;
import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Overrides getId, getSort_order and isCurrentUser from DKDataObject, so shared data-object code
 * can read identity, ordering and ownership without knowing the concrete type.
 */
public class User extends DKDataObject {

    /**
     * Local primary key; it is also the key used to query this user's authored posts.
     */
    private Long id;
    private String identifier;
    private Date deleted_at;
    private Date updated_at;
    /**
     * Compared against the authentication manager's current-user value in isCurrentUser, so it,
     * not id, decides whether this record is the signed-in user.
     */
    private String inside_id;
    private String permission;
    private String section_id;
    private String search_string;
    private String sort_string;
    private String last_name;
    private String first_name;
    private String email;
    private String website;
    private String gender;
    private String employer;
    private String remote_id;
    private String config_key;
    private String type;
    private String university;
    private String field_of_study;
    private String academic_degree;
    private String major;
    private String job_description;
    private String content;
    private String user_type;
    private String phone_number;
    private String mobile_number;
    private String fax_number;
    private String locale;
    private String data;
    private Double sort_order;
    private Boolean hidden;
    private Integer followers_count;
    private Integer followeds_count;
    /**
     * Foreign key behind getAge_group; changing it directly, without setAge_group, makes the next
     * getAge_group call reload from the session.
     */
    private Long ageGroupID;
    /**
     * Key that the cached age_group was last loaded or set for. While it equals ageGroupID the
     * cached object is returned without a load; null means nothing has been resolved yet.
     */
    private Long age_group__resolvedKey;
    private Long employerTypeID;
    /**
     * Same role as age_group__resolvedKey, for employer_type against employerTypeID.
     */
    private Long employer_type__resolvedKey;
    private Long departmentID;
    /**
     * Same role as age_group__resolvedKey, for department against departmentID.
     */
    private Long department__resolvedKey;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    private Department department;
    private AgeGroup age_group;
    private EmployerType employer_type;
    private List<Post> authored_posts;
    /**
     * Null while detached; the relationship getters and the authored-posts query need it whenever
     * they must load.
     */
    private transient DaoSession daoSession;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    /**
     * Sets every column, including the three foreign keys, but leaves the related objects and
     * their resolved keys null, so the first call to each relationship getter loads from the
     * session.
     */
    public User(Long id, String identifier, Date deleted_at, Date updated_at, String inside_id, String permission, String section_id, String search_string, String sort_string, String last_name, String first_name, String email, String website, String gender, String employer, String remote_id, String config_key, String type, String university, String field_of_study, String academic_degree, String major, String job_description, String content, String user_type, String phone_number, String mobile_number, String fax_number, String locale, String data, Double sort_order, Boolean hidden, Integer followers_count, Integer followeds_count, Long ageGroupID, Long employerTypeID, Long departmentID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.inside_id = inside_id;
        this.permission = permission;
        this.section_id = section_id;
        this.search_string = search_string;
        this.sort_string = sort_string;
        this.last_name = last_name;
        this.first_name = first_name;
        this.email = email;
        this.website = website;
        this.gender = gender;
        this.employer = employer;
        this.remote_id = remote_id;
        this.config_key = config_key;
        this.type = type;
        this.university = university;
        this.field_of_study = field_of_study;
        this.academic_degree = academic_degree;
        this.major = major;
        this.job_description = job_description;
        this.content = content;
        this.user_type = user_type;
        this.phone_number = phone_number;
        this.mobile_number = mobile_number;
        this.fax_number = fax_number;
        this.locale = locale;
        this.data = data;
        this.sort_order = sort_order;
        this.hidden = hidden;
        this.followers_count = followers_count;
        this.followeds_count = followeds_count;
        this.ageGroupID = ageGroupID;
        this.employerTypeID = employerTypeID;
        this.departmentID = departmentID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Keeps myDao in step with the session, so passing null detaches the entity for delete,
        // update and refresh as well as for relationship loading.
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Date getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(Date deleted_at) {
        this.deleted_at = deleted_at;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }

    public String getInside_id() {
        return inside_id;
    }

    public void setInside_id(String inside_id) {
        this.inside_id = inside_id;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSearch_string() {
        return search_string;
    }

    public void setSearch_string(String search_string) {
        this.search_string = search_string;
    }

    public String getSort_string() {
        return sort_string;
    }

    public void setSort_string(String sort_string) {
        this.sort_string = sort_string;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public String getRemote_id() {
        return remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
    }

    public String getConfig_key() {
        return config_key;
    }

    public void setConfig_key(String config_key) {
        this.config_key = config_key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getField_of_study() {
        return field_of_study;
    }

    public void setField_of_study(String field_of_study) {
        this.field_of_study = field_of_study;
    }

    public String getAcademic_degree() {
        return academic_degree;
    }

    public void setAcademic_degree(String academic_degree) {
        this.academic_degree = academic_degree;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getJob_description() {
        return job_description;
    }

    public void setJob_description(String job_description) {
        this.job_description = job_description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getFax_number() {
        return fax_number;
    }

    public void setFax_number(String fax_number) {
        this.fax_number = fax_number;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public Double getSort_order() {
        return sort_order;
    }

    public void setSort_order(Double sort_order) {
        this.sort_order = sort_order;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Integer getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    public Integer getFolloweds_count() {
        return followeds_count;
    }

    public void setFolloweds_count(Integer followeds_count) {
        this.followeds_count = followeds_count;
    }

    public Long getAgeGroupID() {
        return ageGroupID;
    }

    public void setAgeGroupID(Long ageGroupID) {
        this.ageGroupID = ageGroupID;
    }

    public Long getEmployerTypeID() {
        return employerTypeID;
    }

    public void setEmployerTypeID(Long employerTypeID) {
        this.employerTypeID = employerTypeID;
    }

    public Long getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(Long departmentID) {
        this.departmentID = departmentID;
    }

    /** To-one relationship, resolved on first access. */
    public AgeGroup getAge_group() {
        Long __key = this.ageGroupID;
        // Reloads when nothing is cached or the ID has changed since the last load. Example:
        // resolved key 5 and ageGroupID later set to 7 gives a reload for 7. When ageGroupID is
        // null the resolved key is null too, so every call takes this branch and needs a session.
        if (age_group__resolvedKey == null || !age_group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AgeGroupDao targetDao = daoSession.getAgeGroupDao();
            // The load runs outside the lock; only the paired assignment below is synchronized, so
            // the cached object and its key are updated together.
            AgeGroup age_groupNew = targetDao.load(__key);
            synchronized (this) {
                age_group = age_groupNew;
            	age_group__resolvedKey = __key;
            }
        }
        return age_group;
    }

    public void setAge_group(AgeGroup age_group) {
        synchronized (this) {
            this.age_group = age_group;
            // Keeps the ID and the resolved key equal to the given object's ID, so the next getter
            // returns this object without a load. Passing null clears both, and later getter calls
            // then go back to the session.
            ageGroupID = age_group == null ? null : age_group.getId();
            age_group__resolvedKey = ageGroupID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public EmployerType getEmployer_type() {
        Long __key = this.employerTypeID;
        // Same reload rule as getAge_group, keyed on employerTypeID.
        if (employer_type__resolvedKey == null || !employer_type__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmployerTypeDao targetDao = daoSession.getEmployerTypeDao();
            EmployerType employer_typeNew = targetDao.load(__key);
            // Object and key are assigned together under the lock so a concurrent setter cannot
            // leave them mismatched.
            synchronized (this) {
                employer_type = employer_typeNew;
            	employer_type__resolvedKey = __key;
            }
        }
        return employer_type;
    }

    public void setEmployer_type(EmployerType employer_type) {
        synchronized (this) {
            this.employer_type = employer_type;
            // Null clears the foreign key as well as the cached object, so a null employer type is
            // persisted as no link.
            employerTypeID = employer_type == null ? null : employer_type.getId();
            employer_type__resolvedKey = employerTypeID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Department getDepartment() {
        Long __key = this.departmentID;
        // Same reload rule as getAge_group, keyed on departmentID.
        if (department__resolvedKey == null || !department__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DepartmentDao targetDao = daoSession.getDepartmentDao();
            Department departmentNew = targetDao.load(__key);
            synchronized (this) {
                department = departmentNew;
            	department__resolvedKey = __key;
            }
        }
        return department;
    }

    public void setDepartment(Department department) {
        synchronized (this) {
            this.department = department;
            // Derives the foreign key from the given department, keeping departmentID, the cache
            // and its resolved key consistent in one synchronized step.
            departmentID = department == null ? null : department.getId();
            department__resolvedKey = departmentID;
        }
    }

    /** To-many relationship, queried on each call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Post> getAuthored_posts(String orderBy) {
        // Unlike the to-one getters there is no cache to fall back on, so a detached entity always
        // throws here.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Runs a query keyed by this user's id on every call; the result reflects the store at
        // call time and is not stored on this object.
        return daoSession.getPostDao()._queryUser_Authored_posts(id, orderBy);
    }
    public List<Post> getAuthored_posts() {
        // Convenience overload that delegates to the ordered variant, so it has the same session
        // requirement.
        return getAuthored_posts("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAuthored_posts() {
        authored_posts = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checks myDao rather than daoSession; both are set together in __setDaoSession, so either
        // shows whether the entity is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Requires an attached entity; update writes the current field values, including foreign
        // keys changed by the relationship setters.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Requires an attached entity; refresh reloads this object's fields from the store.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Joins academic degree, first name and last name with single spaces, in that order, skipping
     * any part that is null or empty so no doubled or trailing spaces appear. Example: degree D,
     * first name F and an empty last name give "D F"; if all three are empty the list is empty and
     * the joined result has no words.
     */
    public String fullName(){
        String firstName = this.getFirst_name();
        String lastName = this.getLast_name();
        String academic_degree = this.getAcademic_degree();
        List<String> name = new ArrayList<String>();
        if (!TextUtils.isEmpty(academic_degree)) {
            name.add(academic_degree);
        }
        if (!TextUtils.isEmpty(firstName)) {
            name.add(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            name.add(lastName);
        }
        return TextUtils.join(" ", name);
    }

    @Override
    public boolean isCurrentUser() {
        // Reads the signed-in user's inside id from the app-wide authentication manager on each
        // call, so the answer follows sign-in changes without caching.
        String id = App.getContext().getAuthenticationManager().currentUserInsideId();
        // A null or empty current id always yields false, so no record counts as current while
        // nobody is signed in, even one whose inside_id is also empty.
        return !TextUtils.isEmpty(id) && id.equals(this.getInside_id());
    }

    public boolean showProfile() {
        // Only an explicit TRUE hides the profile; a null hidden value counts as visible.
        return !Boolean.TRUE.equals(this.getHidden());
    }

    /**
     * Returns a visibility message only when this record is the signed-in user; for every other
     * user it returns null, which callers must handle.
     */
    public String loggedInInfo() {

        if (isCurrentUser()) {
            return showProfile() ? "Your profile is visible to other users." : "Your profile is invisible to other users.";
        }

        return null;
    }
}
