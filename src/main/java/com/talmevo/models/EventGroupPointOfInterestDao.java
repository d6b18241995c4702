/*
 * Maps EventGroupPointOfInterest rows, each tying one EventGroup id to one PointOfInterest id, to
 * the EVENT_GROUP_POINT_OF_INTEREST table. Plain reads and writes go through the greenDAO base
 * class using bindValues, readKey and readEntity, while the two _query methods fetch all links for
 * one event group or one point of interest. Deep loading runs a cached SELECT that LEFT JOINs
 * EVENT_GROUP and POINT_OF_INTEREST, and loadCurrentDeep walks each joined row by column counts to
 * build the link and attach both targets. The deep methods and attachEntity need the session
 * passed to the two-argument constructor.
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
 * DAO for table "EVENT_GROUP_POINT_OF_INTEREST".
*/
public class EventGroupPointOfInterestDao extends AbstractDao<EventGroupPointOfInterest, Long> {

    public static final String TABLENAME = "EVENT_GROUP_POINT_OF_INTEREST";

    /**
     * Properties of entity EventGroupPointOfInterest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * EventGroupID and PointOfInterestID are primitive long, so they never hold null; Id is
         * the only nullable property.
         */
        public final static Property EventGroupID = new Property(1, long.class, "eventGroupID", false, "EVENT_GROUP_ID");
        public final static Property PointOfInterestID = new Property(2, long.class, "pointOfInterestID", false, "POINT_OF_INTEREST_ID");
    };

    /**
     * Remains null if the one-argument constructor is used, and the deep methods dereference it.
     */
    private DaoSession daoSession;

    /**
     * Overwritten by the matching _query method on each call while it holds the lock on this DAO.
     */
    private Query<EventGroupPointOfInterest> eventGroup_Point_of_interestsQuery;
    private Query<EventGroupPointOfInterest> pointOfInterest_Event_groupsQuery;

    public EventGroupPointOfInterestDao(DaoConfig config) {
        super(config);
    }
    
    public EventGroupPointOfInterestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The cascading foreign keys remove or renumber links when their EventGroup or
        // PointOfInterest row is deleted or its id changes, as long as SQLite foreign key
        // enforcement is turned on for the connection.
        db.execSQL("CREATE TABLE " + constraint + "'EVENT_GROUP_POINT_OF_INTEREST'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_GROUP_ID' INTEGER NOT NULL ," + // 1: eventGroupID
                "'POINT_OF_INTEREST_ID' INTEGER NOT NULL ," + // 2: pointOfInterestID
                "FOREIGN KEY (EVENT_GROUP_ID) REFERENCES EVENT_GROUP(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (POINT_OF_INTEREST_ID) REFERENCES POINT_OF_INTEREST(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique index on (EVENT_GROUP_ID, POINT_OF_INTEREST_ID) makes inserting the same pair
        // twice fail; the IF NOT EXISTS prefix, when requested, applies to the index as well as
        // the table.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EVENT_GROUP_POINT_OF_INTEREST_EVENT_GROUP_ID_POINT_OF_INTEREST_ID ON EVENT_GROUP_POINT_OF_INTEREST " +
                "(EVENT_GROUP_ID,POINT_OF_INTEREST_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENT_GROUP_POINT_OF_INTEREST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventGroupPointOfInterest entity) {
        // Clearing the reused statement first ensures a null id binds as NULL rather than a stale
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, parameter 1 stays NULL and SQLite picks a new rowid for the INTEGER PRIMARY
        // KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Indexes 2 and 3 match the Properties ordinals 1 and 2 plus one.
        stmt.bindLong(2, entity.getEventGroupID());
        stmt.bindLong(3, entity.getPointOfInterestID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(EventGroupPointOfInterest entity) {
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
    public EventGroupPointOfInterest readEntity(Cursor cursor, int offset) {
        // Both link ids come from NOT NULL columns, so only the id at offset + 0 needs an isNull
        // check.
        EventGroupPointOfInterest entity = new EventGroupPointOfInterest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // eventGroupID
            cursor.getLong(offset + 2) // pointOfInterestID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventGroupPointOfInterest entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventGroupID(cursor.getLong(offset + 1));
        entity.setPointOfInterestID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventGroupPointOfInterest entity, long rowId) {
        // Keeps the entity's id in step with the rowid SQLite just assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventGroupPointOfInterest entity) {
        // Null for a null entity as well as for an entity not yet inserted.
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
    
    /** Internal query to resolve the "eventGroup_Point_of_interests" to-many relationship of EventGroup. */
    public List<EventGroupPointOfInterest> _queryEventGroup_Point_of_interests(long eventGroupID, String additionalWhere) {
        Query<EventGroupPointOfInterest> query;
        // The build and forCurrentThread happen under this DAO's lock; eq(null) reserves parameter
        // 0, which is then set to eventGroupID on the thread's own query copy after the lock is
        // released.
        synchronized (this) {
            QueryBuilder<EventGroupPointOfInterest> builder = queryBuilder();
            builder.where(Properties.EventGroupID.eq(null));
            // additionalWhere, when non-empty, is inserted as raw SQL and combined with the id
            // condition by AND; null or empty adds nothing.
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            eventGroup_Point_of_interestsQuery = builder.build();
            query = eventGroup_Point_of_interestsQuery.forCurrentThread();
        }
        query.setParameter(0, eventGroupID);
        // Example: eventGroupID 12 lists every link whose EVENT_GROUP_ID is 12, or an empty list
        // if there is none.
        return query.list();
    }

    /** Internal query to resolve the "pointOfInterest_Event_groups" to-many relationship of PointOfInterest. */
    public List<EventGroupPointOfInterest> _queryPointOfInterest_Event_groups(long pointOfInterestID, String additionalWhere) {
        Query<EventGroupPointOfInterest> query;
        // Same pattern as the event group lookup, filtered on POINT_OF_INTEREST_ID instead.
        synchronized (this) {
            QueryBuilder<EventGroupPointOfInterest> builder = queryBuilder();
            builder.where(Properties.PointOfInterestID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            pointOfInterest_Event_groupsQuery = builder.build();
            query = pointOfInterest_Event_groupsQuery.forCurrentThread();
        }
        query.setParameter(0, pointOfInterestID);
        return query.list();
    }

    /**
     * Deep SELECT string, assembled lazily by getSelectDeep and then kept.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The column order T, then T0 for EVENT_GROUP, then T1 for POINT_OF_INTEREST is the
            // order loadCurrentDeep assumes when it steps through the row; LEFT JOIN still returns
            // the link when a target row is absent.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEventGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPointOfInterestDao().getAllColumns());
            builder.append(" FROM EVENT_GROUP_POINT_OF_INTEREST T");
            builder.append(" LEFT JOIN EVENT_GROUP T0 ON T.'EVENT_GROUP_ID'=T0.'_id'");
            builder.append(" LEFT JOIN POINT_OF_INTEREST T1 ON T.'POINT_OF_INTEREST_ID'=T1.'_id'");
            // Ends with a space so WHERE text can be appended without a separator.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EventGroupPointOfInterest loadCurrentDeep(Cursor cursor, boolean lock) {
        // The link's own columns start at index 0 of the joined row.
        EventGroupPointOfInterest entity = loadCurrent(cursor, 0, lock);
        // Example: with 3 link columns and 3 EVENT_GROUP columns, the event group starts at index
        // 3 and the point of interest at index 6.
        int offset = getAllColumns().length;

        EventGroup event_group = loadCurrentOther(daoSession.getEventGroupDao(), cursor, offset);
         // When the join found no row the loaded value is null and the relation is left unset.
         if(event_group != null) {
            entity.setEvent_group(event_group);
        }
        offset += daoSession.getEventGroupDao().getAllColumns().length;

        PointOfInterest point_of_interest = loadCurrentOther(daoSession.getPointOfInterestDao(), cursor, offset);
         if(point_of_interest != null) {
            entity.setPoint_of_interest(point_of_interest);
        }

        return entity;    
    }
    
    public EventGroupPointOfInterest loadDeep(Long key) {
        // The base class check rejects entities without exactly one primary key column; a null key
        // returns null before any query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds a placeholder comparison on T's primary key column, filled by keyArray with the
        // key's decimal text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An absent row yields null, while a second row means the key was not unique and
            // raises an exception.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true since this single-row path holds no outer identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closing in finally releases the cursor on the return, the null and the exception
            // paths alike.
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new EventGroupPointOfInterest objects. */
    public List<EventGroupPointOfInterest> loadAllDeepFromCursor(Cursor cursor) {
        // With no rows, moveToFirst fails, no lock is taken and the empty list is returned.
        int count = cursor.getCount();
        List<EventGroupPointOfInterest> list = new ArrayList<EventGroupPointOfInterest>(count);
        
        if (cursor.moveToFirst()) {
            // One identity-scope lock and one reservation of count entries cover the whole batch,
            // so rows are loaded with lock false; the finally block unlocks even if a row throws.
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
    
    protected List<EventGroupPointOfInterest> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Runs whether or not loading succeeds.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EventGroupPointOfInterest> queryDeep(String where, String... selectionArg) {
        // The caller's where string follows the cached SELECT directly and must begin with its own
        // keyword, for instance queryDeep("WHERE T.POINT_OF_INTEREST_ID=?", "4"); selectionArg
        // values fill the placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
