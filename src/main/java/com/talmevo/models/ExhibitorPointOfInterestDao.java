/*
 * Maps ExhibitorPointOfInterest objects to and from the EXHIBITOR_POINT_OF_INTEREST link table on
 * top of greenDAO's AbstractDao. The static createTable and dropTable manage the schema, while
 * bindValues, readKey, readEntity and updateKeyAfterInsert convert between entities and columns by
 * fixed position. The two _query methods list the links for one exhibitor or for one point of
 * interest. The deep-load methods join the exhibitor and point-of-interest tables in one query and
 * fill both relations of each link from the same cursor row. They reach the other DAOs through the
 * DaoSession passed to the second constructor.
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
 * DAO for table "EXHIBITOR_POINT_OF_INTEREST".
*/
public class ExhibitorPointOfInterestDao extends AbstractDao<ExhibitorPointOfInterest, Long> {

    public static final String TABLENAME = "EXHIBITOR_POINT_OF_INTEREST";

    /**
     * Properties of entity ExhibitorPointOfInterest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position, 0 to 2. It matches the cursor
         * offsets in readEntity and, plus one, the bind slots in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExhibitorID = new Property(1, long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property PointOfInterestID = new Property(2, long.class, "pointOfInterestID", false, "POINT_OF_INTEREST_ID");
    };

    /**
     * Null when the one-argument constructor is used. attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, so relation resolution and deep loading need the second
     * constructor.
     */
    private DaoSession daoSession;

    /**
     * Each _query method rebuilds its query on every call and stores the result in these fields.
     */
    private Query<ExhibitorPointOfInterest> exhibitor_Point_of_interestsQuery;
    private Query<ExhibitorPointOfInterest> pointOfInterest_ExhibitorsQuery;

    public ExhibitorPointOfInterestDao(DaoConfig config) {
        super(config);
    }
    
    public ExhibitorPointOfInterestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both foreign keys cascade when SQLite foreign-key enforcement is on. Deleting an
        // exhibitor or point of interest then removes its link rows, and changing its id updates
        // them.
        db.execSQL("CREATE TABLE " + constraint + "'EXHIBITOR_POINT_OF_INTEREST'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EXHIBITOR_ID' INTEGER NOT NULL ," + // 1: exhibitorID
                "'POINT_OF_INTEREST_ID' INTEGER NOT NULL ," + // 2: pointOfInterestID
                "FOREIGN KEY (EXHIBITOR_ID) REFERENCES EXHIBITOR(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (POINT_OF_INTEREST_ID) REFERENCES POINT_OF_INTEREST(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique index over the id pair allows one link per exhibitor and point of interest,
        // so inserting the same pair twice fails. It reuses the IF NOT EXISTS prefix so that a
        // repeated createTable(db, true) succeeds.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EXHIBITOR_POINT_OF_INTEREST_EXHIBITOR_ID_POINT_OF_INTEREST_ID ON EXHIBITOR_POINT_OF_INTEREST " +
                "(EXHIBITOR_ID,POINT_OF_INTEREST_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXHIBITOR_POINT_OF_INTEREST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExhibitorPointOfInterest entity) {
        // The statement is reused, so it is cleared first. With a null id, slot 1 stays NULL
        // instead of holding the previous entity's id, and SQLite then assigns the INTEGER PRIMARY
        // KEY.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slots 2 and 3 follow column order. Both values are primitive longs, so an id that was
        // never set is written as 0.
        stmt.bindLong(2, entity.getExhibitorID());
        stmt.bindLong(3, entity.getPointOfInterestID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ExhibitorPointOfInterest entity) {
        super.attachEntity(entity);
        // Gives each attached entity this DAO's session so its lazy getters and its delete, update
        // and refresh calls work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block. offset points at this table's _id
        // within a possibly wider joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExhibitorPointOfInterest readEntity(Cursor cursor, int offset) {
        ExhibitorPointOfInterest entity = new ExhibitorPointOfInterest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // exhibitorID
            cursor.getLong(offset + 2) // pointOfInterestID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExhibitorPointOfInterest entity, int offset) {
        // Overwrites every field of an existing object, for example when it is refreshed from the
        // database.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExhibitorID(cursor.getLong(offset + 1));
        entity.setPointOfInterestID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExhibitorPointOfInterest entity, long rowId) {
        // Writes the SQLite row id back so the entity holds its key after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExhibitorPointOfInterest entity) {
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
    
    /** Internal query to resolve the "exhibitor_Point_of_interests" to-many relationship of Exhibitor. */
    public List<ExhibitorPointOfInterest> _queryExhibitor_Point_of_interests(long exhibitorID, String additionalWhere) {
        Query<ExhibitorPointOfInterest> query;
        synchronized (this) {
            QueryBuilder<ExhibitorPointOfInterest> builder = queryBuilder();
            // eq(null) adds the condition with a placeholder value, which setParameter(0, ...)
            // later replaces with the real exhibitor id.
            builder.where(Properties.ExhibitorID.eq(null));
            // The extra text is added as a raw SQL condition ANDed with the id match; null or
            // empty text adds nothing.
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_Point_of_interestsQuery = builder.build();
            // forCurrentThread yields a query instance bound to the calling thread, so the
            // parameter can be set and the list read outside the lock.
            query = exhibitor_Point_of_interestsQuery.forCurrentThread();
        }
        query.setParameter(0, exhibitorID);
        return query.list();
    }

    /** Internal query to resolve the "pointOfInterest_Exhibitors" to-many relationship of PointOfInterest. */
    public List<ExhibitorPointOfInterest> _queryPointOfInterest_Exhibitors(long pointOfInterestID, String additionalWhere) {
        Query<ExhibitorPointOfInterest> query;
        synchronized (this) {
            QueryBuilder<ExhibitorPointOfInterest> builder = queryBuilder();
            // Same scheme as _queryExhibitor_Point_of_interests, matching on POINT_OF_INTEREST_ID.
            builder.where(Properties.PointOfInterestID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            pointOfInterest_ExhibitorsQuery = builder.build();
            query = pointOfInterest_ExhibitorsQuery.forCurrentThread();
        }
        query.setParameter(0, pointOfInterestID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built once and reused. The columns come in three blocks in the order T, T0, T1, and
        // loadCurrentDeep relies on that order when it computes offsets. LEFT JOIN keeps a link
        // row even when its exhibitor or point of interest is missing, and those columns then come
        // back null. The trailing space lets callers append WHERE text directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getExhibitorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPointOfInterestDao().getAllColumns());
            builder.append(" FROM EXHIBITOR_POINT_OF_INTEREST T");
            builder.append(" LEFT JOIN EXHIBITOR T0 ON T.'EXHIBITOR_ID'=T0.'_id'");
            builder.append(" LEFT JOIN POINT_OF_INTEREST T1 ON T.'POINT_OF_INTEREST_ID'=T1.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ExhibitorPointOfInterest loadCurrentDeep(Cursor cursor, boolean lock) {
        ExhibitorPointOfInterest entity = loadCurrent(cursor, 0, lock);
        // Related columns start right after this table's own columns. With three columns here, the
        // exhibitor block starts at offset 3 and the point-of-interest block at 3 plus the
        // exhibitor column count.
        int offset = getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
         // A null result, such as an unmatched LEFT JOIN, is skipped because setExhibitor throws
         // on null.
         if(exhibitor != null) {
            entity.setExhibitor(exhibitor);
        }
        offset += daoSession.getExhibitorDao().getAllColumns().length;

        PointOfInterest point_of_interest = loadCurrentOther(daoSession.getPointOfInterestDao(), cursor, offset);
         if(point_of_interest != null) {
            entity.setPoint_of_interest(point_of_interest);
        }

        return entity;    
    }
    
    public ExhibitorPointOfInterest loadDeep(Long key) {
        // Requires a single-column primary key, since only one key value is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the T primary-key column compared with a ? placeholder, which is then bound to
        // the key's string form.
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
            // lock is true here because no outer identity-scope lock is held, unlike in
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new ExhibitorPointOfInterest objects. */
    public List<ExhibitorPointOfInterest> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ExhibitorPointOfInterest> list = new ArrayList<ExhibitorPointOfInterest>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count entries, so
            // each row loads with lock false. The finally block releases the lock even when a row
            // fails.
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
        // An empty cursor returns an empty list without touching the identity scope. The cursor is
        // not closed here; loadDeepAllAndCloseCursor does that.
        return list;
    }
    
    protected List<ExhibitorPointOfInterest> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ExhibitorPointOfInterest> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joined SELECT. It must start with its own keyword,
        // such as WHERE, and use the T, T0 and T1 aliases; selectionArg fills its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
