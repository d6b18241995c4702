/*
 * Maps rows of the BANNER_CATEGORY link table, each pairing one banner id with one category id, to
 * BannerCategory entities through greenDAO's AbstractDao. The static createTable and dropTable
 * methods manage the schema. bindValues writes an entity into a prepared insert or update
 * statement in column order, and readKey and readEntity read it back from a cursor starting at a
 * given column offset. The two _query methods return the link rows for one banner or one category.
 * The deep-load path builds one SELECT that left-joins BANNER and CATEGORY, and loadCurrentDeep
 * splits each joined row by column counts so the Banner and Category DAOs each read their own
 * part. That path and attachEntity rely on the daoSession set by the two-argument constructor.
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
 * DAO for table "BANNER_CATEGORY".
*/
public class BannerCategoryDao extends AbstractDao<BannerCategory, Long> {

    public static final String TABLENAME = "BANNER_CATEGORY";

    /**
     * Properties of entity BannerCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 follow the column order in createTable and the offset+0..offset+2 reads
         * in readEntity; the true flag marks Id as the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BannerID = new Property(1, long.class, "bannerID", false, "BANNER_ID");
        public final static Property CategoryID = new Property(2, long.class, "categoryID", false, "CATEGORY_ID");
    };

    /**
     * Assigned only by the two-argument constructor and left null by the one-argument one;
     * attachEntity and every deep-load method read it.
     */
    private DaoSession daoSession;

    /**
     * Hold the query last built by the matching _query method; each call replaces the stored
     * value.
     */
    private Query<BannerCategory> banner_CategoriesQuery;
    private Query<BannerCategory> category_BannersQuery;

