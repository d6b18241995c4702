/*
 * Stores interaction records, each holding an inside_id, a title and optional IDs of an event, an
 * exhibitor and a product, in SQLite through greenDAO's AbstractDao, mapping each entity to six
 * columns by position. createTable and dropTable manage the schema; bindValues, readKey and the
 * two readEntity methods convert between entity fields and statement slots or cursor columns,
 * binding or reading NULL wherever a field is absent. Three _query methods list the interactions
 * of one event, exhibitor or product. The deep-load methods share one cached SELECT that LEFT
 * JOINs all three parents, so each cursor row fills an interaction together with its related
 * objects, which needs the DaoSession given to the second constructor.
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
 * DAO for table "INTERACTION".
*/
public class InteractionDao extends AbstractDao<Interaction, Long> {

    public static final String TABLENAME = "INTERACTION";

    /**
     * Properties of entity Interaction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 fix each column's position: readEntity reads at offset plus ordinal and
         * bindValues binds at ordinal plus one, so ProductID is read at offset+5 and bound at
         * index 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Inside_id = new Property(1, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property EventID = new Property(3, Long.class, "eventID", false, "EVENT_ID");
        public final static Property ExhibitorID = new Property(4, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property ProductID = new Property(5, Long.class, "productID", false, "PRODUCT_ID");
    };

    /**
     * Only the session constructor sets this; getSelectDeep and loadCurrentDeep call through it,
     * so a DAO built from the config alone cannot deep-load.
     */
    private DaoSession daoSession;

    /**
     * Each field holds the last query built for its relation; every _query call replaces it, since
     * the extra WHERE text may change between calls.
     */
    private Query<Interaction> event_InteractionsQuery;
    private Query<Interaction> exhibitor_InteractionsQuery;
    private Query<Interaction> product_InteractionsQuery;

    public InteractionDao(DaoConfig config) {
        super(config);
    }
    
    public InteractionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating the table a second time fails because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INSIDE_ID is UNIQUE, so a second row with the same non-null inside_id is rejected, while
        // several NULLs are allowed; the three ID columns have no foreign-key clauses, so they may
        // name rows that do not exist.
        db.execSQL("CREATE TABLE " + constraint + "'INTERACTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INSIDE_ID' TEXT UNIQUE ," + // 1: inside_id
                "'TITLE' TEXT," + // 2: title
                "'EVENT_ID' INTEGER," + // 3: eventID
                "'EXHIBITOR_ID' INTEGER," + // 4: exhibitorID
                "'PRODUCT_ID' INTEGER);"); // 5: productID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INTERACTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Interaction entity) {
        // The reused statement is cleared first, so any field left unbound below is NULL rather
        // than the previous entity's value; a null id lets SQLite pick a new rowid on insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every non-key field is nullable, so each is bound only when present.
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
 
