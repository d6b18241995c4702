/*
 * Stores link rows that pair a business region with an exhibitor in SQLite through greenDAO's
 * AbstractDao, mapping each entity to three columns by position. The static createTable and
 * dropTable manage the schema, including a unique index that allows each region and exhibitor pair
 * only once. bindValues, readKey and the two readEntity methods convert between entity fields and
 * statement slots or cursor columns, and attachEntity hands the session to each attached entity.
 * The _query methods list the links of one region or one exhibitor, while the deep-load methods
 * share one cached SELECT that LEFT JOINs both parents, so one cursor row fills the link and its
 * two related objects.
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
 * DAO for table "HOME_REGION_EXHIBITOR".
*/
public class HomeRegionExhibitorDao extends AbstractDao<HomeRegionExhibitor, Long> {

    public static final String TABLENAME = "HOME_REGION_EXHIBITOR";

    /**
     * Properties of entity HomeRegionExhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 fix each column's position: readEntity reads at offset plus ordinal and
         * bindValues binds at ordinal plus one, so ExhibitorID is read at offset+2 and bound at
         * index 3; keep them in step with createTable when changing columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BusinessRegionID = new Property(1, long.class, "businessRegionID", false, "BUSINESS_REGION_ID");
        public final static Property ExhibitorID = new Property(2, long.class, "exhibitorID", false, "EXHIBITOR_ID");
    };

    /**
     * Set only by the session constructor; getSelectDeep and loadCurrentDeep dereference it, so a
     * DAO built from the config alone cannot deep-load.
     */
    private DaoSession daoSession;

    /**
     * Hold the most recently built relation query; each _query call rebuilds and overwrites its
     * field because the extra WHERE text may differ between calls.
     */
    private Query<HomeRegionExhibitor> businessRegion_Home_exhibitorsQuery;
    private Query<HomeRegionExhibitor> exhibitor_Home_regionsQuery;

