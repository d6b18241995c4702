/*
 * Maps Exhibitor entities to rows of the 29-column EXHIBITOR table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes each non-null field into a
 * statement by position, and the two readEntity methods turn a cursor row back into fields, all
 * following the ordinals in Properties. Two _query methods list the exhibitors whose PARENT_ID or
 * MAIN_LOCATION_ID equals a given id. The deep methods join each exhibitor row to its parent
 * exhibitor row and its TdomLoc row in one SELECT and cut the combined cursor row by column
 * counts, which requires the DaoSession passed to the second constructor.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "EXHIBITOR".
*/
public class ExhibitorDao extends AbstractDao<Exhibitor, Long> {

    public static final String TABLENAME = "EXHIBITOR";

    /**
     * Properties of entity Exhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 28 equal each column's position in createTable and its cursor offset in
         * readEntity, and bindValues uses the ordinal plus one. Adding a column means keeping all
         * of these in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Permission = new Property(2, String.class, "permission", false, "PERMISSION");
        public final static Property Deleted_at = new Property(3, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(4, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Country_code = new Property(6, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Data = new Property(7, String.class, "data", false, "DATA");
        public final static Property Config_key = new Property(8, String.class, "config_key", false, "CONFIG_KEY");
        public final static Property Inside_id = new Property(9, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Type = new Property(10, String.class, "type", false, "TYPE");
        public final static Property Remote_id = new Property(11, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Search_string = new Property(12, String.class, "search_string", false, "SEARCH_STRING");
        public final static Property Section_id = new Property(13, String.class, "section_id", false, "SECTION_ID");
        public final static Property Short_title = new Property(14, String.class, "short_title", false, "SHORT_TITLE");
        public final static Property Phone_number = new Property(15, String.class, "phone_number", false, "PHONE_NUMBER");
        public final static Property Fax_number = new Property(16, String.class, "fax_number", false, "FAX_NUMBER");
        public final static Property Mobile_number = new Property(17, String.class, "mobile_number", false, "MOBILE_NUMBER");
        public final static Property Sort_order = new Property(18, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Sort_string = new Property(19, String.class, "sort_string", false, "SORT_STRING");
        public final static Property Title = new Property(20, String.class, "title", false, "TITLE");
        public final static Property Funding_state = new Property(21, String.class, "funding_state", false, "FUNDING_STATE");
        public final static Property Founding_year = new Property(22, Integer.class, "founding_year", false, "FOUNDING_YEAR");
        public final static Property Number_of_employees = new Property(23, Integer.class, "number_of_employees", false, "NUMBER_OF_EMPLOYEES");
        public final static Property Details = new Property(24, String.class, "details", false, "DETAILS");
        public final static Property Followers_count = new Property(25, Integer.class, "followers_count", false, "FOLLOWERS_COUNT");
        public final static Property Ad_keywords = new Property(26, String.class, "ad_keywords", false, "AD_KEYWORDS");
        /**
         * ParentID refers to another EXHIBITOR row and MainLocationId to a TDOM_LOC row;
         * getSelectDeep joins on both.
         */
        public final static Property ParentID = new Property(27, Long.class, "parentID", false, "PARENT_ID");
        public final static Property MainLocationId = new Property(28, Long.class, "mainLocationId", false, "MAIN_LOCATION_ID");
    };

    /**
     * Stays null with the config-only constructor; deep loading and attachEntity read it.
     */
    private DaoSession daoSession;

    /**
     * Each field keeps the query built by the latest call of its _query method and is replaced on
     * every call under the DAO lock.
     */
    private Query<Exhibitor> exhibitor_ChildrenQuery;
    private Query<Exhibitor> tdomLoc_Main_exhibitorsQuery;

    public ExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    public ExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id accepts NULL, matching the null checks in bindValues and
        // readEntity. INSIDE_ID is UNIQUE, so a second row with the same non-null value fails to
        // insert, while SQLite lets several rows hold NULL there. The table declares no foreign
        // keys, so PARENT_ID and MAIN_LOCATION_ID values are not checked against other rows.
        db.execSQL("CREATE TABLE " + constraint + "'EXHIBITOR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT," + // 1: identifier
                "'PERMISSION' TEXT," + // 2: permission
                "'DELETED_AT' INTEGER," + // 3: deleted_at
                "'UPDATED_AT' INTEGER," + // 4: updated_at
                "'CONTENT' TEXT," + // 5: content
                "'COUNTRY_CODE' TEXT," + // 6: country_code
                "'DATA' TEXT," + // 7: data
                "'CONFIG_KEY' TEXT," + // 8: config_key
                "'INSIDE_ID' TEXT UNIQUE ," + // 9: inside_id
                "'TYPE' TEXT," + // 10: type
                "'REMOTE_ID' TEXT," + // 11: remote_id
                "'SEARCH_STRING' TEXT," + // 12: search_string
                "'SECTION_ID' TEXT," + // 13: section_id
                "'SHORT_TITLE' TEXT," + // 14: short_title
                "'PHONE_NUMBER' TEXT," + // 15: phone_number
                "'FAX_NUMBER' TEXT," + // 16: fax_number
                "'MOBILE_NUMBER' TEXT," + // 17: mobile_number
                "'SORT_ORDER' REAL," + // 18: sort_order
                "'SORT_STRING' TEXT," + // 19: sort_string
                "'TITLE' TEXT," + // 20: title
                "'FUNDING_STATE' TEXT," + // 21: funding_state
                "'FOUNDING_YEAR' INTEGER," + // 22: founding_year
                "'NUMBER_OF_EMPLOYEES' INTEGER," + // 23: number_of_employees
                "'DETAILS' TEXT," + // 24: details
                "'FOLLOWERS_COUNT' INTEGER," + // 25: followers_count
                "'AD_KEYWORDS' TEXT," + // 26: ad_keywords
                "'PARENT_ID' INTEGER," + // 27: parentID
                "'MAIN_LOCATION_ID' INTEGER);"); // 28: mainLocationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXHIBITOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Exhibitor entity) {
        // Clearing first makes every parameter skipped by a null check below bind as NULL instead
        // of a value from the previous entity. For example, an exhibitor with no title leaves
        // parameter 21 NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL on insert, so SQLite picks the rowid and updateKeyAfterInsert
        // stores it in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        String permission = entity.getPermission();
        if (permission != null) {
            stmt.bindString(3, permission);
        }
 
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            // Dates are stored as epoch milliseconds from getTime, and readEntity rebuilds them
            // with new Date(long).
            stmt.bindLong(4, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(5, updated_at.getTime());
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(7, country_code);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(8, data);
        }
 
        String config_key = entity.getConfig_key();
        if (config_key != null) {
            stmt.bindString(9, config_key);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(10, inside_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }
 
        String remote_id = entity.getRemote_id();
        if (remote_id != null) {
            stmt.bindString(12, remote_id);
        }
 
        String search_string = entity.getSearch_string();
        if (search_string != null) {
            stmt.bindString(13, search_string);
        }
 
        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(14, section_id);
        }
 
        String short_title = entity.getShort_title();
        if (short_title != null) {
            stmt.bindString(15, short_title);
        }
 
        String phone_number = entity.getPhone_number();
        if (phone_number != null) {
            stmt.bindString(16, phone_number);
        }
 
        String fax_number = entity.getFax_number();
        if (fax_number != null) {
            stmt.bindString(17, fax_number);
        }
 
        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(18, mobile_number);
        }
 
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            // sort_order is stored in the REAL column through bindDouble.
            stmt.bindDouble(19, sort_order);
        }
 
        String sort_string = entity.getSort_string();
        if (sort_string != null) {
            stmt.bindString(20, sort_string);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(21, title);
        }
 
        String funding_state = entity.getFunding_state();
        if (funding_state != null) {
            stmt.bindString(22, funding_state);
        }
 
        Integer founding_year = entity.getFounding_year();
        if (founding_year != null) {
            // Integer fields are widened to long for bindLong, and readEntity reads them back with
            // getInt.
            stmt.bindLong(23, founding_year);
        }
 
        Integer number_of_employees = entity.getNumber_of_employees();
        if (number_of_employees != null) {
            stmt.bindLong(24, number_of_employees);
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(25, details);
        }
 
        Integer followers_count = entity.getFollowers_count();
        if (followers_count != null) {
            stmt.bindLong(26, followers_count);
        }
 
        String ad_keywords = entity.getAd_keywords();
        if (ad_keywords != null) {
            stmt.bindString(27, ad_keywords);
        }
 
        Long parentID = entity.getParentID();
        if (parentID != null) {
            // Parameters 28 and 29 hold the parent and main location ids that the deep SELECT
            // joins on.
            stmt.bindLong(28, parentID);
        }
 
        Long mainLocationId = entity.getMainLocationId();
        if (mainLocationId != null) {
            stmt.bindLong(29, mainLocationId);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Exhibitor entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row: 0 for plain queries, or 29 when
        // it is the parent block of a deep row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Exhibitor readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong, getInt and getDouble return
        // primitives and cannot give back null; without the check a NULL column would not come
        // back as null.
        Exhibitor entity = new Exhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // permission
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // deleted_at
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // updated_at
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // country_code
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // data
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // config_key
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // inside_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remote_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // search_string
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // section_id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // short_title
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // phone_number
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fax_number
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // mobile_number
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // sort_order
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // sort_string
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // title
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // funding_state
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // founding_year
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // number_of_employees
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // details
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // followers_count
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // ad_keywords
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // parentID
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28) // mainLocationId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Exhibitor entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPermission(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeleted_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setUpdated_at(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountry_code(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConfig_key(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInside_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemote_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSearch_string(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSection_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShort_title(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPhone_number(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFax_number(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMobile_number(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSort_order(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setSort_string(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTitle(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFunding_state(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFounding_year(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setNumber_of_employees(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setDetails(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFollowers_count(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setAd_keywords(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setParentID(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setMainLocationId(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Exhibitor entity, long rowId) {
        // The rowid from the insert becomes the new _id, since an INTEGER PRIMARY KEY column is
        // SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Exhibitor entity) {
        // A null entity, or an entity whose id is unset, gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "exhibitor_Children" to-many relationship of Exhibitor. */
    public List<Exhibitor> _queryExhibitor_Children(Long parentID, String additionalWhere) {
        Query<Exhibitor> query;
        synchronized (this) {
            QueryBuilder<Exhibitor> builder = queryBuilder();
            // eq(null) only reserves the single parameter at index 0, which is set from parentID
            // below. Any additionalWhere text is added as a second condition joined with AND.
            builder.where(Properties.ParentID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_ChildrenQuery = builder.build();
            // forCurrentThread gives the calling thread its own copy, so setParameter outside the
            // lock does not change another thread's query.
            query = exhibitor_ChildrenQuery.forCurrentThread();
        }
        query.setParameter(0, parentID);
        return query.list();
    }

    /** Internal query to resolve the "tdomLoc_Main_exhibitors" to-many relationship of TdomLoc. */
    public List<Exhibitor> _queryTdomLoc_Main_exhibitors(Long mainLocationId, String additionalWhere) {
        Query<Exhibitor> query;
        synchronized (this) {
            QueryBuilder<Exhibitor> builder = queryBuilder();
            // Same pattern, with MAIN_LOCATION_ID as the parameter column.
            builder.where(Properties.MainLocationId.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            tdomLoc_Main_exhibitorsQuery = builder.build();
            query = tdomLoc_Main_exhibitorsQuery.forCurrentThread();
        }
        query.setParameter(0, mainLocationId);
        return query.list();
    }

    private String selectDeep;

    /**
     * Built on first use and cached. Column blocks come in the order T (this exhibitor), T0 (its
     * parent, a second alias of EXHIBITOR) and T1 (its TdomLoc), and loadCurrentDeep reads them in
     * that order. LEFT JOIN keeps exhibitors that have no parent or location, whose joined columns
     * are then NULL. The trailing space lets a clause be appended.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getExhibitorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTdomLocDao().getAllColumns());
            builder.append(" FROM EXHIBITOR T");
            builder.append(" LEFT JOIN EXHIBITOR T0 ON T.'PARENT_ID'=T0.'_id'");
            builder.append(" LEFT JOIN TDOM_LOC T1 ON T.'MAIN_LOCATION_ID'=T1.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Exhibitor loadCurrentDeep(Cursor cursor, boolean lock) {
        Exhibitor entity = loadCurrent(cursor, 0, lock);
        // Worked example: EXHIBITOR has 29 columns, so the parent block starts at offset 29 and
        // the TdomLoc block at 29 + 29 = 58.
        int offset = getAllColumns().length;

        Exhibitor parent = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
        // setParent is called with the result even when it is null, as is setMain_location below,
        // so a row without a joined parent sets that relation to null.
        entity.setParent(parent);
        offset += daoSession.getExhibitorDao().getAllColumns().length;

        TdomLoc main_location = loadCurrentOther(daoSession.getTdomLocDao(), cursor, offset);
        entity.setMain_location(main_location);

        return entity;    
    }
    
    public Exhibitor loadDeep(Long key) {
        // Throws unless the table has exactly one primary key column. The key condition on T uses
        // one '?' bound to the key's string form, so key 42 is passed as "42".
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No matching row returns null, more than one row throws IllegalStateException, and
            // the finally block closes the cursor on every path.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load takes the identity scope lock itself, unlike
            // the batch load below.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new Exhibitor objects. */
    public List<Exhibitor> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Exhibitor> list = new ArrayList<Exhibitor>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the batch and reserves room for count entries,
            // so each row is loaded with lock false. The finally block releases the lock even if a
            // row fails. An empty cursor returns an empty list and takes no lock.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Exhibitor> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Closes the cursor whether or not reading succeeds, so callers must not use it
            // afterwards.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Exhibitor> queryDeep(String where, String... selectionArg) {
        // where follows the SELECT text directly and must include its own keyword, for example
        // "WHERE T.'PARENT_ID'=?" with the parent id as the one argument. T, T0 and T1 are the
        // aliases it can refer to.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
