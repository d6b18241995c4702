/*
 * Maps User objects to the 37-column USER table and, besides the single-table hooks AbstractDao
 * calls, loads a user together with its AgeGroup, EmployerType and Department in one joined query.
 * Each property ordinal is the column's position in createTable, its 0-based cursor offset and,
 * plus one, its bind index, so all three change together. Dates are stored as epoch milliseconds
 * and the Boolean as 1 or 0. The deep path builds and caches a SELECT with three LEFT JOINs, reads
 * the user's columns first and then each related entity's columns at a running offset; it needs
 * the DAO built with a DaoSession.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * The SQL in createTable, dropTable and getSelectDeep repeats USER literally, so a rename must
     * change those strings too.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name; Id is the only key and maps to _id, SQLite's rowid alias.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * The two dates are java.util.Date in Java but live in INTEGER columns as milliseconds
         * since the epoch.
         */
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        /**
         * INSIDE_ID is UNIQUE in createTable: a second row with the same non-null value fails to
         * insert, while SQLite allows many NULLs.
         */
        public final static Property Inside_id = new Property(4, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Permission = new Property(5, String.class, "permission", false, "PERMISSION");
        public final static Property Section_id = new Property(6, String.class, "section_id", false, "SECTION_ID");
        public final static Property Search_string = new Property(7, String.class, "search_string", false, "SEARCH_STRING");
        public final static Property Sort_string = new Property(8, String.class, "sort_string", false, "SORT_STRING");
        public final static Property Last_name = new Property(9, String.class, "last_name", false, "LAST_NAME");
        public final static Property First_name = new Property(10, String.class, "first_name", false, "FIRST_NAME");
        public final static Property Email = new Property(11, String.class, "email", false, "EMAIL");
        public final static Property Website = new Property(12, String.class, "website", false, "WEBSITE");
        public final static Property Gender = new Property(13, String.class, "gender", false, "GENDER");
        public final static Property Employer = new Property(14, String.class, "employer", false, "EMPLOYER");
        public final static Property Remote_id = new Property(15, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Config_key = new Property(16, String.class, "config_key", false, "CONFIG_KEY");
        public final static Property Type = new Property(17, String.class, "type", false, "TYPE");
        public final static Property University = new Property(18, String.class, "university", false, "UNIVERSITY");
        public final static Property Field_of_study = new Property(19, String.class, "field_of_study", false, "FIELD_OF_STUDY");
        public final static Property Academic_degree = new Property(20, String.class, "academic_degree", false, "ACADEMIC_DEGREE");
        public final static Property Major = new Property(21, String.class, "major", false, "MAJOR");
        public final static Property Job_description = new Property(22, String.class, "job_description", false, "JOB_DESCRIPTION");
        public final static Property Content = new Property(23, String.class, "content", false, "CONTENT");
        public final static Property User_type = new Property(24, String.class, "user_type", false, "USER_TYPE");
        public final static Property Phone_number = new Property(25, String.class, "phone_number", false, "PHONE_NUMBER");
        public final static Property Mobile_number = new Property(26, String.class, "mobile_number", false, "MOBILE_NUMBER");
        public final static Property Fax_number = new Property(27, String.class, "fax_number", false, "FAX_NUMBER");
        public final static Property Locale = new Property(28, String.class, "locale", false, "LOCALE");
        public final static Property Data = new Property(29, String.class, "data", false, "DATA");
        /**
         * Sort_order maps to a REAL column; Hidden is a Boolean kept in an INTEGER column as 1 or
         * 0.
         */
        public final static Property Sort_order = new Property(30, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Hidden = new Property(31, Boolean.class, "hidden", false, "HIDDEN");
        public final static Property Followers_count = new Property(32, Integer.class, "followers_count", false, "FOLLOWERS_COUNT");
        public final static Property Followeds_count = new Property(33, Integer.class, "followeds_count", false, "FOLLOWEDS_COUNT");
        /**
         * These three ID properties are plain INTEGER columns holding the _id of related
         * AGE_GROUP, EMPLOYER_TYPE and DEPARTMENT rows; getSelectDeep joins on them, and the table
         * itself declares no foreign-key constraint.
         */
        public final static Property AgeGroupID = new Property(34, Long.class, "ageGroupID", false, "AGE_GROUP_ID");
        public final static Property EmployerTypeID = new Property(35, Long.class, "employerTypeID", false, "EMPLOYER_TYPE_ID");
        public final static Property DepartmentID = new Property(36, Long.class, "departmentID", false, "DEPARTMENT_ID");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity passes it to each entity and
     * every deep-load method calls methods on it, so those need the two-argument constructor.
     */
    private DaoSession daoSession;

    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it fails if USER exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'INSIDE_ID' TEXT UNIQUE ," + // 4: inside_id
                "'PERMISSION' TEXT," + // 5: permission
                "'SECTION_ID' TEXT," + // 6: section_id
                "'SEARCH_STRING' TEXT," + // 7: search_string
                "'SORT_STRING' TEXT," + // 8: sort_string
                "'LAST_NAME' TEXT," + // 9: last_name
                "'FIRST_NAME' TEXT," + // 10: first_name
                "'EMAIL' TEXT," + // 11: email
                "'WEBSITE' TEXT," + // 12: website
                "'GENDER' TEXT," + // 13: gender
                "'EMPLOYER' TEXT," + // 14: employer
                "'REMOTE_ID' TEXT," + // 15: remote_id
                "'CONFIG_KEY' TEXT," + // 16: config_key
                "'TYPE' TEXT," + // 17: type
                "'UNIVERSITY' TEXT," + // 18: university
                "'FIELD_OF_STUDY' TEXT," + // 19: field_of_study
                "'ACADEMIC_DEGREE' TEXT," + // 20: academic_degree
                "'MAJOR' TEXT," + // 21: major
                "'JOB_DESCRIPTION' TEXT," + // 22: job_description
                "'CONTENT' TEXT," + // 23: content
                "'USER_TYPE' TEXT," + // 24: user_type
                "'PHONE_NUMBER' TEXT," + // 25: phone_number
                "'MOBILE_NUMBER' TEXT," + // 26: mobile_number
                "'FAX_NUMBER' TEXT," + // 27: fax_number
                "'LOCALE' TEXT," + // 28: locale
                "'DATA' TEXT," + // 29: data
                "'SORT_ORDER' REAL," + // 30: sort_order
                "'HIDDEN' INTEGER," + // 31: hidden
                "'FOLLOWERS_COUNT' INTEGER," + // 32: followers_count
                "'FOLLOWEDS_COUNT' INTEGER," + // 33: followeds_count
                "'AGE_GROUP_ID' INTEGER," + // 34: ageGroupID
                "'EMPLOYER_TYPE_ID' INTEGER," + // 35: employerTypeID
                "'DEPARTMENT_ID' INTEGER);"); // 36: departmentID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing first matters because the statement may be reused: a field skipped below for
        // being null stays unbound and is written as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so SQLite assigns a new rowid, which
            // updateKeyAfterInsert copies back into the entity.
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            // A Date is bound as getTime(); for example, a Date one second after the epoch is
            // stored as 1000, and readEntity rebuilds it with new Date(long).
            stmt.bindLong(3, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(4, updated_at.getTime());
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(5, inside_id);
        }
 
        String permission = entity.getPermission();
        if (permission != null) {
            stmt.bindString(6, permission);
        }
 
        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(7, section_id);
        }
 
        String search_string = entity.getSearch_string();
        if (search_string != null) {
            stmt.bindString(8, search_string);
        }
 
        String sort_string = entity.getSort_string();
        if (sort_string != null) {
            stmt.bindString(9, sort_string);
        }
 
        String last_name = entity.getLast_name();
        if (last_name != null) {
            stmt.bindString(10, last_name);
        }
 
        String first_name = entity.getFirst_name();
        if (first_name != null) {
            stmt.bindString(11, first_name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(13, website);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(14, gender);
        }
 
        String employer = entity.getEmployer();
        if (employer != null) {
            stmt.bindString(15, employer);
        }
 
        String remote_id = entity.getRemote_id();
        if (remote_id != null) {
            stmt.bindString(16, remote_id);
        }
 
        String config_key = entity.getConfig_key();
        if (config_key != null) {
            stmt.bindString(17, config_key);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(18, type);
        }
 
        String university = entity.getUniversity();
        if (university != null) {
            stmt.bindString(19, university);
        }
 
        String field_of_study = entity.getField_of_study();
        if (field_of_study != null) {
            stmt.bindString(20, field_of_study);
        }
 
        String academic_degree = entity.getAcademic_degree();
        if (academic_degree != null) {
            stmt.bindString(21, academic_degree);
        }
 
        String major = entity.getMajor();
        if (major != null) {
            stmt.bindString(22, major);
        }
 
        String job_description = entity.getJob_description();
        if (job_description != null) {
            stmt.bindString(23, job_description);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(24, content);
        }
 
        String user_type = entity.getUser_type();
        if (user_type != null) {
            stmt.bindString(25, user_type);
        }
 
        String phone_number = entity.getPhone_number();
        if (phone_number != null) {
            stmt.bindString(26, phone_number);
        }
 
        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(27, mobile_number);
        }
 
        String fax_number = entity.getFax_number();
        if (fax_number != null) {
            stmt.bindString(28, fax_number);
        }
 
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(29, locale);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(30, data);
        }
 
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindDouble(31, sort_order);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // True binds 1 and false binds 0; reading uses getShort(...) != 0, so any nonzero
            // stored value loads as true.
            stmt.bindLong(32, hidden ? 1l: 0l);
        }
 
        Integer followers_count = entity.getFollowers_count();
        if (followers_count != null) {
            // Integer counts widen to long for binding and are read back with getInt.
            stmt.bindLong(33, followers_count);
        }
 
        Integer followeds_count = entity.getFolloweds_count();
        if (followeds_count != null) {
            stmt.bindLong(34, followeds_count);
        }
 
        Long ageGroupID = entity.getAgeGroupID();
        if (ageGroupID != null) {
            // Index 35 for ordinal 34: bind indices run one ahead of cursor offsets throughout,
            // ending at 37 for DepartmentID.
            stmt.bindLong(35, ageGroupID);
        }
 
        Long employerTypeID = entity.getEmployerTypeID();
        if (employerTypeID != null) {
            stmt.bindLong(36, employerTypeID);
        }
 
        Long departmentID = entity.getDepartmentID();
        if (departmentID != null) {
            stmt.bindLong(37, departmentID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(User entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base class's step; the session is null if
        // the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, the first column of this entity's block in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Arguments follow the User constructor's parameter order, which here matches column
        // order; NULL columns become null rather than 0 or false.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // inside_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // permission
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // section_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // search_string
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sort_string
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // last_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // first_name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // email
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // website
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // gender
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // employer
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remote_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // config_key
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // type
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // university
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // field_of_study
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // academic_degree
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // major
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // job_description
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // content
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // user_type
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // phone_number
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // mobile_number
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // fax_number
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // locale
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // data
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // sort_order
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // hidden
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // followers_count
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // followeds_count
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // ageGroupID
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // employerTypeID
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36) // departmentID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, from the same layout the
        // constructor path uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setInside_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPermission(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSection_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSearch_string(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSort_string(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLast_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFirst_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEmail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWebsite(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGender(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmployer(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemote_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setConfig_key(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUniversity(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setField_of_study(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAcademic_degree(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMajor(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setJob_description(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setContent(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUser_type(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPhone_number(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setMobile_number(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setFax_number(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLocale(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setData(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSort_order(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setHidden(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setFollowers_count(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setFolloweds_count(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setAgeGroupID(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setEmployerTypeID(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setDepartmentID(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the row id of a fresh insert into the entity so later updates, deletes and key
        // lookups can find it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class modify entities, such as setting the key after insert
        // through updateKeyAfterInsert.
        return true;
    }
    
    /**
     * Cached SQL for getSelectDeep, built on first use and reused by every later deep query.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns are listed in the order user T, then T0, T1, T2; loadCurrentDeep reads them
            // back in the same order by offset, so the two methods must stay in step.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The related DAOs come from the session, so its schema must provide AgeGroup,
            // EmployerType and Department DAOs whose tables match the joins below.
            SqlUtils.appendColumns(builder, "T0", daoSession.getAgeGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getEmployerTypeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getDepartmentDao().getAllColumns());
            // LEFT JOIN keeps every user row even when a reference column is NULL or matches no
            // row; the joined columns are then NULL.
            builder.append(" FROM USER T");
            builder.append(" LEFT JOIN AGE_GROUP T0 ON T.'AGE_GROUP_ID'=T0.'_id'");
            builder.append(" LEFT JOIN EMPLOYER_TYPE T1 ON T.'EMPLOYER_TYPE_ID'=T1.'_id'");
            builder.append(" LEFT JOIN DEPARTMENT T2 ON T.'DEPARTMENT_ID'=T2.'_id'");
            // The trailing space lets callers append a clause directly: loadDeep adds WHERE and
            // queryDeep adds whatever string it is given.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected User loadCurrentDeep(Cursor cursor, boolean lock) {
        // The user's own columns start at 0; lock is passed through to the base loadCurrent.
        User entity = loadCurrent(cursor, 0, lock);
        // For example, the user block has 37 columns, so AgeGroup's columns start at offset 37;
        // each later step advances by that DAO's column count.
        int offset = getAllColumns().length;

        AgeGroup age_group = loadCurrentOther(daoSession.getAgeGroupDao(), cursor, offset);
        entity.setAge_group(age_group);
        offset += daoSession.getAgeGroupDao().getAllColumns().length;

        EmployerType employer_type = loadCurrentOther(daoSession.getEmployerTypeDao(), cursor, offset);
        entity.setEmployer_type(employer_type);
        offset += daoSession.getEmployerTypeDao().getAllColumns().length;

        // Department is the last block, so the offset is not advanced further.
        Department department = loadCurrentOther(daoSession.getDepartmentDao(), cursor, offset);
        entity.setDepartment(department);

        return entity;    
    }
    
    public User loadDeep(Long key) {
        // Checks that the entity has exactly one primary-key column, since the WHERE below matches
        // a single key value.
        assertSinglePk();
        // A null key returns null without querying the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder on the aliased key column; the key is then
        // bound as its toString, so 42 is passed as "42".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No matching row gives null; a second row means the key matched more than once and
            // raises IllegalStateException with the row count.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not already hold a batch-wide
            // identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The finally closes the cursor on every path, including the early return and the
            // exception.
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new User objects. */
    public List<User> loadAllDeepFromCursor(Cursor cursor) {
        // On an empty cursor moveToFirst is false, no locking happens and an empty list is
        // returned.
        int count = cursor.getCount();
        List<User> list = new ArrayList<User>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and sized for count
                // entries, which is why loadCurrentDeep is called with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even when reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open here; the caller owns closing it.
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor and closes the cursor whether loading succeeds or throws.
     */
    protected List<User> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<User> queryDeep(String where, String... selectionArg) {
        // where is appended straight after getSelectDeep's trailing space, so it must carry its
        // own WHERE keyword, such as "WHERE T.LAST_NAME=?" with one selectionArg; columns like _id
        // that appear in several joined tables need the T, T0, T1 or T2 prefix. The cursor is
        // closed before the list is returned.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
