/*
 * Maps Producer objects to rows of the PRODUCER table and back for the greenDAO framework. The
 * Properties table fixes each field's ordinal, Java type and column name. createTable and the two
 * row conversions depend on that one ordering: bindValues writes fields into statement slots,
 * while the readEntity methods and readKey read them from cursor columns. Dates are stored as
 * millisecond longs and rebuilt on read. After an insert the database row id becomes the entity's
 * id, and every entity the DAO attaches receives the session, so its own relation and persistence
 * calls work.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PRODUCER".
*/
public class ProducerDao extends AbstractDao<Producer, Long> {

    /**
     * Table name shared by queries built on this DAO; createTable and dropTable repeat it as a
     * quoted literal.
     */
    public static final String TABLENAME = "PRODUCER";

    /**
     * Properties of entity Producer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor column offset in readEntity, and it is one less than the
         * bind slot in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * The two Date properties map to INTEGER columns holding epoch milliseconds.
         */
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Academic_title = new Property(4, String.class, "academic_title", false, "ACADEMIC_TITLE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Country_code = new Property(6, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Country_name = new Property(7, String.class, "country_name", false, "COUNTRY_NAME");
        public final static Property Data = new Property(8, String.class, "data", false, "DATA");
        public final static Property First_name = new Property(9, String.class, "first_name", false, "FIRST_NAME");
        public final static Property Config_key = new Property(10, String.class, "config_key", false, "CONFIG_KEY");
        /**
         * Ordinal 11 maps to the only column besides _id that createTable marks UNIQUE.
         */
        public final static Property Inside_id = new Property(11, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Type = new Property(12, String.class, "type", false, "TYPE");
        public final static Property Job_description = new Property(13, String.class, "job_description", false, "JOB_DESCRIPTION");
        public final static Property Last_name = new Property(14, String.class, "last_name", false, "LAST_NAME");
        public final static Property Fax_number = new Property(15, String.class, "fax_number", false, "FAX_NUMBER");
        public final static Property Mobile_number = new Property(16, String.class, "mobile_number", false, "MOBILE_NUMBER");
        public final static Property Phone_number = new Property(17, String.class, "phone_number", false, "PHONE_NUMBER");
        public final static Property Remote_id = new Property(18, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Search_string = new Property(19, String.class, "search_string", false, "SEARCH_STRING");
        public final static Property Section_id = new Property(20, String.class, "section_id", false, "SECTION_ID");
        /**
         * Sort order is the only floating-point column, stored as REAL.
         */
        public final static Property Sort_order = new Property(21, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Sort_string = new Property(22, String.class, "sort_string", false, "SORT_STRING");
        public final static Property Company = new Property(23, String.class, "company", false, "COMPANY");
        /**
         * Last ordinal, 24; the table has 25 columns in total, so a new field needs matching
         * entries here, in createTable, in bindValues and in both readEntity methods.
         */
        public final static Property Followers_count = new Property(24, Integer.class, "followers_count", false, "FOLLOWERS_COUNT");
    };

    /**
     * Kept so attachEntity can hand the session to each Producer; it stays null when the
     * single-argument constructor is used.
     */
    private DaoSession daoSession;

    public ProducerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Use this constructor when attached producers need the session for their own calls.
     */
    public ProducerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so a second call on
        // an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals. _id as INTEGER PRIMARY KEY makes it
        // the SQLite row id, which updateKeyAfterInsert relies on.
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'ACADEMIC_TITLE' TEXT," + // 4: academic_title
                "'CONTENT' TEXT," + // 5: content
                "'COUNTRY_CODE' TEXT," + // 6: country_code
                "'COUNTRY_NAME' TEXT," + // 7: country_name
                "'DATA' TEXT," + // 8: data
                "'FIRST_NAME' TEXT," + // 9: first_name
                "'CONFIG_KEY' TEXT," + // 10: config_key
                "'INSIDE_ID' TEXT UNIQUE ," + // 11: inside_id
                "'TYPE' TEXT," + // 12: type
                "'JOB_DESCRIPTION' TEXT," + // 13: job_description
                "'LAST_NAME' TEXT," + // 14: last_name
                "'FAX_NUMBER' TEXT," + // 15: fax_number
                "'MOBILE_NUMBER' TEXT," + // 16: mobile_number
                "'PHONE_NUMBER' TEXT," + // 17: phone_number
                "'REMOTE_ID' TEXT," + // 18: remote_id
                "'SEARCH_STRING' TEXT," + // 19: search_string
                "'SECTION_ID' TEXT," + // 20: section_id
                "'SORT_ORDER' REAL," + // 21: sort_order
                "'SORT_STRING' TEXT," + // 22: sort_string
                "'COMPANY' TEXT," + // 23: company
                "'FOLLOWERS_COUNT' INTEGER);"); // 24: followers_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Producer entity) {
        // Clearing first leaves every slot whose field is null as SQL NULL instead of keeping a
        // value bound for the previous entity.
        stmt.clearBindings();
 
        // Bind slots are 1-based, so slot n holds the property with ordinal n-1. Example: id is
        // ordinal 0 in slot 1 and followers_count is ordinal 24 in slot 25.
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so on insert SQLite chooses the row id itself.
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            // Stored as milliseconds since the epoch; readEntity turns them back into a Date with
            // the same millisecond value.
            stmt.bindLong(3, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(4, updated_at.getTime());
        }
 
        String academic_title = entity.getAcademic_title();
        if (academic_title != null) {
            stmt.bindString(5, academic_title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(7, country_code);
        }
 
        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(8, country_name);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(9, data);
        }
 
        String first_name = entity.getFirst_name();
        if (first_name != null) {
            stmt.bindString(10, first_name);
        }
 
        String config_key = entity.getConfig_key();
        if (config_key != null) {
            stmt.bindString(11, config_key);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            // A non-null inside_id that matches another row's value breaks the UNIQUE constraint
            // and fails the statement.
            stmt.bindString(12, inside_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(13, type);
        }
 
        String job_description = entity.getJob_description();
        if (job_description != null) {
            stmt.bindString(14, job_description);
        }
 
        String last_name = entity.getLast_name();
        if (last_name != null) {
            stmt.bindString(15, last_name);
        }
 
        String fax_number = entity.getFax_number();
        if (fax_number != null) {
            stmt.bindString(16, fax_number);
        }
 
        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(17, mobile_number);
        }
 
        String phone_number = entity.getPhone_number();
        if (phone_number != null) {
            stmt.bindString(18, phone_number);
        }
 
        String remote_id = entity.getRemote_id();
        if (remote_id != null) {
            stmt.bindString(19, remote_id);
        }
 
        String search_string = entity.getSearch_string();
        if (search_string != null) {
            stmt.bindString(20, search_string);
        }
 
        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(21, section_id);
        }
 
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            // Auto-unboxed to a primitive double for binding.
            stmt.bindDouble(22, sort_order);
        }
 
