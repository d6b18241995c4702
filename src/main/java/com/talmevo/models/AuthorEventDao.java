/*
 * Maps AuthorEvent objects to the AUTHOR_EVENT join table between PRODUCER and EVENT. The table
 * has cascading foreign keys and a unique index on the pair of ids. Three columns are bound and
 * read back by position in the order id, producerID, eventID. Two relation queries list the link
 * rows for one event or one producer. Deep loads LEFT JOIN both PRODUCER and EVENT, so one row
 * yields the link plus both ends; getSelectDeep builds that SQL once, and loadDeep, queryDeep and
 * loadAllDeepFromCursor share it.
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
 * DAO for table "AUTHOR_EVENT".
*/
public class AuthorEventDao extends AbstractDao<AuthorEvent, Long> {

    public static final String TABLENAME = "AUTHOR_EVENT";

    /**
     * Properties of entity AuthorEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class marks a primitive, non-null column, matching the NOT NULL clauses in
         * createTable.
         */
        public final static Property ProducerID = new Property(1, long.class, "producerID", false, "PRODUCER_ID");
        public final static Property EventID = new Property(2, long.class, "eventID", false, "EVENT_ID");
    };

    private DaoSession daoSession;

    /**
     * Each relation keeps its own most recently built query; both are rebuilt on every call.
     */
    private Query<AuthorEvent> event_AuthorsQuery;
    private Query<AuthorEvent> producer_Authored_eventsQuery;

    public AuthorEventDao(DaoConfig config) {
        super(config);
    }
    
    public AuthorEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ON DELETE CASCADE removes link rows when their producer or event row is deleted, but
        // SQLite enforces this only when foreign key support is switched on for the connection.
        db.execSQL("CREATE TABLE " + constraint + "'AUTHOR_EVENT'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCER_ID' INTEGER NOT NULL ," + // 1: producerID
                "'EVENT_ID' INTEGER NOT NULL ," + // 2: eventID
                "FOREIGN KEY (PRODUCER_ID) REFERENCES PRODUCER(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (EVENT_ID) REFERENCES EVENT(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The same constraint prefix also applies IF NOT EXISTS to the index. The index stops the
        // same producer and event pair from being stored twice.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_AUTHOR_EVENT_PRODUCER_ID_EVENT_ID ON AUTHOR_EVENT " +
                "(PRODUCER_ID,EVENT_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTHOR_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthorEvent entity) {
        // Clears the previous entity's values from the reused statement, so a null id goes in as
        // NULL and SQLite assigns the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // No null checks are needed here because both getters return primitive long.
        stmt.bindLong(2, entity.getProducerID());
        stmt.bindLong(3, entity.getEventID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(AuthorEvent entity) {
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
    public AuthorEvent readEntity(Cursor cursor, int offset) {
        // The producer and event columns are NOT NULL in the schema, so they are read without an
        // isNull check, unlike the id.
        AuthorEvent entity = new AuthorEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // producerID
            cursor.getLong(offset + 2) // eventID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthorEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProducerID(cursor.getLong(offset + 1));
        entity.setEventID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthorEvent entity, long rowId) {
        // Copies the new rowid into the entity, so a later getId() returns it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthorEvent entity) {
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
    
    /** Internal query to resolve the "event_Authors" to-many relationship of Event. */
    public List<AuthorEvent> _queryEvent_Authors(long eventID, String additionalWhere) {
        Query<AuthorEvent> query;
        synchronized (this) {
            QueryBuilder<AuthorEvent> builder = queryBuilder();
            // The null placeholder is replaced by setParameter(0, eventID) below. The DAO lock
            // guards the shared query field, and forCurrentThread gives this thread its own copy.
            builder.where(Properties.EventID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                // additionalWhere is added to the SQL verbatim as an extra AND condition.
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            event_AuthorsQuery = builder.build();
            query = event_AuthorsQuery.forCurrentThread();
        }
        query.setParameter(0, eventID);
        return query.list();
    }

    /** Internal query to resolve the "producer_Authored_events" to-many relationship of Producer. */
    public List<AuthorEvent> _queryProducer_Authored_events(long producerID, String additionalWhere) {
        Query<AuthorEvent> query;
        synchronized (this) {
            QueryBuilder<AuthorEvent> builder = queryBuilder();
            // Same pattern as _queryEvent_Authors, filtered on PRODUCER_ID instead.
            builder.where(Properties.ProducerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            producer_Authored_eventsQuery = builder.build();
            query = producer_Authored_eventsQuery.forCurrentThread();
        }
        query.setParameter(0, producerID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The column order T, T0, T1 fixes the offsets loadCurrentDeep reads: first link
            // columns, then producer columns, then event columns.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProducerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getEventDao().getAllColumns());
            builder.append(" FROM AUTHOR_EVENT T");
            // The LEFT JOINs keep link rows whose producer or event row is missing; those columns
            // come back NULL.
            builder.append(" LEFT JOIN PRODUCER T0 ON T.'PRODUCER_ID'=T0.'_id'");
            builder.append(" LEFT JOIN EVENT T1 ON T.'EVENT_ID'=T1.'_id'");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AuthorEvent loadCurrentDeep(Cursor cursor, boolean lock) {
        AuthorEvent entity = loadCurrent(cursor, 0, lock);
        // Starts at 3, AUTHOR_EVENT's column count, which is where the producer columns begin.
        int offset = getAllColumns().length;

        Producer producer = loadCurrentOther(daoSession.getProducerDao(), cursor, offset);
         // A missing producer is skipped because setProducer throws on null. The entity then keeps
         // the producerID read from the row.
         if(producer != null) {
            entity.setProducer(producer);
        }
        // Moves past the producer columns to the event block. With 3 link columns, event columns
        // start at 3 plus the producer column count.
        offset += daoSession.getProducerDao().getAllColumns().length;

        Event event = loadCurrentOther(daoSession.getEventDao(), cursor, offset);
         if(event != null) {
            entity.setEvent(event);
        }

        return entity;    
    }
    
    public AuthorEvent loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key condition on alias T, with the key bound below as a string
        // argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row gives null. More than one row throws and reports the count.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new AuthorEvent objects. */
    public List<AuthorEvent> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AuthorEvent> list = new ArrayList<AuthorEvent>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and unlocked in finally, so
            // each row loads with lock set to false.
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
    
    protected List<AuthorEvent> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // The cursor is closed even if loading a row throws.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AuthorEvent> queryDeep(String where, String... selectionArg) {
        // The where text follows the cached select directly, so it must include the WHERE keyword
        // and may use the T, T0 and T1 aliases.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
