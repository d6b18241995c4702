/*
 * Stores job offers, each with an inside_id, a title and optional exhibitor and producer IDs, in
 * SQLite through greenDAO's AbstractDao, mapping each entity to five columns by position.
 * createTable and dropTable manage the schema, while bindValues, readKey and the two readEntity
 * methods move values between entity fields and statement slots or cursor columns, using NULL for
 * absent fields. Two _query methods list the offers of one exhibitor or one producer. The
 * deep-load methods share one cached SELECT that LEFT JOINs both parents, so each cursor row fills
 * an offer and its exhibitor and producer, which needs the DaoSession from the second constructor.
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
 * DAO for table "JOB_OFFER".
*/
public class JobOfferDao extends AbstractDao<JobOffer, Long> {

    public static final String TABLENAME = "JOB_OFFER";

    /**
     * Properties of entity JobOffer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 fix each column's position: readEntity reads at offset plus ordinal and
         * bindValues binds at ordinal plus one, so ProducerID is read at offset+4 and bound at
         * index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Inside_id = new Property(1, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ExhibitorID = new Property(3, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property ProducerID = new Property(4, Long.class, "producerID", false, "PRODUCER_ID");
    };

    /**
     * Assigned only by the session constructor; the deep-load methods call through it, so a
     * config-only DAO cannot deep-load.
     */
    private DaoSession daoSession;

    /**
     * Each holds the last query built for its relation and is replaced on every _query call,
     * because the extra WHERE text may differ.
     */
    private Query<JobOffer> exhibitor_Job_offersQuery;
    private Query<JobOffer> producer_Job_offersQuery;

    public JobOfferDao(DaoConfig config) {
        super(config);
    }
    
    public JobOfferDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INSIDE_ID is UNIQUE, so a duplicate non-null inside_id is rejected while several NULLs
        // are allowed; EXHIBITOR_ID and PRODUCER_ID carry no foreign-key clauses, so nothing
        // checks that they name existing rows.
        db.execSQL("CREATE TABLE " + constraint + "'JOB_OFFER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INSIDE_ID' TEXT UNIQUE ," + // 1: inside_id
                "'TITLE' TEXT," + // 2: title
                "'EXHIBITOR_ID' INTEGER," + // 3: exhibitorID
                "'PRODUCER_ID' INTEGER);"); // 4: producerID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JOB_OFFER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, JobOffer entity) {
        // Clearing first stops a reused statement from keeping the previous offer's values in
        // slots skipped below; a null id lets SQLite assign a new rowid on insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Non-key fields are nullable and bound only when present.
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(2, inside_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        Long exhibitorID = entity.getExhibitorID();
        if (exhibitorID != null) {
            stmt.bindLong(4, exhibitorID);
        }
 
        Long producerID = entity.getProducerID();
        if (producerID != null) {
            stmt.bindLong(5, producerID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(JobOffer entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobOffer readEntity(Cursor cursor, int offset) {
        // Every column is null-checked because each may be NULL; getLong alone would turn NULL
        // into 0.
        JobOffer entity = new JobOffer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inside_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // exhibitorID
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // producerID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobOffer entity, int offset) {
        // Refills an existing offer in place using the same positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInside_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExhibitorID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProducerID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(JobOffer entity, long rowId) {
        // Stores the rowid SQLite chose, so an offer inserted without an id has its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JobOffer entity) {
        // A null entity returns a null key instead of throwing.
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
    
    /** Internal query to resolve the "exhibitor_Job_offers" to-many relationship of Exhibitor. */
    public List<JobOffer> _queryExhibitor_Job_offers(Long exhibitorID, String additionalWhere) {
        Query<JobOffer> query;
        synchronized (this) {
            QueryBuilder<JobOffer> builder = queryBuilder();
            // eq(null) builds a placeholder; the exhibitor ID is bound to parameter 0 after the
            // build, keeping the SQL text fixed for every ID.
            builder.where(Properties.ExhibitorID.eq(null));
            // Non-empty extra SQL is ANDed with the exhibitor match, e.g. "TITLE LIKE 'A%'" lists
            // only that exhibitor's offers titled with A.
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_Job_offersQuery = builder.build();
            // forCurrentThread returns this thread's own instance, so the parameter can be set
            // after the lock is released.
            query = exhibitor_Job_offersQuery.forCurrentThread();
        }
        query.setParameter(0, exhibitorID);
        return query.list();
    }

    /** Internal query to resolve the "producer_Job_offers" to-many relationship of Producer. */
    public List<JobOffer> _queryProducer_Job_offers(Long producerID, String additionalWhere) {
        Query<JobOffer> query;
        synchronized (this) {
            QueryBuilder<JobOffer> builder = queryBuilder();
            // Same placeholder pattern, with the producer ID bound to parameter 0 after the build.
            builder.where(Properties.ProducerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            producer_Job_offersQuery = builder.build();
            query = producer_Job_offersQuery.forCurrentThread();
        }
        query.setParameter(0, producerID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built on first use and cached for the DAO's lifetime.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Offer columns, then Exhibitor columns, then Producer columns; loadCurrentDeep reads
            // the offsets in this same order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getExhibitorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProducerDao().getAllColumns());
            builder.append(" FROM JOB_OFFER T");
            // LEFT JOINs keep offers without an exhibitor or producer row; those joined columns
            // come back NULL.
            builder.append(" LEFT JOIN EXHIBITOR T0 ON T.'EXHIBITOR_ID'=T0.'_id'");
            builder.append(" LEFT JOIN PRODUCER T1 ON T.'PRODUCER_ID'=T1.'_id'");
            // The trailing space lets WHERE text be appended directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected JobOffer loadCurrentDeep(Cursor cursor, boolean lock) {
        JobOffer entity = loadCurrent(cursor, 0, lock);
        // With five offer columns, Exhibitor fields start at index 5 and Producer fields at 5 plus
        // the Exhibitor column count.
        int offset = getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
        // Set even when no exhibitor comes back, so a missing parent leaves the reference null.
        entity.setExhibitor(exhibitor);
        offset += daoSession.getExhibitorDao().getAllColumns().length;

        Producer producer = loadCurrentOther(daoSession.getProducerDao(), cursor, offset);
        entity.setProducer(producer);

        return entity;    
    }
    
    public JobOffer loadDeep(Long key) {
        // Only a single-column key fits the one-value WHERE built below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		// The key is bound as text, e.g. 42 becomes "42".
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // This lone load takes the identity-scope lock itself, hence true.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new JobOffer objects. */
    public List<JobOffer> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<JobOffer> list = new ArrayList<JobOffer>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries,
            // so rows load with lock false; the finally unlocks even on failure.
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
    
    protected List<JobOffer> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The cursor is closed whether reading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<JobOffer> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joined SELECT, so it must start with WHERE or be
        // empty and use T for the offer table, e.g. "WHERE T.EXHIBITOR_ID = ?" with the exhibitor
        // ID as argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
