/*
 * Maps PointOfInterest objects to and from rows of the POINT_OF_INTEREST SQLite table on top of
 * greenDAO's AbstractDao. The base class calls bindValues to fill insert and update statements,
 * and calls readKey and readEntity to turn cursor rows back into objects; all of these rely on one
 * fixed column order shared by Properties and createTable. Deep loading builds one SELECT that
 * left-joins GEO_LOC and PAGE, then splits each row by column counts to fill the entity and its
 * two related objects. The daoSession field is set only by the two-argument constructor, and
 * attachEntity, the join SQL and the deep loaders all read it.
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
 * DAO for table "POINT_OF_INTEREST".
*/
public class PointOfInterestDao extends AbstractDao<PointOfInterest, Long> {

    /**
     * getSelectDeep and the SQL in createTable and dropTable repeat this name as literals, so a
     * rename has to change all of them.
     */
    public static final String TABLENAME = "POINT_OF_INTEREST";

    /**
     * Properties of entity PointOfInterest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: bindValues binds it at position +
         * 1 and readEntity reads it at offset + position, so reordering columns here means
         * changing both methods and createTable together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Inside_id = new Property(1, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Sort_order = new Property(4, Double.class, "sort_order", false, "SORT_ORDER");
        /**
         * GEO_LOC_ID and PAGE_ID hold the _id of a GEO_LOC and a PAGE row; getSelectDeep joins on
         * them and _queryPage_Point_of_interests filters on PAGE_ID.
         */
        public final static Property GeoLocID = new Property(5, Long.class, "geoLocID", false, "GEO_LOC_ID");
        public final static Property PageID = new Property(6, Long.class, "pageID", false, "PAGE_ID");
    };

    /**
     * Stays null when the one-argument constructor is used, and getSelectDeep and loadCurrentDeep
     * dereference it, so deep loads need the session constructor.
     */
    private DaoSession daoSession;

    /**
     * Holds the query built by the latest _queryPage_Point_of_interests call; every call replaces
     * it.
     */
    private Query<PointOfInterest> page_Point_of_interestsQuery;

    public PointOfInterestDao(DaoConfig config) {
        super(config);
    }
    
    public PointOfInterestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The UNIQUE constraint on INSIDE_ID makes an insert with a non-null inside_id already
        // present in the table fail in SQLite, while rows with a NULL inside_id can repeat.
        db.execSQL("CREATE TABLE " + constraint + "'POINT_OF_INTEREST' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INSIDE_ID' TEXT UNIQUE ," + // 1: inside_id
                "'TITLE' TEXT," + // 2: title
                "'CONTENT' TEXT," + // 3: content
                "'SORT_ORDER' REAL," + // 4: sort_order
                "'GEO_LOC_ID' INTEGER," + // 5: geoLocID
                "'PAGE_ID' INTEGER);"); // 6: pageID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POINT_OF_INTEREST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PointOfInterest entity) {
        // Statements are reused between entities, so old values are cleared first; any slot
        // skipped below for a null field is then bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, slot 1 stays NULL and SQLite picks the rowid itself, because an
            // INTEGER PRIMARY KEY column is the rowid; updateKeyAfterInsert then copies it back.
            stmt.bindLong(1, id);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(2, inside_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindDouble(5, sort_order);
        }
 
        Long geoLocID = entity.getGeoLocID();
        if (geoLocID != null) {
            stmt.bindLong(6, geoLocID);
        }
 
        Long pageID = entity.getPageID();
        if (pageID != null) {
            // Slot 7 is the column at position 6, PAGE_ID, so each bind index is the Property
            // position plus one.
            stmt.bindLong(7, pageID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(PointOfInterest entity) {
        super.attachEntity(entity);
        // Gives the entity a reference to the session once the base class has registered it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the start of this entity's block, and a NULL there gives a
        // null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PointOfInterest readEntity(Cursor cursor, int offset) {
        // Columns are read starting at offset, so a joined row can hold this entity's seven
        // columns after other tables' columns; an isNull check maps each NULL column to null
        // instead of 0 or an empty value.
        PointOfInterest entity = new PointOfInterest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inside_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // sort_order
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // geoLocID
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // pageID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PointOfInterest entity, int offset) {
        // Same mapping as the constructor form, but it writes into an existing object so an
        // already-cached instance can be refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInside_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSort_order(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setGeoLocID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setPageID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PointOfInterest entity, long rowId) {
        // rowId is the id SQLite returned from the insert; writing it into the entity makes later
        // updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PointOfInterest entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query to resolve the "page_Point_of_interests" to-many relationship of Page. */
    public List<PointOfInterest> _queryPage_Point_of_interests(Long pageID, String additionalWhere) {
        Query<PointOfInterest> query;
        synchronized (this) {
            QueryBuilder<PointOfInterest> builder = queryBuilder();
            // The null passed to eq only reserves parameter 0, which setParameter fills with
            // pageID after the lock is released.
            builder.where(Properties.PageID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                // The extra clause goes into the SQL as given and is combined with the PAGE_ID
                // test through AND; null or empty adds nothing.
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            page_Point_of_interestsQuery = builder.build();
            // forCurrentThread returns a copy tied to the calling thread, so setting its parameter
            // outside the lock does not touch queries used by other threads.
            query = page_Point_of_interestsQuery.forCurrentThread();
        }
        query.setParameter(0, pageID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // The join text is built once and cached in selectDeep; it ends with a space so callers
        // can append a WHERE clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGeoLocDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPageDao().getAllColumns());
            builder.append(" FROM POINT_OF_INTEREST T");
            // LEFT JOIN keeps points that have no geo location or page; the joined columns then
            // come back NULL.
            builder.append(" LEFT JOIN GEO_LOC T0 ON T.'GEO_LOC_ID'=T0.'_id'");
            builder.append(" LEFT JOIN PAGE T1 ON T.'PAGE_ID'=T1.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PointOfInterest loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this entity from the first block of columns; lock says whether loadCurrent should
        // lock the identity scope itself.
        PointOfInterest entity = loadCurrent(cursor, 0, lock);
        // This table has seven columns, so the GeoLoc block starts at offset 7 and the Page block
        // starts at 7 plus the GeoLoc column count.
        int offset = getAllColumns().length;

        GeoLoc geo_loc = loadCurrentOther(daoSession.getGeoLocDao(), cursor, offset);
        entity.setGeo_loc(geo_loc);
        offset += daoSession.getGeoLocDao().getAllColumns().length;

        Page page = loadCurrentOther(daoSession.getPageDao(), cursor, offset);
        entity.setPage(page);

        return entity;    
    }
    
    public PointOfInterest loadDeep(Long key) {
        // Deep loading needs exactly one primary-key column, because the WHERE clause below binds
        // a single argument.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		// The key is passed as a bound string argument compared with T._id, for example key 42
		// becomes "42".
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; a second row means the key matched more than once, which is
            // reported as an IllegalStateException.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // true because no caller holds the identity scope lock on this single-row path.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new PointOfInterest objects. */
    public List<PointOfInterest> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PointOfInterest> list = new ArrayList<PointOfInterest>(count);
        
        // An empty cursor skips the loop and returns an empty list without locking anything.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope stays locked for the whole loop and reserves room for count entries,
                // which is why each row is read with lock false.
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
    
    protected List<PointOfInterest> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even when reading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PointOfInterest> queryDeep(String where, String... selectionArg) {
        // where is appended right after the cached SELECT and its trailing space, so it must begin
        // with its own keyword such as WHERE and refer to this table's columns as T.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
