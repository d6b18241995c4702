/*
 * Maps the EXTERNAL_LINK table onto ExternalLink objects through greenDAO's AbstractDao: eighteen
 * columns, all nullable, with optional references to an exhibitor, a category and a product.
 * bindValues writes each non-null field to its statement position and leaves nulls unbound, while
 * both readEntity forms turn NULL columns back into null fields and rebuild Date objects from
 * stored millisecond counts. The _query methods fetch the links for one exhibitor or one product.
 * The deep methods left-join the three referenced tables into one SELECT, and loadCurrentDeep
 * splits each cursor row back into the link and its three related objects by column offset.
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
 * DAO for table "EXTERNAL_LINK".
*/
public class ExternalLinkDao extends AbstractDao<ExternalLink, Long> {

    public static final String TABLENAME = "EXTERNAL_LINK";

    /**
     * Properties of entity ExternalLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the "_id" primary key; each ordinal is the cursor offset readEntity uses
         * and, plus one, the bind position bindValues uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Permission = new Property(2, String.class, "permission", false, "PERMISSION");
        /**
         * Date fields live in INTEGER columns as milliseconds since the epoch.
         */
        public final static Property Deleted_at = new Property(3, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(4, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        /**
         * A Double wrapper, so an absent sort order stays null instead of becoming 0.0.
         */
        public final static Property Sort_order = new Property(5, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Sort_string = new Property(6, String.class, "sort_string", false, "SORT_STRING");
        public final static Property Search_string = new Property(7, String.class, "search_string", false, "SEARCH_STRING");
        public final static Property Data = new Property(8, String.class, "data", false, "DATA");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        public final static Property Config_key = new Property(10, String.class, "config_key", false, "CONFIG_KEY");
        public final static Property Remote_id = new Property(11, String.class, "remote_id", false, "REMOTE_ID");
        /**
         * INSIDE_ID is the only column createTable declares UNIQUE.
         */
        public final static Property Inside_id = new Property(12, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Type = new Property(13, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(14, String.class, "url", false, "URL");
        /**
         * These three reference ids are Long wrappers over nullable columns, so a link may have no
         * exhibitor, no category or no product.
         */
        public final static Property ExhibitorID = new Property(15, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property TypeCategoryID = new Property(16, Long.class, "typeCategoryID", false, "TYPE_CATEGORY_ID");
        public final static Property ProductID = new Property(17, Long.class, "productID", false, "PRODUCT_ID");
    };

    /**
     * Stays null under the one-argument constructor, yet attachEntity, getSelectDeep and
     * loadCurrentDeep all use it.
     */
    private DaoSession daoSession;

    /**
     * Each holds the query built by the most recent call of its _query method and is rebuilt on
     * every call.
     */
    private Query<ExternalLink> exhibitor_External_linksQuery;
    private Query<ExternalLink> product_External_linksQuery;

    public ExternalLinkDao(DaoConfig config) {
        super(config);
    }
    
    public ExternalLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three reference columns are plain INTEGER columns with no foreign key constraints,
        // and only getSelectDeep joins them to their tables. SQLite's UNIQUE on INSIDE_ID still
        // allows many rows with NULL there, but two rows with the same non-null value cannot both
        // be inserted.
        db.execSQL("CREATE TABLE " + constraint + "'EXTERNAL_LINK' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT," + // 1: identifier
                "'PERMISSION' TEXT," + // 2: permission
                "'DELETED_AT' INTEGER," + // 3: deleted_at
                "'UPDATED_AT' INTEGER," + // 4: updated_at
                "'SORT_ORDER' REAL," + // 5: sort_order
                "'SORT_STRING' TEXT," + // 6: sort_string
                "'SEARCH_STRING' TEXT," + // 7: search_string
                "'DATA' TEXT," + // 8: data
                "'TITLE' TEXT," + // 9: title
                "'CONFIG_KEY' TEXT," + // 10: config_key
                "'REMOTE_ID' TEXT," + // 11: remote_id
                "'INSIDE_ID' TEXT UNIQUE ," + // 12: inside_id
                "'TYPE' TEXT," + // 13: type
                "'URL' TEXT," + // 14: url
                "'EXHIBITOR_ID' INTEGER," + // 15: exhibitorID
                "'TYPE_CATEGORY_ID' INTEGER," + // 16: typeCategoryID
                "'PRODUCT_ID' INTEGER);"); // 17: productID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXTERNAL_LINK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExternalLink entity) {
        // The statement is reused between entities, so clearing first keeps a null field from
        // inheriting the previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id inserts NULL into the INTEGER PRIMARY KEY, letting SQLite choose the rowid
        // that updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every field below follows one rule: bind only when non-null, so null fields reach their
        // columns as NULL. The position is the Properties ordinal plus one; identifier, ordinal 1,
        // binds at 2.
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
            // Stored as getTime() milliseconds; readEntity rebuilds the Date from that number.
            stmt.bindLong(4, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(5, updated_at.getTime());
        }
 
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            // bindDouble matches the REAL column type of SORT_ORDER.
            stmt.bindDouble(6, sort_order);
        }
 
        String sort_string = entity.getSort_string();
        if (sort_string != null) {
            stmt.bindString(7, sort_string);
        }
 
        String search_string = entity.getSearch_string();
        if (search_string != null) {
            stmt.bindString(8, search_string);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(9, data);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
 
        String config_key = entity.getConfig_key();
        if (config_key != null) {
            stmt.bindString(11, config_key);
        }
 
        String remote_id = entity.getRemote_id();
        if (remote_id != null) {
            stmt.bindString(12, remote_id);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            // A non-null inside_id already held by another row makes the insert fail on the UNIQUE
            // column.
            stmt.bindString(13, inside_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(14, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
 
        Long exhibitorID = entity.getExhibitorID();
        if (exhibitorID != null) {
            // The last three bind as longs: exhibitorID at 16, typeCategoryID at 17 and productID
            // at 18, each one past its ordinal.
            stmt.bindLong(16, exhibitorID);
        }
 
        Long typeCategoryID = entity.getTypeCategoryID();
        if (typeCategoryID != null) {
            stmt.bindLong(17, typeCategoryID);
        }
 
        Long productID = entity.getProductID();
        if (productID != null) {
            stmt.bindLong(18, productID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ExternalLink entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExternalLink readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because getLong, getDouble and getString's
        // numeric siblings return primitives and cannot report NULL; the offset lets this read the
        // link's columns out of a wider joined row.
        ExternalLink entity = new ExternalLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // permission
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // deleted_at
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // updated_at
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // sort_order
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sort_string
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // search_string
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // data
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // config_key
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remote_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // inside_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // url
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // exhibitorID
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // typeCategoryID
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // productID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExternalLink entity, int offset) {
        // Refreshes an existing instance in place with the same null rules as the constructor
        // path, so a column that became NULL clears its field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPermission(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeleted_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setUpdated_at(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setSort_order(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setSort_string(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSearch_string(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setData(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setConfig_key(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemote_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInside_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExhibitorID(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setTypeCategoryID(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setProductID(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExternalLink entity, long rowId) {
        // Copies SQLite's generated rowid into the entity so it can be addressed by key later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExternalLink entity) {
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
    
    /** Internal query to resolve the "exhibitor_External_links" to-many relationship of Exhibitor. */
    public List<ExternalLink> _queryExhibitor_External_links(Long exhibitorID, String additionalWhere) {
        Query<ExternalLink> query;
        // The query is built under the DAO's lock; the forCurrentThread copy belongs to this
        // thread, so setting its parameter after the block does not affect other threads.
        synchronized (this) {
            QueryBuilder<ExternalLink> builder = queryBuilder();
            // eq(null) reserves parameter 0 as a placeholder; setParameter below fills in the
            // exhibitor id.
            builder.where(Properties.ExhibitorID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                // Raw SQL text added as a further condition; null or empty adds nothing.
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_External_linksQuery = builder.build();
            query = exhibitor_External_linksQuery.forCurrentThread();
        }
        query.setParameter(0, exhibitorID);
        return query.list();
    }

    /** Internal query to resolve the "product_External_links" to-many relationship of Product. */
    public List<ExternalLink> _queryProduct_External_links(Long productID, String additionalWhere) {
        Query<ExternalLink> query;
        synchronized (this) {
            QueryBuilder<ExternalLink> builder = queryBuilder();
            // Same placeholder pattern, keyed on PRODUCT_ID.
            builder.where(Properties.ProductID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            product_External_linksQuery = builder.build();
            query = product_External_linksQuery.forCurrentThread();
        }
        query.setParameter(0, productID);
        return query.list();
    }

    /**
     * Built on first use and cached for all later deep queries.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are listed link first, then exhibitor, category and product; loadCurrentDeep
            // consumes offsets in exactly this order, so any change here must be mirrored there.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getExhibitorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getProductDao().getAllColumns());
            builder.append(" FROM EXTERNAL_LINK T");
            // LEFT JOINs keep links whose reference is NULL or points at no row; the related
            // columns then come back NULL.
            builder.append(" LEFT JOIN EXHIBITOR T0 ON T.'EXHIBITOR_ID'=T0.'_id'");
            // The category is joined through TYPE_CATEGORY_ID, and loadCurrentDeep stores it with
            // setType_category.
            builder.append(" LEFT JOIN CATEGORY T1 ON T.'TYPE_CATEGORY_ID'=T1.'_id'");
            builder.append(" LEFT JOIN PRODUCT T2 ON T.'PRODUCT_ID'=T2.'_id'");
            // The trailing space lets callers append a clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ExternalLink loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed to the base class for the identity scope; batch loaders pass false
        // because they already hold it.
        ExternalLink entity = loadCurrent(cursor, 0, lock);
        // The link has 18 columns, so the exhibitor's columns start at cursor index 18; each later
        // offset adds the previous DAO's column count.
        int offset = getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
        // Set even when null, so a link whose exhibitor is absent ends up with a null exhibitor
        // rather than keeping an older value; the category and product follow the same rule.
        entity.setExhibitor(exhibitor);
        offset += daoSession.getExhibitorDao().getAllColumns().length;

        Category type_category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
        entity.setType_category(type_category);
        offset += daoSession.getCategoryDao().getAllColumns().length;

        Product product = loadCurrentOther(daoSession.getProductDao(), cursor, offset);
        entity.setProduct(product);

        return entity;    
    }
    
    public ExternalLink loadDeep(Long key) {
        // Requires a single-column primary key, otherwise it throws.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds T._id=?, with the key passed below as a bound string argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row returns null; a second row throws IllegalStateException with the row count;
            // the finally block closes the cursor on every path.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because nothing holds the identity scope on this single-row path.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new ExternalLink objects. */
    public List<ExternalLink> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ExternalLink> list = new ArrayList<ExternalLink>(count);
        
        // An empty cursor takes no lock and returns the empty list.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock covers the whole batch with room reserved for count entities; rows load
                // with lock false, and the finally block releases the lock even if a row throws.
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
    
    /**
     * Closes the cursor whether loading succeeds or throws.
     */
    protected List<ExternalLink> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ExternalLink> queryDeep(String where, String... selectionArg) {
        // where is appended after the cached SELECT's trailing space, so it needs its own WHERE
        // keyword; selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
