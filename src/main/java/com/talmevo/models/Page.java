/*
 * Page is a persisted record that holds scalar columns and foreign keys to a Category, an
 * Exhibitor and a parent Page. The DAO session stored by __setDaoSession must be set before any
 * relation getter or delete/update/refresh is called; without it those methods throw DaoException.
 * To-one relations are loaded lazily and cached together with the key they were loaded for, and
 * are reloaded whenever that key changes. To-many relations run a fresh DAO query on each call.
 * Two helpers build display values: a long-form publishing date in the configured time zone, and
 * plain text from the content.
 */
package com.talmevo.models;

import com.talmevo.app.App;
import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Subclass of DKDataObject that overrides getId, getSort_order and supportsFavorite, so the base
 * type can read identity, ordering and favorite support from it.
 */
public class Page extends DKDataObject {

    private Long id;
    private String identifier;
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String content;
    private String data;
    private String inside_id;
    private String config_key;
    private String type;
    private String remote_id;
    private String search_string;
    private String section_id;
    private Double sort_order;
    private String sort_string;
    private String title;
    private java.util.Date publishing_date;
    private Integer followers_count;
    private String url;
    private String section_name;
    /**
     * Foreign keys for the to-one relations; each getter compares them with the matching
     * __resolvedKey to decide whether its cached object is still valid.
     */
    private Long categoryID;
    private Long exhibitorID;
    private Long parentID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PageDao myDao;

    private Category category;
    /**
     * The categoryID value that the cached category was loaded for, or null if nothing has been
     * resolved. With categoryID 7 and resolved key 7, getCategory returns the cache; if categoryID
     * then changes to 9, the next call reloads. If the key is null, the resolved key also stays
     * null, so every call goes to the DAO again.
     */
    private Long category__resolvedKey;

    private Exhibitor exhibitor;
    private Long exhibitor__resolvedKey;

    private Page parent;
    private Long parent__resolvedKey;

    /**
     * Only the reset methods below write these fields; the to-many getters query the DAO directly
     * and do not read them.
     */
    private List<Post> posts;
    private List<Page> children;
    private List<PointOfInterest> point_of_interests;

    public Page() {
    }

    public Page(Long id) {
        this.id = id;
    }

