/*
 * Maps the EVENT_CATEGORY link table, where each row pairs one event id with one category id,
 * between SQLite rows and EventCategory objects on top of greenDAO's AbstractDao. The static
 * createTable and dropTable manage the schema. bindValues writes an entity into a statement, and
 * readKey and readEntity read it back, at column positions that follow the Properties ordinals.
 * The two _query methods fetch the link rows for one category or one event. The deep methods read
 * each row together with its Event and Category through one LEFT JOIN, reaching those DAOs through
 * the DaoSession given to the two-argument constructor.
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
 * DAO for table "EVENT_CATEGORY".
*/
public class EventCategoryDao extends AbstractDao<EventCategory, Long> {

    public static final String TABLENAME = "EVENT_CATEGORY";

    /**
     * Properties of entity EventCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key. Each ordinal is the offset added to the cursor
         * position in readKey and readEntity. bindValues binds each property at its ordinal plus
         * one because statement parameters count from 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * EventID and CategoryID are primitive long to match their NOT NULL columns, so unlike Id
         * they are never read back as null.
         */
        public final static Property EventID = new Property(1, long.class, "eventID", false, "EVENT_ID");
        public final static Property CategoryID = new Property(2, long.class, "categoryID", false, "CATEGORY_ID");
    };

    /**
     * Only the two-argument constructor sets this. attachEntity passes it to every entity, and the
     * deep-loading methods dereference it to reach the Event and Category DAOs, so those methods
     * need the session constructor.
     */
    private DaoSession daoSession;

    /**
     * Each field holds the query most recently built by its _query method. Every call replaces it
     * while holding the DAO's monitor.
     */
    private Query<EventCategory> category_EventsQuery;
    private Query<EventCategory> event_CategoriesQuery;

    public EventCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public EventCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix guards both the table and its index, so calling with true on an existing
        // schema creates neither twice.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // These cascades carry an update or delete of an event or category over to its link rows.
        // SQLite applies them only when foreign-key enforcement is switched on for the connection.
        db.execSQL("CREATE TABLE " + constraint + "'EVENT_CATEGORY'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_ID' INTEGER NOT NULL ," + // 1: eventID
                "'CATEGORY_ID' INTEGER NOT NULL ," + // 2: categoryID
                "FOREIGN KEY (EVENT_ID) REFERENCES EVENT(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (CATEGORY_ID) REFERENCES CATEGORY(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique pair index makes a second insert of the same event and category violate the
        // constraint instead of adding a duplicate link.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EVENT_CATEGORY_EVENT_ID_CATEGORY_ID ON EVENT_CATEGORY " +
                "(EVENT_ID,CATEGORY_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENT_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventCategory entity) {
        // Clearing first leaves parameter 1 NULL when the id is null, so SQLite assigns a fresh
        // _id instead of reusing a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Positions 2 and 3 are ordinals 1 and 2 plus one.
        stmt.bindLong(2, entity.getEventID());
        stmt.bindLong(3, entity.getCategoryID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(EventCategory entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, this DAO's session is stored on it as well.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, and a NULL _id is reported as null instead of being read
        // with getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventCategory readEntity(Cursor cursor, int offset) {
        // The offset lets this reader take the entity from any column position of a wider row,
        // such as the joined rows read in loadCurrentDeep.
        EventCategory entity = new EventCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // eventID
            cursor.getLong(offset + 2) // categoryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventCategory entity, int offset) {
        // Refreshes an existing object in place, using the same column layout as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventID(cursor.getLong(offset + 1));
        entity.setCategoryID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventCategory entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, so it aliases SQLite's rowid. The row id returned
        // by the insert is therefore the new key, and storing it keeps the object matched to its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventCategory entity) {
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
    
    /** Internal query to resolve the "category_Events" to-many relationship of Category. */
    public List<EventCategory> _queryCategory_Events(long categoryID, String additionalWhere) {
        Query<EventCategory> query;
        // The monitor covers building the query and storing it in the shared field.
        // forCurrentThread then gives this thread its own instance, so the setParameter below
        // affects only this call. For example, _queryCategory_Events(7, null) runs WHERE
        // CATEGORY_ID = 7 and returns every link row of category 7.
        synchronized (this) {
            QueryBuilder<EventCategory> builder = queryBuilder();
            // eq(null) only places a parameter; index 0 is filled with categoryID after the block.
            builder.where(Properties.CategoryID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                // A non-empty additionalWhere is added as raw SQL and ANDed with the category
                // condition. A null or empty string adds nothing.
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            category_EventsQuery = builder.build();
            query = category_EventsQuery.forCurrentThread();
        }
        query.setParameter(0, categoryID);
        return query.list();
    }

    /** Internal query to resolve the "event_Categories" to-many relationship of Event. */
    public List<EventCategory> _queryEvent_Categories(long eventID, String additionalWhere) {
        Query<EventCategory> query;
        // Follows the same steps as _queryCategory_Events, keyed on EVENT_ID and stored in
        // event_CategoriesQuery.
        synchronized (this) {
            QueryBuilder<EventCategory> builder = queryBuilder();
            builder.where(Properties.EventID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            event_CategoriesQuery = builder.build();
            query = event_CategoriesQuery.forCurrentThread();
        }
        query.setParameter(0, eventID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // The string is built on first use and then reused. Its columns come in the order T, T0,
        // T1 that loadCurrentDeep reads back, so changing either order without the other shifts
        // every offset.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCategoryDao().getAllColumns());
            builder.append(" FROM EVENT_CATEGORY T");
            builder.append(" LEFT JOIN EVENT T0 ON T.'EVENT_ID'=T0.'_id'");
            builder.append(" LEFT JOIN CATEGORY T1 ON T.'CATEGORY_ID'=T1.'_id'");
            // The trailing space lets loadDeep append "WHERE " and lets queryDeep append its
            // clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EventCategory loadCurrentDeep(Cursor cursor, boolean lock) {
        EventCategory entity = loadCurrent(cursor, 0, lock);
        // Related columns start after this table's own. For example, EventCategory has 3 columns,
        // so Event columns start at 3 and, after Event's 27, Category columns start at 30.
        int offset = getAllColumns().length;

        Event event = loadCurrentOther(daoSession.getEventDao(), cursor, offset);
         // When the LEFT JOIN finds no matching event, the loader gives null and the setter is
         // skipped; the category below is handled the same way.
         if(event != null) {
            entity.setEvent(event);
        }
        offset += daoSession.getEventDao().getAllColumns().length;

        Category category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
         if(category != null) {
            entity.setCategory(category);
        }

        return entity;    
    }
    
    public EventCategory loadDeep(Long key) {
        // A null key returns null without a query. Otherwise the key is bound as a string to an
        // equality on T's primary-key column, and the cursor is closed on every path.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row for a primary key is treated as an error rather than returning
                // the first match.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not running inside an identityScope.lock()
            // taken by a caller.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new EventCategory objects. */
    public List<EventCategory> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<EventCategory> list = new ArrayList<EventCategory>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and room is reserved for count
            // entries, so each row loads with lock false. finally unlocks even if a row throws. An
            // empty cursor skips the locking and yields an empty list. The cursor stays open for
            // the caller.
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
    
    protected List<EventCategory> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether reading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EventCategory> queryDeep(String where, String... selectionArg) {
        // where is appended straight after getSelectDeep's trailing space, so it must start with a
        // clause keyword such as WHERE, or be empty. Columns should be qualified as T, T0 or T1,
        // since _id exists in all three tables. Each selectionArg fills one ? in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
