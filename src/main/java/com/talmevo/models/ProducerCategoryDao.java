/*
 * Maps ProducerCategory link rows, each pairing one producer id with one category id, to and from
 * the PRODUCER_CATEGORY SQLite table through greenDAO's AbstractDao. The base class drives inserts
 * and loads through bindValues, readKey, readEntity and updateKeyAfterInsert, which all assume the
 * column order _id, PRODUCER_ID, CATEGORY_ID. The two _query methods filter on one foreign key to
 * serve the to-many relations. The deep-load methods join PRODUCER and CATEGORY into one SELECT
 * and fill the linked objects, which needs the DaoSession given to the two-argument constructor.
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
 * DAO for table "PRODUCER_CATEGORY".
*/
public class ProducerCategoryDao extends AbstractDao<ProducerCategory, Long> {

    public static final String TABLENAME = "PRODUCER_CATEGORY";

    /**
     * Properties of entity ProducerCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, which must match the column position in
         * createTable and the cursor offsets in readEntity; id is a nullable Long because a row
         * has no key until inserted, while both link ids are primitive long and stored NOT NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProducerID = new Property(1, long.class, "producerID", false, "PRODUCER_ID");
        public final static Property CategoryID = new Property(2, long.class, "categoryID", false, "CATEGORY_ID");
    };

    /**
     * Set only by the two-argument constructor and null otherwise; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it.
     */
    private DaoSession daoSession;

    /**
     * Hold the most recently built relation queries; each _query call rebuilds and replaces its
     * field while holding the DAO's lock.
     */
    private Query<ProducerCategory> category_ProducersQuery;
    private Query<ProducerCategory> producer_CategoriesQuery;

    public ProducerCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public ProducerCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the index statement below, so one flag makes both statements
        // tolerate existing objects.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Deleting or re-keying a producer or category cascades to its link rows, though SQLite
        // enforces foreign keys only when enforcement is switched on for the connection.
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCER_CATEGORY'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCER_ID' INTEGER NOT NULL ," + // 1: producerID
                "'CATEGORY_ID' INTEGER NOT NULL ," + // 2: categoryID
                "FOREIGN KEY (PRODUCER_ID) REFERENCES PRODUCER(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (CATEGORY_ID) REFERENCES CATEGORY(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique index on the pair keeps any producer and category from being linked twice;
        // inserting a repeated pair fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PRODUCER_CATEGORY_PRODUCER_ID_CATEGORY_ID ON PRODUCER_CATEGORY " +
                "(PRODUCER_ID,CATEGORY_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCER_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProducerCategory entity) {
        // The statement is reused, so clearing first keeps slot 1 NULL when id is null instead of
        // holding an earlier entity's key; SQLite then assigns a new rowid to the INTEGER PRIMARY
        // KEY.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProducerID());
        stmt.bindLong(3, entity.getCategoryID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ProducerCategory entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session, which is null if the one-argument constructor was
        // used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: 0 for a plain select, later in a
        // joined one; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProducerCategory readEntity(Cursor cursor, int offset) {
        // Reads in ordinal order from offset; at offset 0 the row (7, 3, 12) becomes id 7,
        // producer 3, category 12.
        ProducerCategory entity = new ProducerCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // producerID
            cursor.getLong(offset + 2) // categoryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProducerCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProducerID(cursor.getLong(offset + 1));
        entity.setCategoryID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProducerCategory entity, long rowId) {
        // Receives the rowid SQLite chose on insert and stores it in the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProducerCategory entity) {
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
    
    /** Internal query to resolve the "category_Producers" to-many relationship of Category. */
    public List<ProducerCategory> _queryCategory_Producers(long categoryID, String additionalWhere) {
        // Returns the link rows whose CATEGORY_ID equals categoryID, narrowed by additionalWhere,
        // raw SQL that is ANDed in as written when non-empty.
        Query<ProducerCategory> query;
        synchronized (this) {
            QueryBuilder<ProducerCategory> builder = queryBuilder();
            // eq(null) leaves placeholder 0, bound below after the query is built.
            builder.where(Properties.CategoryID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            // Building and taking the per-thread copy happen under the lock, so setting the
            // parameter below changes only this thread's copy.
            category_ProducersQuery = builder.build();
            query = category_ProducersQuery.forCurrentThread();
        }
        query.setParameter(0, categoryID);
        return query.list();
    }

    /** Internal query to resolve the "producer_Categories" to-many relationship of Producer. */
    public List<ProducerCategory> _queryProducer_Categories(long producerID, String additionalWhere) {
        // Same pattern as above, filtering on PRODUCER_ID with producerID bound to placeholder 0.
        Query<ProducerCategory> query;
        synchronized (this) {
            QueryBuilder<ProducerCategory> builder = queryBuilder();
            builder.where(Properties.ProducerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            producer_CategoriesQuery = builder.build();
            query = producer_CategoriesQuery.forCurrentThread();
        }
        query.setParameter(0, producerID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are listed as this table under alias T, then PRODUCER under T0, then
            // CATEGORY under T1; loadCurrentDeep's offsets depend on this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProducerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCategoryDao().getAllColumns());
            builder.append(" FROM PRODUCER_CATEGORY T");
            // LEFT JOIN keeps a link row whose producer or category row is missing; those joined
            // columns then come back NULL.
            builder.append(" LEFT JOIN PRODUCER T0 ON T.'PRODUCER_ID'=T0.'_id'");
            builder.append(" LEFT JOIN CATEGORY T1 ON T.'CATEGORY_ID'=T1.'_id'");
            // The trailing space lets loadDeep and queryDeep append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ProducerCategory loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed through: loadDeep passes true, while the bulk loader already holds the
        // identity scope lock and passes false.
        ProducerCategory entity = loadCurrent(cursor, 0, lock);
        // With the three properties above, producer columns start at offset 3 and category columns
        // at 3 plus the producer column count.
        int offset = getAllColumns().length;

        Producer producer = loadCurrentOther(daoSession.getProducerDao(), cursor, offset);
         if(producer != null) {
            entity.setProducer(producer);
        }
        offset += daoSession.getProducerDao().getAllColumns().length;

        Category category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
         if(category != null) {
            entity.setCategory(category);
        }

        return entity;    
    }
    
    public ProducerCategory loadDeep(Long key) {
        // Rejects a composite-key setup before the single-value WHERE is built; a null key returns
        // null without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds T's primary key comparison with a ? placeholder, bound to the key's text below; key
        // 42 is passed as "42".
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
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new ProducerCategory objects. */
    public List<ProducerCategory> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Presized to the row count; an empty cursor skips the loop and the lock and returns the
        // empty list.
        List<ProducerCategory> list = new ArrayList<ProducerCategory>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks the identity scope once for the whole batch and reserves room for count
                // entries, so each row loads with lock false.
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
    
    protected List<ProducerCategory> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor on every path, whereas loadAllDeepFromCursor leaves closing to its
            // caller.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ProducerCategory> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joined SELECT, so it must carry its own WHERE keyword
        // and use the T, T0 and T1 aliases, as in queryDeep("WHERE T.'PRODUCER_ID'=?", "5").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
