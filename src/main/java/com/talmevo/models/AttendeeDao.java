/*
 * Maps Attendee objects to and from the ATTENDEE SQLite table through greenDAO's AbstractDao.
 * Column order is fixed as id, inside_id, title, exhibitorID: bindValues writes in that order and
 * readEntity reads back by the same positions. Each entity it attaches gets the DaoSession, which
 * makes the entity's lazy exhibitor getter and its delete/update/refresh work. It also answers the
 * Exhibitor-to-attendees relation query and offers "deep" loads that LEFT JOIN EXHIBITOR, so one
 * query fills both the attendee and its exhibitor; getSelectDeep builds that SQL once and caches
 * it for loadDeep and queryDeep.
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
 * DAO for table "ATTENDEE".
*/
public class AttendeeDao extends AbstractDao<Attendee, Long> {

    public static final String TABLENAME = "ATTENDEE";

    /**
     * Properties of entity Attendee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the column positions: bindValues binds at ordinal + 1 and
         * readEntity reads at offset + ordinal. The true flag marks id as the primary key stored
         * in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Inside_id = new Property(1, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ExhibitorID = new Property(3, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
    };

    /**
     * Only the two-argument constructor sets this. Deep loading and attachEntity need it, so those
     * paths require a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Holds the most recently built relation query. _queryExhibitor_Attendees builds a new one on
     * every call.
     */
    private Query<Attendee> exhibitor_AttendeesQuery;

    public AttendeeDao(DaoConfig config) {
        super(config);
    }
    
    public AttendeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INSIDE_ID is UNIQUE, so inserting a second row with the same non-null inside_id fails
        // with a constraint error. SQLite still allows several NULLs.
        db.execSQL("CREATE TABLE " + constraint + "'ATTENDEE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INSIDE_ID' TEXT UNIQUE ," + // 1: inside_id
                "'TITLE' TEXT," + // 2: title
                "'EXHIBITOR_ID' INTEGER);"); // 3: exhibitorID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ATTENDEE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Attendee entity) {
        // The statement is reused across entities. Clearing first makes a null field, whose bind
        // below is skipped, go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds NULL, so on insert SQLite assigns the INTEGER PRIMARY KEY itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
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
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Attendee entity) {
        super.attachEntity(entity);
        // Runs after the base class attach so that loaded or inserted entities carry the session
        // their relation getters need.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Attendee readEntity(Cursor cursor, int offset) {
        // The offset lets this reader parse attendee columns placed anywhere in a wider joined
        // row. loadCurrentDeep relies on this, using offset 0 for the attendee part.
        Attendee entity = new Attendee( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inside_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // exhibitorID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Attendee entity, int offset) {
        // Overwrites an existing instance in place instead of creating a new one, reading each
        // column at the same position as the constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInside_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExhibitorID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Attendee entity, long rowId) {
        // The insert's rowid becomes the entity's id. For example, inserting an entity with a null
        // id that SQLite stores as row 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Attendee entity) {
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
    
    /** Internal query to resolve the "exhibitor_Attendees" to-many relationship of Exhibitor. */
    public List<Attendee> _queryExhibitor_Attendees(Long exhibitorID, String additionalWhere) {
        Query<Attendee> query;
        synchronized (this) {
            QueryBuilder<Attendee> builder = queryBuilder();
            // The null is only a placeholder. setParameter(0, ...) below replaces it, which lets
            // one query shape serve any exhibitor.
            builder.where(Properties.ExhibitorID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                // additionalWhere is added to the SQL verbatim as an extra AND condition.
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_AttendeesQuery = builder.build();
            // The builder and the shared field are touched under the DAO lock. forCurrentThread
            // gives a per-thread copy, so setting the parameter outside the lock does not affect
            // other threads.
            query = exhibitor_AttendeesQuery.forCurrentThread();
        }
        query.setParameter(0, exhibitorID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Attendee columns (alias T) come first and exhibitor columns (alias T0) follow.
            // loadCurrentDeep depends on this order: with ATTENDEE's 4 columns, exhibitor columns
            // start at index 4.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getExhibitorDao().getAllColumns());
            builder.append(" FROM ATTENDEE T");
            // The LEFT JOIN keeps attendees whose EXHIBITOR_ID is null or matches no exhibitor;
            // their T0 columns come back NULL.
            builder.append(" LEFT JOIN EXHIBITOR T0 ON T.'EXHIBITOR_ID'=T0.'_id'");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Attendee loadCurrentDeep(Cursor cursor, boolean lock) {
        Attendee entity = loadCurrent(cursor, 0, lock);
        // The attendee's own column count, which is where the joined exhibitor columns begin.
        int offset = getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
        // Caches the joined exhibitor so getExhibitor does not query again. When the join found
        // none, setExhibitor(null) also sets exhibitorID to null, whatever the row's EXHIBITOR_ID
        // held.
        entity.setExhibitor(exhibitor);

        return entity;    
    }
    
    public Attendee loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		// The key is passed as a string bind argument for the "T._id = ?" condition built above.
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row gives null. A second row throws and reports the total count.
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
    
    
    /** Reads all available rows from the given cursor and returns a list of new Attendee objects. */
    public List<Attendee> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Attendee> list = new ArrayList<Attendee>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, which is why each row is
            // loaded with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocked in finally so that an exception while reading a row cannot leave the
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Attendee> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Attendee> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the cached select, so it must include the WHERE
        // keyword and use the T or T0 aliases, for example queryDeep("WHERE T.TITLE = ?", "x").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