    public HomeRegionExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    public HomeRegionExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix goes on both the table and the index, so a repeated call with ifNotExists
        // true skips both instead of failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The cascade clauses remove or renumber link rows together with their region or
        // exhibitor; SQLite enforces them only while foreign-key support is switched on for the
        // connection.
        db.execSQL("CREATE TABLE " + constraint + "'HOME_REGION_EXHIBITOR'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BUSINESS_REGION_ID' INTEGER NOT NULL ," + // 1: businessRegionID
                "'EXHIBITOR_ID' INTEGER NOT NULL ," + // 2: exhibitorID
                "FOREIGN KEY (BUSINESS_REGION_ID) REFERENCES BUSINESS_REGION(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (EXHIBITOR_ID) REFERENCES EXHIBITOR(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // Allows each (region, exhibitor) pair once; inserting a second row with the same two IDs
        // fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_HOME_REGION_EXHIBITOR_BUSINESS_REGION_ID_EXHIBITOR_ID ON HOME_REGION_EXHIBITOR " +
                "(BUSINESS_REGION_ID,EXHIBITOR_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_REGION_EXHIBITOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HomeRegionExhibitor entity) {
        // Clearing matters because the statement is reused between entities; a null id leaves slot
        // 1 unbound, which is NULL, so SQLite assigns a new rowid to the INTEGER PRIMARY KEY on
        // insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both IDs are primitive longs, so they are always bound, matching the NOT NULL columns.
        stmt.bindLong(2, entity.getBusinessRegionID());
        stmt.bindLong(3, entity.getExhibitorID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(HomeRegionExhibitor entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeRegionExhibitor readEntity(Cursor cursor, int offset) {
        // The two ID columns are read without a null check because the schema declares them NOT
        // NULL.
        HomeRegionExhibitor entity = new HomeRegionExhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // businessRegionID
            cursor.getLong(offset + 2) // exhibitorID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeRegionExhibitor entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBusinessRegionID(cursor.getLong(offset + 1));
        entity.setExhibitorID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HomeRegionExhibitor entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so an entity inserted with a null
        // id holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HomeRegionExhibitor entity) {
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
    
    /** Internal query to resolve the "businessRegion_Home_exhibitors" to-many relationship of BusinessRegion. */
    public List<HomeRegionExhibitor> _queryBusinessRegion_Home_exhibitors(long businessRegionID, String additionalWhere) {
        Query<HomeRegionExhibitor> query;
        synchronized (this) {
            QueryBuilder<HomeRegionExhibitor> builder = queryBuilder();
            // eq(null) only sets up a placeholder condition; parameter 0 receives the real region
            // ID after the build, so the SQL text is the same for every ID.
            builder.where(Properties.BusinessRegionID.eq(null));
            // Null or empty extra text adds nothing; otherwise the raw SQL is ANDed with the ID
            // match, e.g. "EXHIBITOR_ID < 100" for region 7 lists only that region's links to
            // exhibitors below 100.
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            businessRegion_Home_exhibitorsQuery = builder.build();
            // forCurrentThread gives this thread its own query instance, so setting the parameter
            // after leaving the lock does not touch another thread's query.
            query = businessRegion_Home_exhibitorsQuery.forCurrentThread();
        }
        query.setParameter(0, businessRegionID);
        return query.list();
    }

    /** Internal query to resolve the "exhibitor_Home_regions" to-many relationship of Exhibitor. */
    public List<HomeRegionExhibitor> _queryExhibitor_Home_regions(long exhibitorID, String additionalWhere) {
        Query<HomeRegionExhibitor> query;
        synchronized (this) {
            QueryBuilder<HomeRegionExhibitor> builder = queryBuilder();
            builder.where(Properties.ExhibitorID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_Home_regionsQuery = builder.build();
            query = exhibitor_Home_regionsQuery.forCurrentThread();
        }
        query.setParameter(0, exhibitorID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built on first use and cached for the DAO's lifetime.
        if (selectDeep == null) {
            // Column order, link columns then all BusinessRegion columns then all Exhibitor
            // columns, must match the offsets loadCurrentDeep walks.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBusinessRegionDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getExhibitorDao().getAllColumns());
            builder.append(" FROM HOME_REGION_EXHIBITOR T");
            // LEFT JOIN keeps link rows whose region or exhibitor row is missing; their joined
            // columns come back NULL.
            builder.append(" LEFT JOIN BUSINESS_REGION T0 ON T.'BUSINESS_REGION_ID'=T0.'_id'");
            builder.append(" LEFT JOIN EXHIBITOR T1 ON T.'EXHIBITOR_ID'=T1.'_id'");
            // The trailing space lets loadDeep and queryDeep append their WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected HomeRegionExhibitor loadCurrentDeep(Cursor cursor, boolean lock) {
        HomeRegionExhibitor entity = loadCurrent(cursor, 0, lock);
        // With the three link columns, BusinessRegion fields start at index 3; the exhibitor
        // offset then adds the BusinessRegion column count.
        int offset = getAllColumns().length;

        BusinessRegion business_region = loadCurrentOther(daoSession.getBusinessRegionDao(), cursor, offset);
         // When no parent object comes back, the setter is skipped and the relation is left as it
         // was.
         if(business_region != null) {
            entity.setBusiness_region(business_region);
        }
        offset += daoSession.getBusinessRegionDao().getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
         if(exhibitor != null) {
            entity.setExhibitor(exhibitor);
        }

        return entity;    
    }
    
    public HomeRegionExhibitor loadDeep(Long key) {
        // Only single-column keys work here, since the WHERE below compares one key column with
        // one bound value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		// The key is bound as text, e.g. 42 becomes "42".
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load holds no identity-scope lock of its own.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new HomeRegionExhibitor objects. */
    public List<HomeRegionExhibitor> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<HomeRegionExhibitor> list = new ArrayList<HomeRegionExhibitor>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries, so each row loads with lock false; the finally unlocks even if a row
            // throws.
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
    
    protected List<HomeRegionExhibitor> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even when reading fails, so callers must not reuse it.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<HomeRegionExhibitor> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joined SELECT, so it must begin with WHERE or be
        // empty and name the link table as T, e.g. "WHERE T.EXHIBITOR_ID = ?" with the ID as the
        // selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