    public BannerCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public BannerCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both link ids are NOT NULL, and the cascade clauses make deleting or re-keying a banner
        // or category remove or update its link rows, but SQLite applies them only when foreign
        // key enforcement is switched on for the connection.
        db.execSQL("CREATE TABLE " + constraint + "'BANNER_CATEGORY'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BANNER_ID' INTEGER NOT NULL ," + // 1: bannerID
                "'CATEGORY_ID' INTEGER NOT NULL ," + // 2: categoryID
                "FOREIGN KEY (BANNER_ID) REFERENCES BANNER(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (CATEGORY_ID) REFERENCES CATEGORY(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique index on the (BANNER_ID, CATEGORY_ID) pair rejects storing the same link
        // twice, so inserting a duplicate pair fails with a constraint error; the same IF NOT
        // EXISTS prefix is reused so a repeated call with ifNotExists true is harmless.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BANNER_CATEGORY_BANNER_ID_CATEGORY_ID ON BANNER_CATEGORY " +
                "(BANNER_ID,CATEGORY_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BANNER_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BannerCategory entity) {
        // The statement is reused across entities, so clearing first keeps a previous entity's id
        // from leaking into this one when its id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL and SQLite assigns a new rowid to the INTEGER
        // PRIMARY KEY; updateKeyAfterInsert then copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is the property ordinal plus one; both link ids are primitive longs, so
        // they are always bound.
        stmt.bindLong(2, entity.getBannerID());
        stmt.bindLong(3, entity.getCategoryID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(BannerCategory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row: 0 for a plain load, and
        // further along when these columns sit inside a wider joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BannerCategory readEntity(Cursor cursor, int offset) {
        // Only the id column is checked for NULL, since both link columns are declared NOT NULL
        // and are read directly as longs.
        BannerCategory entity = new BannerCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // bannerID
            cursor.getLong(offset + 2) // categoryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BannerCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBannerID(cursor.getLong(offset + 1));
        entity.setCategoryID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BannerCategory entity, long rowId) {
        // The rowid SQLite returned for the insert becomes the entity's id, so later updates and
        // deletes of this object address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BannerCategory entity) {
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
    
    /** Internal query to resolve the "banner_Categories" to-many relationship of Banner. */
    public List<BannerCategory> _queryBanner_Categories(long bannerID, String additionalWhere) {
        // The builder adds BANNER_ID = ? with a placeholder value, then replaces parameter 0 with
        // bannerID on a per-thread copy of the query, so the shared field is touched only under
        // the lock while list() runs outside it. A non-empty additionalWhere is added as raw SQL
        // and combined with the id test, so bannerID 7 with additionalWhere null returns every
        // link row whose BANNER_ID is 7.
        Query<BannerCategory> query;
        synchronized (this) {
            QueryBuilder<BannerCategory> builder = queryBuilder();
            builder.where(Properties.BannerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            banner_CategoriesQuery = builder.build();
            query = banner_CategoriesQuery.forCurrentThread();
        }
        query.setParameter(0, bannerID);
        return query.list();
    }

    /** Internal query to resolve the "category_Banners" to-many relationship of Category. */
    public List<BannerCategory> _queryCategory_Banners(long categoryID, String additionalWhere) {
        // Same flow as _queryBanner_Categories, keyed on CATEGORY_ID: the placeholder at parameter
        // 0 is replaced with categoryID on a per-thread copy before listing.
        Query<BannerCategory> query;
        synchronized (this) {
            QueryBuilder<BannerCategory> builder = queryBuilder();
            builder.where(Properties.CategoryID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            category_BannersQuery = builder.build();
            query = category_BannersQuery.forCurrentThread();
        }
        query.setParameter(0, categoryID);
        return query.list();
    }

    /**
     * Built on the first getSelectDeep call and then reused, since the column lists it holds do
     * not change.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The column order must match loadCurrentDeep: first all of this table's columns with
            // alias T, then all BANNER columns as T0, then all CATEGORY columns as T1.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBannerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCategoryDao().getAllColumns());
            builder.append(" FROM BANNER_CATEGORY T");
            // LEFT JOIN keeps a link row even when the referenced banner or category row is
            // absent; that part of the row then comes back as NULLs.
            builder.append(" LEFT JOIN BANNER T0 ON T.'BANNER_ID'=T0.'_id'");
            builder.append(" LEFT JOIN CATEGORY T1 ON T.'CATEGORY_ID'=T1.'_id'");
            // The trailing space lets loadDeep and queryDeep append their WHERE clause straight
            // after the joins.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected BannerCategory loadCurrentDeep(Cursor cursor, boolean lock) {
        BannerCategory entity = loadCurrent(cursor, 0, lock);
        // The banner columns start right after this table's three columns, at index 3; with
        // BANNER's seven columns, the category columns then start at 3 + 7 = 10.
        int offset = getAllColumns().length;

        Banner banner = loadCurrentOther(daoSession.getBannerDao(), cursor, offset);
         // The setter runs only when a joined banner was read; otherwise it is not called for this
         // row.
         if(banner != null) {
            entity.setBanner(banner);
        }
        offset += daoSession.getBannerDao().getAllColumns().length;

        Category category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
         if(category != null) {
            entity.setCategory(category);
        }

        return entity;    
    }
    
    public BannerCategory loadDeep(Long key) {
        // Loading by a single key needs exactly one primary-key column, which assertSinglePk
        // checks before any SQL is built.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // This appends the T-prefixed primary-key column compared with a ? placeholder, which the
        // key string in keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No matching row returns null and more than one row throws; the finally block closes
            // the cursor on every path, including the exception.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passing lock true lets loadCurrent lock the identity scope for this single row,
            // whereas loadAllDeepFromCursor locks once around its whole loop and passes false.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new BannerCategory objects. */
    public List<BannerCategory> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<BannerCategory> list = new ArrayList<BannerCategory>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once and sized for count entries before the loop, and
            // the finally block always unlocks it, even if reading a row throws.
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
        // An empty cursor gives an empty list; this method leaves the cursor open for the caller.
        return list;
    }
    
    /**
     * Closes the cursor whether loading succeeds or throws.
     */
    protected List<BannerCategory> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<BannerCategory> queryDeep(String where, String... selectionArg) {
        // where is appended right after the trailing space, so it must start with its own keyword,
        // for example queryDeep("WHERE T.BANNER_ID=?", "7"); each selectionArg fills the next ? in
        // order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