        Long productID = entity.getProductID();
        if (productID != null) {
            stmt.bindLong(6, productID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Interaction entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Interaction readEntity(Cursor cursor, int offset) {
        // Each column is null-checked because any of them may be NULL; reading a NULL with getLong
        // would give 0 rather than null.
        Interaction entity = new Interaction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inside_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // eventID
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // exhibitorID
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // productID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Interaction entity, int offset) {
        // Refills an existing instance from the same column positions the constructor form uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInside_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setExhibitorID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setProductID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Interaction entity, long rowId) {
        // Copies the rowid chosen by SQLite into the entity, so a freshly inserted interaction
        // knows its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Interaction entity) {
        // A null entity gives a null key instead of throwing.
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
    
    /** Internal query to resolve the "event_Interactions" to-many relationship of Event. */
    public List<Interaction> _queryEvent_Interactions(Long eventID, String additionalWhere) {
        Query<Interaction> query;
        synchronized (this) {
            QueryBuilder<Interaction> builder = queryBuilder();
            // The null in eq is a placeholder; parameter 0 is replaced with the event ID after the
            // build, so the SQL text stays the same for every event.
            builder.where(Properties.EventID.eq(null));
            // Extra raw SQL is ANDed with the event match only when it is non-empty, e.g. "TITLE
            // IS NOT NULL" limits the list to titled interactions of that event.
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            event_InteractionsQuery = builder.build();
            // forCurrentThread hands back a query owned by this thread, which is why the parameter
            // can be set outside the synchronized block.
            query = event_InteractionsQuery.forCurrentThread();
        }
        query.setParameter(0, eventID);
        return query.list();
    }

    /** Internal query to resolve the "exhibitor_Interactions" to-many relationship of Exhibitor. */
    public List<Interaction> _queryExhibitor_Interactions(Long exhibitorID, String additionalWhere) {
        Query<Interaction> query;
        synchronized (this) {
            QueryBuilder<Interaction> builder = queryBuilder();
            // Same placeholder pattern as the event query: the exhibitor ID fills parameter 0
            // after the build.
            builder.where(Properties.ExhibitorID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_InteractionsQuery = builder.build();
            query = exhibitor_InteractionsQuery.forCurrentThread();
        }
        query.setParameter(0, exhibitorID);
        return query.list();
    }

    /** Internal query to resolve the "product_Interactions" to-many relationship of Product. */
    public List<Interaction> _queryProduct_Interactions(Long productID, String additionalWhere) {
        Query<Interaction> query;
        synchronized (this) {
            QueryBuilder<Interaction> builder = queryBuilder();
            // Same placeholder pattern, with the product ID bound to parameter 0 after the build.
            builder.where(Properties.ProductID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            product_InteractionsQuery = builder.build();
            query = product_InteractionsQuery.forCurrentThread();
        }
        query.setParameter(0, productID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built once on first use and then reused for every deep load.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Interaction columns come first, then Event, Exhibitor and Product columns in that
            // order; loadCurrentDeep walks the offsets in exactly this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getExhibitorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getProductDao().getAllColumns());
            builder.append(" FROM INTERACTION T");
            // LEFT JOINs keep interactions that lack any parent; the missing parent's columns come
            // back NULL.
            builder.append(" LEFT JOIN EVENT T0 ON T.'EVENT_ID'=T0.'_id'");
            builder.append(" LEFT JOIN EXHIBITOR T1 ON T.'EXHIBITOR_ID'=T1.'_id'");
            builder.append(" LEFT JOIN PRODUCT T2 ON T.'PRODUCT_ID'=T2.'_id'");
            // The trailing space lets the WHERE text be appended directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Interaction loadCurrentDeep(Cursor cursor, boolean lock) {
        Interaction entity = loadCurrent(cursor, 0, lock);
        // With six interaction columns, Event fields start at index 6, Exhibitor fields at 6 plus
        // the Event column count, and Product fields after the Exhibitor columns.
        int offset = getAllColumns().length;

        Event event = loadCurrentOther(daoSession.getEventDao(), cursor, offset);
        // The setter runs even when no event comes back, so a missing parent leaves the reference
        // null.
        entity.setEvent(event);
        offset += daoSession.getEventDao().getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
        entity.setExhibitor(exhibitor);
        offset += daoSession.getExhibitorDao().getAllColumns().length;

        Product product = loadCurrentOther(daoSession.getProductDao(), cursor, offset);
        entity.setProduct(product);

        return entity;    
    }
    
    public Interaction loadDeep(Long key) {
        // Only a single-column key fits the one-value WHERE built below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		// The key is passed as a string argument, e.g. 42 becomes "42".
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // This single load takes the identity-scope lock itself, hence true.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new Interaction objects. */
    public List<Interaction> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Interaction> list = new ArrayList<Interaction>(count);
        
        // An empty cursor gives an empty list and skips the identity scope.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for all rows and sized for count entries, so each
            // row loads with lock false; the finally releases the lock even if a row fails.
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
    
    protected List<Interaction> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The cursor is closed whether or not reading succeeds.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Interaction> queryDeep(String where, String... selectionArg) {
        // where follows the joined SELECT verbatim, so it must start with WHERE or be empty and
        // use T for the interaction table, e.g. "WHERE T.PRODUCT_ID = ?" with the product ID as
        // argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
