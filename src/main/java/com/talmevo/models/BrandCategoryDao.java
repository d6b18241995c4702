/*
 * Maps rows of the BRAND_CATEGORY table, each pairing one brand id with one category id, to
 * BrandCategory entities and back. The DAO base class drives inserts, loads and updates through
 * the bind, read and key hooks here, and attachEntity hands each entity the session that its own
 * relation calls need. The two _query methods list the link rows of one brand or of one category.
 * The deep methods read a link row together with its Brand and Category in a single joined query.
 * The session passed to the two-argument constructor is needed by attachEntity and by every deep
 * method.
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
 * DAO for table "BRAND_CATEGORY".
*/
public class BrandCategoryDao extends AbstractDao<BrandCategory, Long> {

    public static final String TABLENAME = "BRAND_CATEGORY";

    /**
     * Properties of entity BrandCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable, the cursor offsets in readEntity
         * and, plus one, the bind indexes in bindValues, so changing one means changing all of
         * them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BrandID = new Property(1, long.class, "brandID", false, "BRAND_ID");
        public final static Property CategoryID = new Property(2, long.class, "categoryID", false, "CATEGORY_ID");
    };

    /**
     * Null when the one-argument constructor is used; the deep methods then have no session to
     * reach BrandDao and CategoryDao.
     */
    private DaoSession daoSession;

    /**
     * Replaced on every call of its _query method; only the built query's per-thread copy is run.
     */
    private Query<BrandCategory> brand_CategoriesQuery;
    private Query<BrandCategory> category_BrandsQuery;

    public BrandCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public BrandCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the index, so a repeated create with ifNotExists true
        // fails on neither statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both foreign keys cascade, so deleting or renumbering a brand or category removes or
        // updates its link rows, as long as SQLite foreign-key enforcement is on for the
        // connection.
        db.execSQL("CREATE TABLE " + constraint + "'BRAND_CATEGORY'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BRAND_ID' INTEGER NOT NULL ," + // 1: brandID
                "'CATEGORY_ID' INTEGER NOT NULL ," + // 2: categoryID
                "FOREIGN KEY (BRAND_ID) REFERENCES BRAND(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (CATEGORY_ID) REFERENCES CATEGORY(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique index allows each brand and category pair only once; inserting the same pair
        // again fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BRAND_CATEGORY_BRAND_ID_CATEGORY_ID ON BRAND_CATEGORY " +
                "(BRAND_ID,CATEGORY_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BRAND_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BrandCategory entity) {
        // Clearing first stops a value bound for an earlier entity from staying in place when this
        // entity's id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the next rowid, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both ids are primitive longs in the entity, so they are always bound and never NULL,
        // which matches the NOT NULL columns.
        stmt.bindLong(2, entity.getBrandID());
        stmt.bindLong(3, entity.getCategoryID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(BrandCategory entity) {
        super.attachEntity(entity);
        // Without the session the entity cannot resolve its relations.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor: 0 for plain loads, and later
        // for joined rows.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BrandCategory readEntity(Cursor cursor, int offset) {
        BrandCategory entity = new BrandCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // brandID
            cursor.getLong(offset + 2) // categoryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BrandCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBrandID(cursor.getLong(offset + 1));
        entity.setCategoryID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BrandCategory entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the new rowid is the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BrandCategory entity) {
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
    
    /** Internal query to resolve the "brand_Categories" to-many relationship of Brand. */
    public List<BrandCategory> _queryBrand_Categories(long brandID, String additionalWhere) {
        Query<BrandCategory> query;
        synchronized (this) {
            QueryBuilder<BrandCategory> builder = queryBuilder();
            // eq(null) leaves a placeholder as parameter 0, which is filled with the brand id
            // after the query is built.
            builder.where(Properties.BrandID.eq(null));
            // additionalWhere is raw SQL added as a second condition and joined to the first with
            // AND; null or empty adds nothing.
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            brand_CategoriesQuery = builder.build();
            // The shared field is written under the lock, and forCurrentThread gives this thread
            // its own copy, so setting the parameter outside the lock leaves other threads'
            // queries untouched.
            query = brand_CategoriesQuery.forCurrentThread();
        }
        query.setParameter(0, brandID);
        return query.list();
    }

    /** Internal query to resolve the "category_Brands" to-many relationship of Category. */
    public List<BrandCategory> _queryCategory_Brands(long categoryID, String additionalWhere) {
        Query<BrandCategory> query;
        synchronized (this) {
            QueryBuilder<BrandCategory> builder = queryBuilder();
            // Same steps as _queryBrand_Categories, with the category id as parameter 0.
            builder.where(Properties.CategoryID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            category_BrandsQuery = builder.build();
            query = category_BrandsQuery.forCurrentThread();
        }
        query.setParameter(0, categoryID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built once and cached. The column order T, T0, T1 fixes the offsets that loadCurrentDeep
        // reads, and the LEFT JOINs keep a link row whose brand or category row is missing, with
        // those columns NULL.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBrandDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCategoryDao().getAllColumns());
            builder.append(" FROM BRAND_CATEGORY T");
            builder.append(" LEFT JOIN BRAND T0 ON T.'BRAND_ID'=T0.'_id'");
            builder.append(" LEFT JOIN CATEGORY T1 ON T.'CATEGORY_ID'=T1.'_id'");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected BrandCategory loadCurrentDeep(Cursor cursor, boolean lock) {
        BrandCategory entity = loadCurrent(cursor, 0, lock);
        // Worked offsets: this table has 3 columns, so Brand's columns start at 3; BrandDao lists
        // 4 columns, so Category's columns start at 3 + 4 = 7.
        int offset = getAllColumns().length;

        Brand brand = loadCurrentOther(daoSession.getBrandDao(), cursor, offset);
         // The setter is called only when a row was read for the relation; NULL join columns skip
         // it.
         if(brand != null) {
            entity.setBrand(brand);
        }
        offset += daoSession.getBrandDao().getAllColumns().length;

        Category category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
         if(category != null) {
            entity.setCategory(category);
        }

        return entity;    
    }
    
    public BrandCategory loadDeep(Long key) {
        // Fails unless the table has exactly one primary key column, here _id.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T._id=?, so the key is bound as a parameter, passed as its decimal string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because a single load holds no outer lock on the identity scope.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new BrandCategory objects. */
    public List<BrandCategory> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<BrandCategory> list = new ArrayList<BrandCategory>(count);
        
        // Does not close the cursor; loadDeepAllAndCloseCursor does that.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for all rows and room is reserved for count
            // entries, so each row is read with lock false; the finally unlocks even if a read
            // throws. An empty cursor returns an empty list without locking.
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
    
    protected List<BrandCategory> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<BrandCategory> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joined select, so it must start with WHERE or another
        // clause valid there, and it may refer to T, T0 and T1; selectionArg fills its ? marks in
        // order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
