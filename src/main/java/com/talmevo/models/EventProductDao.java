/*
 * Maps rows of the EVENT_PRODUCT link table, which pair an event id with a product id, to
 * EventProduct objects on top of greenDAO's AbstractDao. The static methods create and drop the
 * table, and bindValues and readEntity move an entity between statements, cursors and objects
 * using one fixed column order. Two relation queries list the links for one event or one product.
 * The deep loaders join EVENT and PRODUCT into one SELECT and set both related objects on each
 * link; this path reads the DaoSession stored by the two-argument constructor.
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
 * DAO for table "EVENT_PRODUCT".
*/
public class EventProductDao extends AbstractDao<EventProduct, Long> {

    public static final String TABLENAME = "EVENT_PRODUCT";

    /**
     * Properties of entity EventProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column positions used by createTable, bindValues and both
         * readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventID = new Property(1, long.class, "eventID", false, "EVENT_ID");
        public final static Property ProductID = new Property(2, long.class, "productID", false, "PRODUCT_ID");
    };

    /**
     * Assigned only in the two-argument constructor. The deep-load methods and attachEntity read
     * it to reach the Event and Product DAOs.
     */
    private DaoSession daoSession;

    /**
     * Each field keeps the query built by the latest call of its relation method and is
     * overwritten on every call.
     */
    private Query<EventProduct> event_ProductsQuery;
    private Query<EventProduct> product_EventsQuery;

    public EventProductDao(DaoConfig config) {
        super(config);
    }
    
    public EventProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is the SQLite rowid. The ON DELETE and ON UPDATE cascades
        // follow changes to events and products only while SQLite foreign key support is switched
        // on.
        db.execSQL("CREATE TABLE " + constraint + "'EVENT_PRODUCT'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_ID' INTEGER NOT NULL ," + // 1: eventID
                "'PRODUCT_ID' INTEGER NOT NULL ," + // 2: productID
                "FOREIGN KEY (EVENT_ID) REFERENCES EVENT(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (PRODUCT_ID) REFERENCES PRODUCT(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique index allows one row per (event, product) pair, so a repeated pair fails to
        // insert. IF NOT EXISTS, when requested, applies to the index too.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EVENT_PRODUCT_EVENT_ID_PRODUCT_ID ON EVENT_PRODUCT " +
                "(EVENT_ID,PRODUCT_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table also drops its unique index in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENT_PRODUCT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventProduct entity) {
        // Clears leftovers from the previous entity bound to this reused statement, which matters
        // when this id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With the id unbound, slot 1 stays NULL and SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEventID());
        stmt.bindLong(3, entity.getProductID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(EventProduct entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the id column at offset is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventProduct readEntity(Cursor cursor, int offset) {
        // The columns are read at offset, offset + 1 and offset + 2; the event and product ids
        // need no NULL check as they are NOT NULL.
        EventProduct entity = new EventProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // eventID
            cursor.getLong(offset + 2) // productID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventProduct entity, int offset) {
        // Overwrites the fields of an already loaded instance, using the same column layout.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventID(cursor.getLong(offset + 1));
        entity.setProductID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventProduct entity, long rowId) {
        // The new rowid becomes the entity id and is also returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventProduct entity) {
        // Null input yields a null key.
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
    
    /** Internal query to resolve the "event_Products" to-many relationship of Event. */
    public List<EventProduct> _queryEvent_Products(long eventID, String additionalWhere) {
        Query<EventProduct> query;
        synchronized (this) {
            QueryBuilder<EventProduct> builder = queryBuilder();
            // The null is a placeholder for parameter 0, filled below on the per-thread copy. Any
            // additionalWhere is added as a raw SQL condition ANDed with it.
            builder.where(Properties.EventID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            event_ProductsQuery = builder.build();
            // The builder work and the field write happen under the DAO lock; forCurrentThread
            // hands back an instance owned by the calling thread.
            query = event_ProductsQuery.forCurrentThread();
        }
        // For eventID 4 with no extra condition, this returns every EVENT_PRODUCT row whose
        // EVENT_ID is 4.
        query.setParameter(0, eventID);
        return query.list();
    }

    /** Internal query to resolve the "product_Events" to-many relationship of Product. */
    public List<EventProduct> _queryProduct_Events(long productID, String additionalWhere) {
        Query<EventProduct> query;
        synchronized (this) {
            QueryBuilder<EventProduct> builder = queryBuilder();
            // Parameter 0 here is PRODUCT_ID, bound after the synchronized block.
            builder.where(Properties.ProductID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            product_EventsQuery = builder.build();
            query = product_EventsQuery.forCurrentThread();
        }
        query.setParameter(0, productID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // The SQL text is built once and reused on later calls.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The column order T, T0, T1 fixes the cursor offsets that loadCurrentDeep reads.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProductDao().getAllColumns());
            builder.append(" FROM EVENT_PRODUCT T");
            // LEFT JOIN returns the link even when the event or product row is absent, with NULLs
            // in its joined columns.
            builder.append(" LEFT JOIN EVENT T0 ON T.'EVENT_ID'=T0.'_id'");
            builder.append(" LEFT JOIN PRODUCT T1 ON T.'PRODUCT_ID'=T1.'_id'");
            // Trailing space so a WHERE clause can be appended without a separator.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EventProduct loadCurrentDeep(Cursor cursor, boolean lock) {
        EventProduct entity = loadCurrent(cursor, 0, lock);
        // The three EVENT_PRODUCT columns come first, so the Event block starts at offset 3.
        int offset = getAllColumns().length;

        Event event = loadCurrentOther(daoSession.getEventDao(), cursor, offset);
         // A null event, as from a LEFT JOIN with no match, leaves the relation unset.
         if(event != null) {
            entity.setEvent(event);
        }
        // For an Event with n columns, the Product block begins at 3 + n.
        offset += daoSession.getEventDao().getAllColumns().length;

        Product product = loadCurrentOther(daoSession.getProductDao(), cursor, offset);
         if(product != null) {
            entity.setProduct(product);
        }

        return entity;    
    }
    
    public EventProduct loadDeep(Long key) {
        // Throws unless there is exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds the key column of T compared to a ? placeholder, bound from keyArray.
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
            // lock is true because this single load holds no outer lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new EventProduct objects. */
    public List<EventProduct> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<EventProduct> list = new ArrayList<EventProduct>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for all rows and reserves space for count entities;
            // each row then loads with lock false. An empty cursor skips locking and returns an
            // empty list.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The finally block releases the scope even if a row fails to load. The cursor
                // stays open for the caller.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<EventProduct> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The cursor is closed whether loading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EventProduct> queryDeep(String where, String... selectionArg) {
        // where is appended directly to the shared SELECT, so it needs its own WHERE keyword and
        // can name T, T0 and T1; for example, queryDeep("WHERE T.PRODUCT_ID=?", "12").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
