/*
 * Stores ProducerEventGroup link rows, each joining one producer id to one event group id, in the
 * PRODUCER_EVENT_GROUP SQLite table through greenDAO's AbstractDao. Statement binding, cursor
 * reading and key write-back are called by the base class and share one column order: _id,
 * PRODUCER_ID, EVENT_GROUP_ID. Two relation queries fetch link rows by either foreign key, binding
 * the id into a prebuilt placeholder. The deep loaders select this table left-joined to PRODUCER
 * and EVENT_GROUP and attach the joined objects, using the DaoSession passed to the two-argument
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
 * DAO for table "PRODUCER_EVENT_GROUP".
*/
public class ProducerEventGroupDao extends AbstractDao<ProducerEventGroup, Long> {

    public static final String TABLENAME = "PRODUCER_EVENT_GROUP";

    /**
     * Properties of entity ProducerEventGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 fix the column positions used by createTable, bindValues (one higher, as
         * bind slots start at 1) and readEntity; only id may be null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProducerID = new Property(1, long.class, "producerID", false, "PRODUCER_ID");
        public final static Property EventGroupID = new Property(2, long.class, "eventGroupID", false, "EVENT_GROUP_ID");
    };

    /**
     * Assigned only by the two-argument constructor; the session-dependent methods below read it,
     * so it must be set before any deep load.
     */
    private DaoSession daoSession;

    /**
     * Replaced with a freshly built query on every call to the matching _query method.
     */
    private Query<ProducerEventGroup> eventGroup_ProducersQuery;
    private Query<ProducerEventGroup> producer_Event_groupsQuery;

    public ProducerEventGroupDao(DaoConfig config) {
        super(config);
    }
    
