/*
 * Maps PRODUCT table rows to Product objects and back, supplying the hooks that greenDAO's
 * AbstractDao calls during insert, update and load. Column order is fixed by the Properties
 * ordinals and repeated in createTable, bindValues (ordinal + 1) and readEntity (offset +
 * ordinal), so any change to a column must be made in all of them together. The four _query
 * methods load the products that share one brand, exhibitor, producer or media-partner key. The
 * deep methods build one SELECT that left-joins the four related tables and split each joined row
 * into a Product and its related objects, using the DAOs reached through the shared session.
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
 * DAO for table "PRODUCT".
*/
public class ProductDao extends AbstractDao<Product, Long> {

    /**
     * Must match the literal table name used in createTable, dropTable and the FROM clause of the
     * deep SELECT.
     */
    public static final String TABLENAME = "PRODUCT";

    /**
     * Properties of entity Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position: bindValues binds it at ordinal + 1 and readEntity
         * reads it at offset + ordinal. Only Id is marked as the primary key, and it is stored in
         * the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * Dates are held as INTEGER millisecond values from Date.getTime, not as text, which is
         * why createTable declares DELETED_AT and UPDATED_AT as INTEGER.
         */
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Data = new Property(5, String.class, "data", false, "DATA");
        public final static Property Config_key = new Property(6, String.class, "config_key", false, "CONFIG_KEY");
        public final static Property Inside_id = new Property(7, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property Remote_id = new Property(9, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Search_string = new Property(10, String.class, "search_string", false, "SEARCH_STRING");
        public final static Property Section_id = new Property(11, String.class, "section_id", false, "SECTION_ID");
        public final static Property Sort_order = new Property(12, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Sort_string = new Property(13, String.class, "sort_string", false, "SORT_STRING");
        public final static Property Title = new Property(14, String.class, "title", false, "TITLE");
        public final static Property Price = new Property(15, String.class, "price", false, "PRICE");
        public final static Property Year = new Property(16, Integer.class, "year", false, "YEAR");
        public final static Property Followers_count = new Property(17, Integer.class, "followers_count", false, "FOLLOWERS_COUNT");
        /**
         * From here on the four ID properties are the foreign keys that the _query methods filter
         * on and that getSelectDeep joins on.
         */
        public final static Property BrandID = new Property(18, Long.class, "brandID", false, "BRAND_ID");
        public final static Property ExhibitorID = new Property(19, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property ProducerID = new Property(20, Long.class, "producerID", false, "PRODUCER_ID");
        public final static Property MediaPartnerID = new Property(21, Long.class, "mediaPartnerID", false, "MEDIA_PARTNER_ID");
    };

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * all read it, so the DAO must be built with a session before those paths are used.
     */
    private DaoSession daoSession;

    /**
     * Each field holds the query built by the matching _query method, and every call replaces it
     * with a newly built one.
     */
    private Query<Product> brand_ProductsQuery;
    private Query<Product> exhibitor_ProductsQuery;
    private Query<Product> mediaPartner_ProductsQuery;
    private Query<Product> producer_ProductsQuery;

    public ProductDao(DaoConfig config) {
        super(config);
    }
    
    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INSIDE_ID is UNIQUE, so storing a second row with the same non-null inside_id violates a
        // constraint; no other column besides the key carries a constraint.
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'CONTENT' TEXT," + // 4: content
                "'DATA' TEXT," + // 5: data
                "'CONFIG_KEY' TEXT," + // 6: config_key
                "'INSIDE_ID' TEXT UNIQUE ," + // 7: inside_id
                "'TYPE' TEXT," + // 8: type
                "'REMOTE_ID' TEXT," + // 9: remote_id
                "'SEARCH_STRING' TEXT," + // 10: search_string
                "'SECTION_ID' TEXT," + // 11: section_id
                "'SORT_ORDER' REAL," + // 12: sort_order
                "'SORT_STRING' TEXT," + // 13: sort_string
                "'TITLE' TEXT," + // 14: title
                "'PRICE' TEXT," + // 15: price
                "'YEAR' INTEGER," + // 16: year
                "'FOLLOWERS_COUNT' INTEGER," + // 17: followers_count
                "'BRAND_ID' INTEGER," + // 18: brandID
                "'EXHIBITOR_ID' INTEGER," + // 19: exhibitorID
                "'PRODUCER_ID' INTEGER," + // 20: producerID
                "'MEDIA_PARTNER_ID' INTEGER);"); // 21: mediaPartnerID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Product entity) {
        // The compiled statement is reused across entities, so earlier values are cleared first;
        // any field that is null below is then left unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the Properties ordinal: id binds at 1 and
        // mediaPartnerID at 22.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            // A Date 1000 ms after the epoch is stored as 1000, and readEntity rebuilds it with
            // new Date(1000).
            stmt.bindLong(3, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(4, updated_at.getTime());
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
 
        String config_key = entity.getConfig_key();
        if (config_key != null) {
            stmt.bindString(7, config_key);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(8, inside_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        String remote_id = entity.getRemote_id();
        if (remote_id != null) {
            stmt.bindString(10, remote_id);
        }
 
        String search_string = entity.getSearch_string();
        if (search_string != null) {
            stmt.bindString(11, search_string);
        }
 
        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(12, section_id);
        }
 
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            // SORT_ORDER is a REAL column, so the Double is bound as a double rather than a long.
            stmt.bindDouble(13, sort_order);
        }
 
        String sort_string = entity.getSort_string();
        if (sort_string != null) {
            stmt.bindString(14, sort_string);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(16, price);
        }
 
        Integer year = entity.getYear();
        if (year != null) {
            // Integer values widen to long for binding; readEntity reads them back with getInt.
            stmt.bindLong(17, year);
        }
 
        Integer followers_count = entity.getFollowers_count();
        if (followers_count != null) {
            stmt.bindLong(18, followers_count);
        }
 
        Long brandID = entity.getBrandID();
        if (brandID != null) {
            stmt.bindLong(19, brandID);
        }
 
        Long exhibitorID = entity.getExhibitorID();
        if (exhibitorID != null) {
            stmt.bindLong(20, exhibitorID);
        }
 
        Long producerID = entity.getProducerID();
        if (producerID != null) {
            stmt.bindLong(21, producerID);
        }
 
        Long mediaPartnerID = entity.getMediaPartnerID();
        if (mediaPartnerID != null) {
            stmt.bindLong(22, mediaPartnerID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Product entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, it is handed the session this DAO was built
        // with.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the window that starts at offset; a NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Product readEntity(Cursor cursor, int offset) {
        // Builds a new Product from the columns starting at offset: 0 for a plain load, larger
        // when the product's columns follow other groups in a joined row. Each column is checked
        // with isNull first, so SQL NULL becomes a Java null instead of 0 or an empty value.
        Product entity = new Product( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // data
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // config_key
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // inside_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remote_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // search_string
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // section_id
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // sort_order
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sort_string
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // title
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // price
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // year
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // followers_count
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // brandID
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // exhibitorID
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // producerID
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21) // mediaPartnerID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // Overwrites every field of an existing entity in place, reading the same columns in the
        // same order as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setConfig_key(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInside_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemote_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSearch_string(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSection_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSort_order(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setSort_string(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPrice(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setYear(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setFollowers_count(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setBrandID(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setExhibitorID(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setProducerID(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setMediaPartnerID(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Product entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the row id SQLite assigns on insert is the key itself,
        // and it is copied back onto the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Product entity) {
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
        // Returning true lets the base class write changes from this entity back to its stored
        // row.
        return true;
    }
    
    /** Internal query to resolve the "brand_Products" to-many relationship of Brand. */
    public List<Product> _queryBrand_Products(Long brandID, String additionalWhere) {
        // Loads the products whose BRAND_ID equals brandID. The builder is given a null
        // placeholder, which setParameter(0, ...) replaces after the lock is released;
        // forCurrentThread hands back this thread's own copy of the query, so setting the
        // parameter cannot change another thread's run of the same query.
        Query<Product> query;
        synchronized (this) {
            QueryBuilder<Product> builder = queryBuilder();
            builder.where(Properties.BrandID.eq(null));
            // A null or empty extra clause adds nothing; otherwise the text is added as a raw SQL
            // condition after the key condition, so parameter 0 is still the key. The two
            // conditions are ANDed.
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            brand_ProductsQuery = builder.build();
            query = brand_ProductsQuery.forCurrentThread();
        }
        // For example, _queryBrand_Products(5L, null) returns every row whose BRAND_ID is 5.
        query.setParameter(0, brandID);
        return query.list();
    }

    /** Internal query to resolve the "exhibitor_Products" to-many relationship of Exhibitor. */
    public List<Product> _queryExhibitor_Products(Long exhibitorID, String additionalWhere) {
        // Same pattern as the brand query, filtering on EXHIBITOR_ID.
        Query<Product> query;
        synchronized (this) {
            QueryBuilder<Product> builder = queryBuilder();
            builder.where(Properties.ExhibitorID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_ProductsQuery = builder.build();
            query = exhibitor_ProductsQuery.forCurrentThread();
        }
        query.setParameter(0, exhibitorID);
        return query.list();
    }

    /** Internal query to resolve the "mediaPartner_Products" to-many relationship of MediaPartner. */
    public List<Product> _queryMediaPartner_Products(Long mediaPartnerID, String additionalWhere) {
        // Same pattern as the brand query, filtering on MEDIA_PARTNER_ID.
        Query<Product> query;
        synchronized (this) {
            QueryBuilder<Product> builder = queryBuilder();
            builder.where(Properties.MediaPartnerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            mediaPartner_ProductsQuery = builder.build();
            query = mediaPartner_ProductsQuery.forCurrentThread();
        }
        query.setParameter(0, mediaPartnerID);
        return query.list();
    }

    /** Internal query to resolve the "producer_Products" to-many relationship of Producer. */
    public List<Product> _queryProducer_Products(Long producerID, String additionalWhere) {
        // Same pattern as the brand query, filtering on PRODUCER_ID.
        Query<Product> query;
        synchronized (this) {
            QueryBuilder<Product> builder = queryBuilder();
            builder.where(Properties.ProducerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            producer_ProductsQuery = builder.build();
            query = producer_ProductsQuery.forCurrentThread();
        }
        query.setParameter(0, producerID);
        return query.list();
    }

    /**
     * Deep SELECT text, built by getSelectDeep on first use and reused afterwards.
     */
    private String selectDeep;

    /**
     * Column groups are listed in the order product (T), brand (T0), exhibitor (T1), producer
     * (T2), media partner (T3). loadCurrentDeep walks its offsets in exactly this order, so both
     * must change together.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBrandDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getExhibitorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getProducerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getMediaPartnerDao().getAllColumns());
            // LEFT JOIN keeps a product whose foreign key is null or has no matching row; that
            // group's columns then come back as NULL.
            builder.append(" FROM PRODUCT T");
            builder.append(" LEFT JOIN BRAND T0 ON T.'BRAND_ID'=T0.'_id'");
            builder.append(" LEFT JOIN EXHIBITOR T1 ON T.'EXHIBITOR_ID'=T1.'_id'");
            builder.append(" LEFT JOIN PRODUCER T2 ON T.'PRODUCER_ID'=T2.'_id'");
            builder.append(" LEFT JOIN MEDIA_PARTNER T3 ON T.'MEDIA_PARTNER_ID'=T3.'_id'");
            // The trailing space lets loadDeep and queryDeep append their clause directly to this
            // text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: first the product from offset 0, then each related entity from a
     * running offset that is advanced by that DAO's column count. For example, Product has 22
     * columns, so the brand group starts at 22, and the exhibitor group starts at 22 plus the
     * number of brand columns.
     */
    protected Product loadCurrentDeep(Cursor cursor, boolean lock) {
        Product entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Brand brand = loadCurrentOther(daoSession.getBrandDao(), cursor, offset);
        // Set even when the lookup returned null, so a product with no matching brand ends up with
        // a null brand. This differs from ProductPointOfInterestDao, which skips null results.
        entity.setBrand(brand);
        offset += daoSession.getBrandDao().getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
        entity.setExhibitor(exhibitor);
        offset += daoSession.getExhibitorDao().getAllColumns().length;

        Producer producer = loadCurrentOther(daoSession.getProducerDao(), cursor, offset);
        entity.setProducer(producer);
        offset += daoSession.getProducerDao().getAllColumns().length;

        MediaPartner media_partner = loadCurrentOther(daoSession.getMediaPartnerDao(), cursor, offset);
        entity.setMedia_partner(media_partner);

        return entity;    
    }
    
    public Product loadDeep(Long key) {
        // Requires a single key column, because the WHERE clause below binds exactly one value.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		// The key is passed as a string argument for the single ? placeholder and is not spliced
		// into the SQL.
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not already hold the identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the early null return and the exception above.
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new Product objects. */
    public List<Product> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor returns an empty list and never locks the identity scope.
        int count = cursor.getCount();
        List<Product> list = new ArrayList<Product>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch and sized for count entries, so
                // each row is loaded with lock false; the finally block releases the lock even if
                // a row fails to load.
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
    
    protected List<Product> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The cursor is closed even when loading throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Product> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the deep SELECT, so it must begin with its own keyword,
        // for example "WHERE T.'TYPE'=?", and refer to columns through the T and T0 to T3 aliases.
        // selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
