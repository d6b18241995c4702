/*
 * Persists ProductCategory link rows, each tying one product id to one category id, in the
 * PRODUCT_CATEGORY SQLite table through greenDAO's AbstractDao. The overridden hooks bind and read
 * the columns _id, PRODUCT_ID and CATEGORY_ID in that fixed order and copy the rowid from each
 * insert back into the entity. The two _query methods list links for one category or one product,
 * using a placeholder bound after building. Deep loading selects this table left-joined to PRODUCT
 * and CATEGORY and sets the loaded objects on each link, relying on the DaoSession from the
 * two-argument constructor.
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
 * DAO for table "PRODUCT_CATEGORY".
*/
public class ProductCategoryDao extends AbstractDao<ProductCategory, Long> {

    public static final String TABLENAME = "PRODUCT_CATEGORY";

    /**
     * Properties of entity ProductCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must line up with createTable's column order and the offsets used when reading;
         * id is a Long so it can stay null before insert, the two link ids are primitive and NOT
         * NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductID = new Property(1, long.class, "productID", false, "PRODUCT_ID");
        public final static Property CategoryID = new Property(2, long.class, "categoryID", false, "CATEGORY_ID");
    };

    /**
     * Non-null only when the two-argument constructor was used; deep loads and attachEntity depend
     * on it.
     */
    private DaoSession daoSession;

    /**
     * Each field holds the last query built by its _query method and is overwritten on every call.
     */
    private Query<ProductCategory> category_ProductsQuery;
    private Query<ProductCategory> product_CategoriesQuery;

    public ProductCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public ProductCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Shared with the index statement so both CREATE statements use the same flag.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Removing or re-keying a product or category cascades to its link rows when foreign key
        // enforcement is enabled for the SQLite connection.
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCT_CATEGORY'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCT_ID' INTEGER NOT NULL ," + // 1: productID
                "'CATEGORY_ID' INTEGER NOT NULL ," + // 2: categoryID
                "FOREIGN KEY (PRODUCT_ID) REFERENCES PRODUCT(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (CATEGORY_ID) REFERENCES CATEGORY(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // Enforces at most one link per product and category pair; inserting the same pair again
        // fails.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PRODUCT_CATEGORY_PRODUCT_ID_CATEGORY_ID ON PRODUCT_CATEGORY " +
                "(PRODUCT_ID,CATEGORY_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCT_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProductCategory entity) {
        // Clearing keeps slot 1 NULL for an unsaved entity instead of carrying over an earlier
        // key, so SQLite assigns a fresh rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProductID());
        stmt.bindLong(3, entity.getCategoryID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ProductCategory entity) {
        super.attachEntity(entity);
        // Passes the entity this DAO's session, null for a DAO built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column, which is nonzero when it sits behind other
        // tables' columns in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProductCategory readEntity(Cursor cursor, int offset) {
        // Three columns from offset, in ordinal order: a row (5, 8, 1) at offset 0 gives id 5,
        // product 8, category 1.
        ProductCategory entity = new ProductCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // productID
            cursor.getLong(offset + 2) // categoryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductCategory entity, int offset) {
        // Fills an existing instance from the same column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductID(cursor.getLong(offset + 1));
        entity.setCategoryID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProductCategory entity, long rowId) {
        // Stores the rowid chosen by SQLite on insert as the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProductCategory entity) {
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
        return true;
    }
    
    /** Internal query to resolve the "category_Products" to-many relationship of Category. */
    public List<ProductCategory> _queryCategory_Products(long categoryID, String additionalWhere) {
        // Lists links whose CATEGORY_ID equals categoryID; a non-empty additionalWhere is appended
        // verbatim as an extra AND condition.
        Query<ProductCategory> query;
        synchronized (this) {
            QueryBuilder<ProductCategory> builder = queryBuilder();
            // eq(null) just reserves placeholder 0 for the id bound after building.
            builder.where(Properties.CategoryID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            // Build and per-thread copy both happen under the DAO lock; the later setParameter
            // affects only this thread's copy.
            category_ProductsQuery = builder.build();
            query = category_ProductsQuery.forCurrentThread();
        }
        query.setParameter(0, categoryID);
        return query.list();
    }

    /** Internal query to resolve the "product_Categories" to-many relationship of Product. */
    public List<ProductCategory> _queryProduct_Categories(long productID, String additionalWhere) {
        // Same steps filtering on PRODUCT_ID, binding productID to placeholder 0.
        Query<ProductCategory> query;
        synchronized (this) {
            QueryBuilder<ProductCategory> builder = queryBuilder();
            builder.where(Properties.ProductID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            product_CategoriesQuery = builder.build();
            query = product_CategoriesQuery.forCurrentThread();
        }
        query.setParameter(0, productID);
        return query.list();
    }

    /**
     * Lazily built joined SELECT text, reused by every deep load.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order is T, then PRODUCT as T0, then CATEGORY as T1; loadCurrentDeep reads
            // the row in this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProductDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCategoryDao().getAllColumns());
            builder.append(" FROM PRODUCT_CATEGORY T");
            // LEFT JOIN returns the link row even when the product or category row is gone, with
            // those columns NULL.
            builder.append(" LEFT JOIN PRODUCT T0 ON T.'PRODUCT_ID'=T0.'_id'");
            builder.append(" LEFT JOIN CATEGORY T1 ON T.'CATEGORY_ID'=T1.'_id'");
            // The trailing space separates the FROM part from the WHERE text callers append.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ProductCategory loadCurrentDeep(Cursor cursor, boolean lock) {
        ProductCategory entity = loadCurrent(cursor, 0, lock);
        // After this table's three columns, product columns start at offset 3 and category columns
        // at 3 plus the product column count.
        int offset = getAllColumns().length;

        Product product = loadCurrentOther(daoSession.getProductDao(), cursor, offset);
         // Only a returned object is set, so an absent product leaves the field as it was.
         if(product != null) {
            entity.setProduct(product);
        }
        offset += daoSession.getProductDao().getAllColumns().length;

        Category category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
         if(category != null) {
            entity.setCategory(category);
        }

        return entity;    
    }
    
    public ProductCategory loadDeep(Long key) {
        // Guards against a composite key before a single-column WHERE is built; a null key returns
        // null without a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds T's key column compared to a placeholder, bound to the key's text, so key 42 is
        // passed as "42".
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
            // lock true lets this single load lock the identity scope on its own.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new ProductCategory objects. */
    public List<ProductCategory> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Presized to the row count; an empty cursor returns this empty list without locking.
        List<ProductCategory> list = new ArrayList<ProductCategory>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locking once and reserving room for count entries covers every row, so
                // loadCurrentDeep is called with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // finally unlocks the scope even when reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<ProductCategory> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Wraps the loader so the cursor is closed on success and on failure.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ProductCategory> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the SELECT and needs its own WHERE keyword plus the T,
        // T0 or T1 aliases, for example queryDeep("WHERE T.'PRODUCT_ID'=?", "8").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