        String sort_string = entity.getSort_string();
        if (sort_string != null) {
            stmt.bindString(23, sort_string);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(24, company);
        }
 
        Integer followers_count = entity.getFollowers_count();
        if (followers_count != null) {
            // The Integer is widened to long, since SQLiteStatement has no int binder; the INTEGER
            // column still holds the same value.
            stmt.bindLong(25, followers_count);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Producer entity) {
        // The superclass work runs first, then the session is attached so the returned Producer
        // can resolve relations and persist itself.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row, so the key is read at
        // offset plus 0. A NULL _id yields null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Producer readEntity(Cursor cursor, int offset) {
        // Every column goes through an isNull check, so SQL NULL becomes a Java null instead of 0
        // or an epoch Date. Arguments follow the ordinal order 0 to 24 of the Producer
        // constructor.
        Producer entity = new Producer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // academic_title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // country_code
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // country_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // data
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // first_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // config_key
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // inside_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // job_description
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // last_name
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fax_number
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mobile_number
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // phone_number
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // remote_id
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // search_string
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // section_id
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // sort_order
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // sort_string
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // company
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24) // followers_count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Producer entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, including setting a
        // field to null for a NULL column; used when an entity is refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Example: a stored value of 1000 becomes a Date one second after the epoch, because the
        // long is read as milliseconds.
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setAcademic_title(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountry_code(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCountry_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setData(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFirst_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setConfig_key(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setInside_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setJob_description(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLast_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFax_number(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMobile_number(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPhone_number(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRemote_id(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSearch_string(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSection_id(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSort_order(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setSort_string(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCompany(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFollowers_count(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Producer entity, long rowId) {
        // Because _id is the row id alias, the row id returned by the insert is the new primary
        // key. Example: inserting a producer with a null id into a table whose highest row id is
        // 41 usually returns 42, which is then written into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Producer entity) {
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
        // Returning true lets update and refresh run for Producer entities.
        return true;
    }
    
}
