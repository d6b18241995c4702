/*
 * Maps BANNER rows to Banner entities through greenDAO's AbstractDao: each banner has a text id
 * that must be unique, a title, and four nullable references to an event, exhibitor, external link
 * and product row. createTable and dropTable manage the schema; bindValues writes an entity into a
 * statement column by column, and readKey and readEntity rebuild it from a cursor at a given
 * offset, keeping NULL columns as Java nulls. Four _query methods list the banners that point to
 * one event, exhibitor, external link or product. The deep-load path left-joins all four
 * referenced tables in one SELECT and loadCurrentDeep hands each slice of the row to its DAO, so
 * it relies on the daoSession set by the two-argument constructor.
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
 * DAO for table "BANNER".
*/
public class BannerDao extends AbstractDao<Banner, Long> {

    public static final String TABLENAME = "BANNER";

    /**
     * Properties of entity Banner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the column order in createTable and the offset+0..offset+6 reads
         * in readEntity; only Id is the primary key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Inside_id = new Property(1, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * The reference ids are boxed Longs so that a banner without that reference can be stored
         * and read back as null.
         */
        public final static Property EventID = new Property(3, Long.class, "eventID", false, "EVENT_ID");
        public final static Property ExhibitorID = new Property(4, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property ExternalLinkID = new Property(5, Long.class, "externalLinkID", false, "EXTERNAL_LINK_ID");
        public final static Property ProductID = new Property(6, Long.class, "productID", false, "PRODUCT_ID");
    };

    /**
     * Assigned only by the two-argument constructor; attachEntity and all deep-load methods read
     * it.
     */
    private DaoSession daoSession;

    /**
     * Each holds the query last built by the matching _query method and is replaced on every call.
     */
    private Query<Banner> event_BannersQuery;
    private Query<Banner> exhibitor_BannersQuery;
    private Query<Banner> externalLink_BannersQuery;
    private Query<Banner> product_BannersQuery;

    public BannerDao(DaoConfig config) {
        super(config);
    }
    
