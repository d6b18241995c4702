/*
 * Maps EventGroupTdomLoc rows, each pairing one EventGroup id with one TdomLoc id, to the
 * EVENT_GROUP_TDOM_LOC table. Flat loading and saving go through the greenDAO base class using
 * bindValues, readKey and readEntity, and the two _query methods list the links for one event
 * group or one TdomLoc. Deep loading issues a cached SELECT that LEFT JOINs EVENT_GROUP and
 * TDOM_LOC, and loadCurrentDeep uses column counts to split each row into the link and its two
 * targets. attachEntity and every deep method depend on the session given to the two-argument
 * constructor.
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
 * DAO for table "EVENT_GROUP_TDOM_LOC".
*/
public class EventGroupTdomLocDao extends AbstractDao<EventGroupTdomLoc, Long> {

    public static final String TABLENAME = "EVENT_GROUP_TDOM_LOC";

    /**
     * Properties of entity EventGroupTdomLoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The two link ids are primitive long and are always bound and read as numbers; only Id
         * may be null.
         */
        public final static Property EventGroupID = new Property(1, long.class, "eventGroupID", false, "EVENT_GROUP_ID");
        public final static Property TdomLocID = new Property(2, long.class, "tdomLocID", false, "TDOM_LOC_ID");
    };

    /**
     * Null after the one-argument constructor; the deep methods call through it and so need the
     * session.
     */
    private DaoSession daoSession;

    /**
     * Each is reassigned by its _query method on every call, inside the lock on this DAO.
     */
    private Query<EventGroupTdomLoc> eventGroup_Tdom_locsQuery;
    private Query<EventGroupTdomLoc> tdomLoc_Event_groupsQuery;

    public EventGroupTdomLocDao(DaoConfig config) {
        super(config);
    }
    
    public EventGroupTdomLocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Deleting or changing the id of an EventGroup or TdomLoc row cascades to its links, but
        // only when SQLite foreign key enforcement is enabled on the connection.
        db.execSQL("CREATE TABLE " + constraint + "'EVENT_GROUP_TDOM_LOC'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_GROUP_ID' INTEGER NOT NULL ," + // 1: eventGroupID
                "'TDOM_LOC_ID' INTEGER NOT NULL ," + // 2: tdomLocID
                "FOREIGN KEY (EVENT_GROUP_ID) REFERENCES EVENT_GROUP(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (TDOM_LOC_ID) REFERENCES TDOM_LOC(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // This unique index forbids two links for the same event group and TdomLoc; the IF NOT
        // EXISTS prefix, when chosen, covers the index as well.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EVENT_GROUP_TDOM_LOC_EVENT_GROUP_ID_TDOM_LOC_ID ON EVENT_GROUP_TDOM_LOC " +
                "(EVENT_GROUP_ID,TDOM_LOC_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENT_GROUP_TDOM_LOC'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventGroupTdomLoc entity) {
        // Clearing the reused statement stops a previous entity's id from being written when this
        // one has none.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A missing id leaves parameter 1 NULL so SQLite assigns the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind positions 2 and 3 are the ordinals of EventGroupID and TdomLocID plus one.
        stmt.bindLong(2, entity.getEventGroupID());
        stmt.bindLong(3, entity.getTdomLocID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(EventGroupTdomLoc entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventGroupTdomLoc readEntity(Cursor cursor, int offset) {
        // No isNull check is needed for the link ids because their columns are NOT NULL.
        EventGroupTdomLoc entity = new EventGroupTdomLoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // eventGroupID
            cursor.getLong(offset + 2) // tdomLocID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventGroupTdomLoc entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventGroupID(cursor.getLong(offset + 1));
        entity.setTdomLocID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventGroupTdomLoc entity, long rowId) {
        // Puts the new rowid into the entity so it is known by key from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventGroupTdomLoc entity) {
        // Returns null for a null entity and for one without an id yet.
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
    
    /** Internal query to resolve the "eventGroup_Tdom_locs" to-many relationship of EventGroup. */
    public List<EventGroupTdomLoc> _queryEventGroup_Tdom_locs(long eventGroupID, String additionalWhere) {
        Query<EventGroupTdomLoc> query;
        // Building and taking the per-thread copy happen under this DAO's lock; eq(null) reserves
        // parameter 0, set to eventGroupID outside the lock on the copy belonging to the calling
        // thread.
        synchronized (this) {
            QueryBuilder<EventGroupTdomLoc> builder = queryBuilder();
            builder.where(Properties.EventGroupID.eq(null));
            // A non-empty additionalWhere goes in unchanged as SQL text, ANDed with the id test;
            // null or empty adds nothing.
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            eventGroup_Tdom_locsQuery = builder.build();
            query = eventGroup_Tdom_locsQuery.forCurrentThread();
        }
        query.setParameter(0, eventGroupID);
        // Example: eventGroupID 3 yields every row whose EVENT_GROUP_ID is 3, or an empty list.
        return query.list();
    }

    /** Internal query to resolve the "tdomLoc_Event_groups" to-many relationship of TdomLoc. */
    public List<EventGroupTdomLoc> _queryTdomLoc_Event_groups(long tdomLocID, String additionalWhere) {
        Query<EventGroupTdomLoc> query;
        // Same construction as the event group lookup, filtered on TDOM_LOC_ID.
        synchronized (this) {
            QueryBuilder<EventGroupTdomLoc> builder = queryBuilder();
            builder.where(Properties.TdomLocID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            tdomLoc_Event_groupsQuery = builder.build();
            query = tdomLoc_Event_groupsQuery.forCurrentThread();
        }
        query.setParameter(0, tdomLocID);
        return query.list();
    }

    /**
     * Deep SELECT text, created on first use by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The select list runs T, T0 (EVENT_GROUP), T1 (TDOM_LOC), the order loadCurrentDeep
            // reads back; the LEFT JOINs keep a link row whose target is missing.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEventGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTdomLocDao().getAllColumns());
            builder.append(" FROM EVENT_GROUP_TDOM_LOC T");
            builder.append(" LEFT JOIN EVENT_GROUP T0 ON T.'EVENT_GROUP_ID'=T0.'_id'");
            builder.append(" LEFT JOIN TDOM_LOC T1 ON T.'TDOM_LOC_ID'=T1.'_id'");
            // The trailing space separates the joins from any appended WHERE clause.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EventGroupTdomLoc loadCurrentDeep(Cursor cursor, boolean lock) {
        EventGroupTdomLoc entity = loadCurrent(cursor, 0, lock);
        // Example: 3 link columns plus 3 EVENT_GROUP columns put the event group at index 3 and
        // the TdomLoc at index 6.
        int offset = getAllColumns().length;

        EventGroup event_group = loadCurrentOther(daoSession.getEventGroupDao(), cursor, offset);
         // A null target, such as an unmatched join, leaves that relation unset.
         if(event_group != null) {
            entity.setEvent_group(event_group);
        }
        offset += daoSession.getEventGroupDao().getAllColumns().length;

        TdomLoc tdom_loc = loadCurrentOther(daoSession.getTdomLocDao(), cursor, offset);
         if(tdom_loc != null) {
            entity.setTdom_loc(tdom_loc);
        }

        return entity;    
    }
    
    public EventGroupTdomLoc loadDeep(Long key) {
        // The base class check requires exactly one primary key column; a null key returns null
        // with no query run.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a placeholder on T's primary key column, which keyArray fills
        // with the key as decimal text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows return null, and two or more rows throw because the key should match only
            // one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Uses lock true because this path holds no enclosing identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is released on every exit, including an exception.
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new EventGroupTdomLoc objects. */
    public List<EventGroupTdomLoc> loadAllDeepFromCursor(Cursor cursor) {
        // If the cursor is empty, no lock is taken and an empty list comes back.
        int count = cursor.getCount();
        List<EventGroupTdomLoc> list = new ArrayList<EventGroupTdomLoc>(count);
        
        if (cursor.moveToFirst()) {
            // Locking the identity scope once and reserving count entries lets each row load with
            // lock false; the finally block always unlocks, even if a row fails.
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
    
    protected List<EventGroupTdomLoc> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Runs even when loading throws.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EventGroupTdomLoc> queryDeep(String where, String... selectionArg) {
        // where is concatenated straight after the cached SELECT and must carry its own keyword,
        // e.g. queryDeep("WHERE T.TDOM_LOC_ID=?", "9"); selectionArg fills the placeholders in
        // order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