    public ProducerEventGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Reused for the index statement, so both CREATE statements honour the same flag.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Removing or re-keying a producer or event group cascades to its links once SQLite
        // foreign key enforcement is on for the connection.
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCER_EVENT_GROUP'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCER_ID' INTEGER NOT NULL ," + // 1: producerID
                "'EVENT_GROUP_ID' INTEGER NOT NULL ," + // 2: eventGroupID
                "FOREIGN KEY (PRODUCER_ID) REFERENCES PRODUCER(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (EVENT_GROUP_ID) REFERENCES EVENT_GROUP(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // Makes each producer and event group pair appear at most once; a duplicate insert fails
        // on this index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PRODUCER_EVENT_GROUP_PRODUCER_ID_EVENT_GROUP_ID ON PRODUCER_EVENT_GROUP " +
                "(PRODUCER_ID,EVENT_GROUP_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCER_EVENT_GROUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProducerEventGroup entity) {
        // Without clearing, a null id would leave the previous entity's key in slot 1; left NULL,
        // it lets SQLite pick the rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slots 2 and 3 are the NOT NULL foreign keys and are always bound.
        stmt.bindLong(2, entity.getProducerID());
        stmt.bindLong(3, entity.getEventGroupID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ProducerEventGroup entity) {
        super.attachEntity(entity);
        // Gives the entity the session this DAO holds, null when built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset, the first column of this entity within the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProducerEventGroup readEntity(Cursor cursor, int offset) {
        // Builds a new entity from three consecutive columns starting at offset, for example
        // offset 0 on (4, 9, 2) gives id 4, producer 9, event group 2.
        ProducerEventGroup entity = new ProducerEventGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // producerID
            cursor.getLong(offset + 2) // eventGroupID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProducerEventGroup entity, int offset) {
        // Overwrites an existing instance from the same positions instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProducerID(cursor.getLong(offset + 1));
        entity.setEventGroupID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProducerEventGroup entity, long rowId) {
        // Writes the rowid from the insert back as the entity's id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProducerEventGroup entity) {
        // A null entity gives a null key rather than an exception.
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
    
    /** Internal query to resolve the "eventGroup_Producers" to-many relationship of EventGroup. */
    public List<ProducerEventGroup> _queryEventGroup_Producers(long eventGroupID, String additionalWhere) {
        // Returns links whose EVENT_GROUP_ID equals eventGroupID; a non-empty additionalWhere is
        // added as a second raw SQL condition combined with AND.
        Query<ProducerEventGroup> query;
        synchronized (this) {
            QueryBuilder<ProducerEventGroup> builder = queryBuilder();
            // The null here only reserves parameter slot 0 for the id set after building.
            builder.where(Properties.EventGroupID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            // Built and copied for the current thread inside the lock, so the setParameter call
            // below touches only this thread's instance.
            eventGroup_ProducersQuery = builder.build();
            query = eventGroup_ProducersQuery.forCurrentThread();
        }
        query.setParameter(0, eventGroupID);
        return query.list();
    }

    /** Internal query to resolve the "producer_Event_groups" to-many relationship of Producer. */
    public List<ProducerEventGroup> _queryProducer_Event_groups(long producerID, String additionalWhere) {
        // Same steps keyed on PRODUCER_ID, with producerID filling placeholder 0.
        Query<ProducerEventGroup> query;
        synchronized (this) {
            QueryBuilder<ProducerEventGroup> builder = queryBuilder();
            builder.where(Properties.ProducerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            producer_Event_groupsQuery = builder.build();
            query = producer_Event_groupsQuery.forCurrentThread();
        }
        query.setParameter(0, producerID);
        return query.list();
    }

    /**
     * Caches the joined SELECT text, built once on first use.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Order matters: T columns first, then PRODUCER as T0, then EVENT_GROUP as T1,
            // matching the offsets walked in loadCurrentDeep.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProducerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getEventGroupDao().getAllColumns());
            builder.append(" FROM PRODUCER_EVENT_GROUP T");
            // Left joins keep the link row even if a referenced producer or event group row is
            // absent; its columns are then NULL.
            builder.append(" LEFT JOIN PRODUCER T0 ON T.'PRODUCER_ID'=T0.'_id'");
            builder.append(" LEFT JOIN EVENT_GROUP T1 ON T.'EVENT_GROUP_ID'=T1.'_id'");
            // Ends with a space so callers can append their WHERE text without one.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ProducerEventGroup loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's columns from position 0; lock is true for a single load and false
        // inside the bulk loop, which already holds the lock.
        ProducerEventGroup entity = loadCurrent(cursor, 0, lock);
        // Joined columns follow this table's three, so the producer starts at offset 3 and the
        // event group at 3 plus the producer's column count.
        int offset = getAllColumns().length;

        Producer producer = loadCurrentOther(daoSession.getProducerDao(), cursor, offset);
         // The setter runs only when an object came back, leaving the field untouched otherwise.
         if(producer != null) {
            entity.setProducer(producer);
        }
        offset += daoSession.getProducerDao().getAllColumns().length;

        EventGroup event_group = loadCurrentOther(daoSession.getEventGroupDao(), cursor, offset);
         if(event_group != null) {
            entity.setEvent_group(event_group);
        }

        return entity;    
    }
    
    public ProducerEventGroup loadDeep(Long key) {
        // Fails for a composite key before building a single-column WHERE; a null key returns null
        // with no query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T's key column compared to ?, filled from key.toString(), so key 42 is bound as
        // "42".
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
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every exit path, including the exception above.
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new ProducerEventGroup objects. */
    public List<ProducerEventGroup> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Sized to the row count; with no rows the lock is skipped and an empty list comes back.
        List<ProducerEventGroup> list = new ArrayList<ProducerEventGroup>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock and one reservation for count entries cover the whole batch, which is
                // why rows load with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Released in finally so a failing row does not leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<ProducerEventGroup> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Unlike loadAllDeepFromCursor, this closes the cursor whatever the outcome.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ProducerEventGroup> queryDeep(String where, String... selectionArg) {
        // The caller's text follows the joined SELECT directly, so it must include WHERE and use
        // the T, T0 and T1 aliases, for example "WHERE T.'EVENT_GROUP_ID'=?" with "3".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