    /**
     * Sets every persisted column in declaration order. The session, DAO and relation caches stay
     * unset, so the entity stays detached until __setDaoSession runs.
     */
    public Page(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String content, String data, String inside_id, String config_key, String type, String remote_id, String search_string, String section_id, Double sort_order, String sort_string, String title, java.util.Date publishing_date, Integer followers_count, String url, String section_name, Long categoryID, Long exhibitorID, Long parentID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.content = content;
        this.data = data;
        this.inside_id = inside_id;
        this.config_key = config_key;
        this.type = type;
        this.remote_id = remote_id;
        this.search_string = search_string;
        this.section_id = section_id;
        this.sort_order = sort_order;
        this.sort_string = sort_string;
        this.title = title;
        this.publishing_date = publishing_date;
        this.followers_count = followers_count;
        this.url = url;
        this.section_name = section_name;
        this.categoryID = categoryID;
        this.exhibitorID = exhibitorID;
        this.parentID = parentID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh on this entity then
        // throw instead of acting on an old DAO.
        myDao = daoSession != null ? daoSession.getPageDao() : null;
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

    public java.util.Date getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(java.util.Date deleted_at) {
        this.deleted_at = deleted_at;
    }

    public java.util.Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(java.util.Date updated_at) {
        this.updated_at = updated_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getInside_id() {
        return inside_id;
    }

    public void setInside_id(String inside_id) {
        this.inside_id = inside_id;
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

    public String getRemote_id() {
        return remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
    }

    public String getSearch_string() {
        return search_string;
    }

    public void setSearch_string(String search_string) {
        this.search_string = search_string;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    @Override
    public Double getSort_order() {
        return sort_order;
    }

    public void setSort_order(Double sort_order) {
        this.sort_order = sort_order;
    }

    public String getSort_string() {
        return sort_string;
    }

    public void setSort_string(String sort_string) {
        this.sort_string = sort_string;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getPublishing_date() {
        return publishing_date;
    }

    public void setPublishing_date(Date publishing_date) {
        this.publishing_date = publishing_date;
    }

    public Integer getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public Long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Long getParentID() {
        return parentID;
    }

    public void setParentID(Long parentID) {
        this.parentID = parentID;
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        // The key is read once into a local, so the staleness check, the load and the stored
        // resolved key all use the same value even if categoryID changes in between.
        Long __key = this.categoryID;
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            // The load runs outside the lock; only the paired write of object and key is
            // synchronized, so other synchronized code never sees one updated without the other.
            Category categoryNew = targetDao.load(__key);
            synchronized (this) {
                category = categoryNew;
            	category__resolvedKey = __key;
            }
        }
        return category;
    }

    public void setCategory(Category category) {
        synchronized (this) {
            this.category = category;
            // Keeps the foreign key in step with the object and marks it as resolved, so the next
            // getCategory returns this instance without a DAO load. A category with a null id
            // leaves both the key and the resolved key null, so the next get queries again.
            categoryID = category == null ? null : category.getId();
            category__resolvedKey = categoryID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        // Same lazy, key-checked caching as getCategory, applied to exhibitorID and the exhibitor
        // DAO.
        Long __key = this.exhibitorID;
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            Exhibitor exhibitorNew = targetDao.load(__key);
            synchronized (this) {
                exhibitor = exhibitorNew;
            	exhibitor__resolvedKey = __key;
            }
        }
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        synchronized (this) {
            this.exhibitor = exhibitor;
            // As in setCategory, the foreign key and the resolved key are taken from the given
            // object, so getExhibitor trusts this value until exhibitorID changes.
            exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Page getParent() {
        // Self-referencing relation: the parent is loaded through the Page DAO with the same
        // resolved-key check as the other to-one getters.
        Long __key = this.parentID;
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PageDao targetDao = daoSession.getPageDao();
            Page parentNew = targetDao.load(__key);
            synchronized (this) {
                parent = parentNew;
            	parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    public void setParent(Page parent) {
        synchronized (this) {
            this.parent = parent;
            // Setting a parent rewrites parentID here; the change is only persisted once update()
            // or another DAO write runs.
            parentID = parent == null ? null : parent.getId();
            parent__resolvedKey = parentID;
        }
    }

    /** To-many relationship, queried on each call. */
    public List<Post> getPosts(String selection) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Passes this page's id and the caller's selection string to the Post DAO, which builds
        // the query; a new list is returned on every call.
        return daoSession.getPostDao()._queryPage_Posts(id, selection);
    }

    /** To-many relationship, queried on each call. */
    public List<Post> getPosts() {
        // An empty selection string is passed, so only this page's id restricts the query.
        return getPosts("");
    }

    public synchronized void resetPosts() {
        posts = null;
    }

    /** To-many relationship, queried on each call. */
    public List<Page> getChildren(String selection) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Children are the pages whose parent link points at this page's id; they are queried on
        // each call, just like posts.
        return daoSession.getPageDao()._queryPage_Children(id, selection);
    }

    /** To-many relationship, queried on each call. */
    public List<Page> getChildren() {
        return getChildren("");
    }

    public synchronized void resetChildren() {
        children = null;
    }

    /** To-many relationship, queried on each call. */
    public List<PointOfInterest> getPoint_of_interests(String selection) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Queried through the PointOfInterest DAO with this page's id and the given selection.
        return daoSession.getPointOfInterestDao()._queryPage_Point_of_interests(id, selection);
    }

    /** To-many relationship, queried on each call. */
    public List<PointOfInterest> getPoint_of_interests() {
        return getPoint_of_interests("");
    }

    public synchronized void resetPoint_of_interests() {
        point_of_interests = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires myDao, which is set only by __setDaoSession with a non-null session; a detached
        // entity throws here rather than being ignored.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values, including foreign keys changed by the relation setters,
        // back through the DAO.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the fields from storage through the DAO and overwrites any unsaved changes in
        // memory.
        myDao.refresh(this);
    }



    @Override
    public boolean supportsFavorite() {
        // This triggers the lazy category load, so on a detached entity it throws DaoException.
        Category category = getCategory();
        // Favoriting is allowed only when a category exists and its config key equals this
        // constant; a missing category gives false.
        return category != null && "EXHIBITOR_PRESS_ANNOUNCEMENTS".equals(category.getConfig_key());
    }

    public String longDateString() {
        Date date = getPublishing_date();
        if (date == null) {
            return "";
        }
        // FULL style gives the long form with the weekday, in the default locale.
        DateFormat df = java.text.DateFormat.getDateInstance(DateFormat.FULL);
        App.getContext();
        String timeZone = App.configuration.timezone();
        // An empty configured time zone falls back to CET, so dates are never formatted in the
        // device zone by accident.
        timeZone = timeZone.length() == 0 ? "CET" : timeZone;
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad configured
        // value changes the output but does not throw.
        df.setTimeZone(TimeZone.getTimeZone(timeZone));
        return df.format(date);
    }

    public String plainTextContent() {
        // Delegates to the inherited toPlainText, which turns the stored content into plain text.
        return super.toPlainText(this.content);
    }
}