    public BannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INSIDE_ID is UNIQUE, so a second banner with the same non-null inside_id is rejected,
        // while SQLite lets several rows hold NULL there; the four reference columns are plain
        // integers with no foreign key clause in this table.
        db.execSQL("CREATE TABLE " + constraint + "'BANNER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INSIDE_ID' TEXT UNIQUE ," + // 1: inside_id
                "'TITLE' TEXT," + // 2: title
                "'EVENT_ID' INTEGER," + // 3: eventID
                "'EXHIBITOR_ID' INTEGER," + // 4: exhibitorID
                "'EXTERNAL_LINK_ID' INTEGER," + // 5: externalLinkID
                "'PRODUCT_ID' INTEGER);"); // 6: productID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BANNER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Banner entity) {
        // After clearing, any parameter left unbound is NULL, so each null field below is simply
        // skipped and becomes a NULL column; parameter index is the property ordinal plus one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, letting SQLite choose a new rowid that
        // updateKeyAfterInsert stores back.
        if (id != null) {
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
 
        Long eventID = entity.getEventID();
        if (eventID != null) {
            stmt.bindLong(4, eventID);
        }
 
        Long exhibitorID = entity.getExhibitorID();
        if (exhibitorID != null) {
            stmt.bindLong(5, exhibitorID);
        }
 
        Long externalLinkID = entity.getExternalLinkID();
        if (externalLinkID != null) {
            stmt.bindLong(6, externalLinkID);
        }
 
        Long productID = entity.getProductID();
        if (productID != null) {
            stmt.bindLong(7, productID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Banner entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column, 0 for a plain load or further along
        // inside a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Banner readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull first, so a NULL reference arrives as a Java null
        // instead of a number.
        Banner entity = new Banner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inside_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // eventID
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // exhibitorID
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // externalLinkID
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // productID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Banner entity, int offset) {
        // Refills an existing entity from the same seven columns, in the same order and with the
        // same NULL handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInside_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setExhibitorID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setExternalLinkID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setProductID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Banner entity, long rowId) {
        // The insert's rowid becomes the entity's id so later updates and deletes address the same
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Banner entity) {
        // A null entity gives a null key instead of an exception.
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
    
    /** Internal query to resolve the "event_Banners" to-many relationship of Event. */
    public List<Banner> _queryEvent_Banners(Long eventID, String additionalWhere) {
        // The builder adds EVENT_ID = ? with a placeholder; parameter 0 is set to eventID on the
        // per-thread copy after the lock is released, and a non-empty additionalWhere is combined
        // with it as raw SQL. For eventID 3 and no extra clause the result is every banner whose
        // EVENT_ID is 3.
        Query<Banner> query;
        synchronized (this) {
            QueryBuilder<Banner> builder = queryBuilder();
            builder.where(Properties.EventID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            event_BannersQuery = builder.build();
            query = event_BannersQuery.forCurrentThread();
        }
        query.setParameter(0, eventID);
        return query.list();
    }

    /** Internal query to resolve the "exhibitor_Banners" to-many relationship of Exhibitor. */
    public List<Banner> _queryExhibitor_Banners(Long exhibitorID, String additionalWhere) {
        // Same flow as _queryEvent_Banners but filtered on EXHIBITOR_ID, with exhibitorID bound to
        // parameter 0.
        Query<Banner> query;
        synchronized (this) {
            QueryBuilder<Banner> builder = queryBuilder();
            builder.where(Properties.ExhibitorID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_BannersQuery = builder.build();
            query = exhibitor_BannersQuery.forCurrentThread();
        }
        query.setParameter(0, exhibitorID);
        return query.list();
    }

    /** Internal query to resolve the "externalLink_Banners" to-many relationship of ExternalLink. */
    public List<Banner> _queryExternalLink_Banners(Long externalLinkID, String additionalWhere) {
        // Same flow as _queryEvent_Banners but filtered on EXTERNAL_LINK_ID, with externalLinkID
        // bound to parameter 0.
        Query<Banner> query;
        synchronized (this) {
            QueryBuilder<Banner> builder = queryBuilder();
            builder.where(Properties.ExternalLinkID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            externalLink_BannersQuery = builder.build();
            query = externalLink_BannersQuery.forCurrentThread();
        }
        query.setParameter(0, externalLinkID);
        return query.list();
    }

    /** Internal query to resolve the "product_Banners" to-many relationship of Product. */
    public List<Banner> _queryProduct_Banners(Long productID, String additionalWhere) {
        // Same flow as _queryEvent_Banners but filtered on PRODUCT_ID, with productID bound to
        // parameter 0.
        Query<Banner> query;
        synchronized (this) {
            QueryBuilder<Banner> builder = queryBuilder();
            builder.where(Properties.ProductID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            product_BannersQuery = builder.build();
            query = product_BannersQuery.forCurrentThread();
        }
        query.setParameter(0, productID);
        return query.list();
    }

    /**
     * Filled on the first getSelectDeep call and reused afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column order is fixed and mirrored by loadCurrentDeep: BANNER as T, then EVENT as
            // T0, EXHIBITOR as T1, EXTERNAL_LINK as T2 and PRODUCT as T3, each contributing all of
            // its DAO's columns.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getExhibitorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getExternalLinkDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getProductDao().getAllColumns());
            builder.append(" FROM BANNER T");
            // LEFT JOIN keeps banners whose reference is null or points at no row; the joined
            // columns are then NULL.
            builder.append(" LEFT JOIN EVENT T0 ON T.'EVENT_ID'=T0.'_id'");
            builder.append(" LEFT JOIN EXHIBITOR T1 ON T.'EXHIBITOR_ID'=T1.'_id'");
            builder.append(" LEFT JOIN EXTERNAL_LINK T2 ON T.'EXTERNAL_LINK_ID'=T2.'_id'");
            builder.append(" LEFT JOIN PRODUCT T3 ON T.'PRODUCT_ID'=T3.'_id'");
            // The trailing space lets a WHERE clause be appended directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Banner loadCurrentDeep(Cursor cursor, boolean lock) {
        Banner entity = loadCurrent(cursor, 0, lock);
        // Banner has seven columns, so the event slice starts at 7; each later slice starts at the
        // previous start plus that DAO's column count, matching the join order of getSelectDeep.
        int offset = getAllColumns().length;

        Event event = loadCurrentOther(daoSession.getEventDao(), cursor, offset);
        // The setter is called even when loadCurrentOther returns null for a missing event row.
        entity.setEvent(event);
        offset += daoSession.getEventDao().getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
        entity.setExhibitor(exhibitor);
        offset += daoSession.getExhibitorDao().getAllColumns().length;

        ExternalLink external_link = loadCurrentOther(daoSession.getExternalLinkDao(), cursor, offset);
        entity.setExternal_link(external_link);
        offset += daoSession.getExternalLinkDao().getAllColumns().length;

        // Product is the last slice, so the offset is not advanced after it.
        Product product = loadCurrentOther(daoSession.getProductDao(), cursor, offset);
        entity.setProduct(product);

        return entity;    
    }
    
    public Banner loadDeep(Long key) {
        // Key loading needs exactly one primary-key column; a null key returns null without
        // running any query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the T-prefixed primary-key column compared with a ? placeholder, filled by the
        // key's string form.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows return null, more than one row throws IllegalStateException, and the
            // finally block closes the cursor on each path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock true makes loadCurrent lock the identity scope for this one row; the list
            // loader locks once for the whole loop instead.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new Banner objects. */
    public List<Banner> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Banner> list = new ArrayList<Banner>(count);
        
        // For a non-empty cursor the identity scope is locked and sized for count entries up front
        // and unlocked in finally, even if a row fails to load.
        if (cursor.moveToFirst()) {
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
        // An empty cursor yields an empty list and the cursor stays open.
        return list;
    }
    
    /**
     * Closes the cursor whether loading succeeds or throws.
     */
    protected List<Banner> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Banner> queryDeep(String where, String... selectionArg) {
        // where follows the trailing space directly, so it must supply its keyword, for example
        // "WHERE T.TITLE=?"; selectionArg values fill the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
