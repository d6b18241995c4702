/*
 * Maps rows of a link table that pairs a producer id with an exhibitor id to ProducerExhibitor
 * objects and back, for the greenDAO framework, which calls the bind, read and key hooks here
 * during inserts, updates and loads. The static createTable and dropTable manage the schema,
 * including a unique index on the pair. Two relation queries let Producer and Exhibitor entities
 * list their link rows by id. The deep-load path builds one SELECT that left-joins both parent
 * tables and reads link, producer and exhibitor columns from consecutive cursor offsets. That path
 * needs the DaoSession passed to the two-argument constructor.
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
 * DAO for table "PRODUCER_EXHIBITOR".
*/
public class ProducerExhibitorDao extends AbstractDao<ProducerExhibitor, Long> {

    public static final String TABLENAME = "PRODUCER_EXHIBITOR";

    /**
     * Properties of entity ProducerExhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal matches the column's position: Id is ordinal 0, read at cursor offset+0 and
         * bound at statement index 1, so a bind index is always the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProducerID = new Property(1, long.class, "producerID", false, "PRODUCER_ID");
        public final static Property ExhibitorID = new Property(2, long.class, "exhibitorID", false, "EXHIBITOR_ID");
    };

    /**
     * Set only by the two-argument constructor; attachEntity and the deep-load methods reach the
     * producer and exhibitor DAOs through it, so they need it non-null.
     */
    private DaoSession daoSession;

    /**
     * Each holds the last query built by its relation method; every call rebuilds and replaces it
     * under the instance lock.
     */
    private Query<ProducerExhibitor> exhibitor_ProducersQuery;
    private Query<ProducerExhibitor> producer_ExhibitorsQuery;

    public ProducerExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    public ProducerExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both foreign keys cascade, so deleting or re-keying a producer or exhibitor row also
        // deletes or updates its link rows, provided SQLite foreign key enforcement is switched on
        // for the connection.
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCER_EXHIBITOR'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCER_ID' INTEGER NOT NULL ," + // 1: producerID
                "'EXHIBITOR_ID' INTEGER NOT NULL ," + // 2: exhibitorID
                "FOREIGN KEY (PRODUCER_ID) REFERENCES PRODUCER(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (EXHIBITOR_ID) REFERENCES EXHIBITOR(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique index on the pair rejects a second link between the same producer and
        // exhibitor, so inserting a duplicate pair fails.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PRODUCER_EXHIBITOR_PRODUCER_ID_EXHIBITOR_ID ON PRODUCER_EXHIBITOR " +
                "(PRODUCER_ID,EXHIBITOR_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCER_EXHIBITOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProducerExhibitor entity) {
        // The compiled statement is reused across entities, so old bindings are cleared first;
        // otherwise an id left from the previous entity would stay bound when this one has none.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound (SQL NULL), so the INTEGER PRIMARY KEY column gets
        // a new rowid from SQLite, which updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProducerID());
        stmt.bindLong(3, entity.getExhibitorID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ProducerExhibitor entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row at the given offset; a NULL column gives a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProducerExhibitor readEntity(Cursor cursor, int offset) {
        // The two ids come from NOT NULL columns, so they are read as primitives without a null
        // check.
        ProducerExhibitor entity = new ProducerExhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // producerID
            cursor.getLong(offset + 2) // exhibitorID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProducerExhibitor entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProducerID(cursor.getLong(offset + 1));
        entity.setExhibitorID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProducerExhibitor entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity so it can be found by key after the
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProducerExhibitor entity) {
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
    
    /** Internal query to resolve the "exhibitor_Producers" to-many relationship of Exhibitor. */
    public List<ProducerExhibitor> _queryExhibitor_Producers(long exhibitorID, String additionalWhere) {
        Query<ProducerExhibitor> query;
        // The shared query field is rebuilt and swapped under the lock; forCurrentThread returns a
        // copy for this thread, so setting the parameter after the lock is released does not
        // disturb other callers.
        synchronized (this) {
            QueryBuilder<ProducerExhibitor> builder = queryBuilder();
            // eq(null) only reserves parameter 0; the real exhibitor id is set on the per-thread
            // copy below. A null or empty additionalWhere adds nothing, otherwise its raw SQL text
            // is added as a further condition.
            builder.where(Properties.ExhibitorID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_ProducersQuery = builder.build();
            query = exhibitor_ProducersQuery.forCurrentThread();
        }
        query.setParameter(0, exhibitorID);
        return query.list();
    }

    /** Internal query to resolve the "producer_Exhibitors" to-many relationship of Producer. */
    public List<ProducerExhibitor> _queryProducer_Exhibitors(long producerID, String additionalWhere) {
        Query<ProducerExhibitor> query;
        synchronized (this) {
            QueryBuilder<ProducerExhibitor> builder = queryBuilder();
            // Same pattern as the exhibitor query: parameter 0 is reserved here and filled with
            // producerID after the lock.
            builder.where(Properties.ProducerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            producer_ExhibitorsQuery = builder.build();
            query = producer_ExhibitorsQuery.forCurrentThread();
        }
        query.setParameter(0, producerID);
        return query.list();
    }

    private String selectDeep;

    /**
     * Built once and cached. Column order: the 3 link columns under alias T, then every Producer
     * column under T0, then every Exhibitor column under T1. The trailing space lets callers
     * append "WHERE ..." directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProducerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getExhibitorDao().getAllColumns());
            builder.append(" FROM PRODUCER_EXHIBITOR T");
            // LEFT JOIN keeps the link row even when the parent row is absent, leaving that
            // parent's columns NULL.
            builder.append(" LEFT JOIN PRODUCER T0 ON T.'PRODUCER_ID'=T0.'_id'");
            builder.append(" LEFT JOIN EXHIBITOR T1 ON T.'EXHIBITOR_ID'=T1.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ProducerExhibitor loadCurrentDeep(Cursor cursor, boolean lock) {
        // Offsets follow the column order of getSelectDeep: link columns from 0, producer columns
        // from 3 (the link table's column count), exhibitor columns from 3 plus the producer
        // column count.
        ProducerExhibitor entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Producer producer = loadCurrentOther(daoSession.getProducerDao(), cursor, offset);
         // A null result from the left join leaves the relation unset instead of storing null.
         if(producer != null) {
            entity.setProducer(producer);
        }
        offset += daoSession.getProducerDao().getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
         if(exhibitor != null) {
            entity.setExhibitor(exhibitor);
        }

        return entity;    
    }
    
    public ProducerExhibitor loadDeep(Long key) {
        // Throws unless the entity has exactly one primary key column; a null key returns null
        // without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		// The key is passed as a string selection argument for the placeholder written into the
		// WHERE clause.
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows give null; more than one row, detected by the first row not being the
            // last, throws; the cursor is closed on every path.
            boolean available = cursor.moveToFirst();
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
    
    
    /** Reads all available rows from the given cursor and returns a list of new ProducerExhibitor objects. */
    public List<ProducerExhibitor> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // An empty cursor returns an empty list without touching the identity scope.
        List<ProducerExhibitor> list = new ArrayList<ProducerExhibitor>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count rows, so
            // each row is loaded with lock false instead of locking per row; the finally block
            // releases it even if a row fails.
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
    
    protected List<ProducerExhibitor> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor even when reading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ProducerExhibitor> queryDeep(String where, String... selectionArg) {
        // where is appended as-is after the deep SELECT, so it must begin with its own keyword
        // such as "WHERE" and use one '?' per selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
