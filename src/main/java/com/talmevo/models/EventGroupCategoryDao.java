/*
 * Persists EVENT_GROUP_CATEGORY link rows, each tying one EVENT_GROUP id to one CATEGORY id, as
 * EventGroupCategory entities under greenDAO. The AbstractDao base calls the bind, read and key
 * overrides here for inserts and loads, and they all rely on the column order _id, EVENT_GROUP_ID,
 * CATEGORY_ID. Two helper queries return the link rows for a given category or a given event
 * group. The deep methods issue one SELECT joining each link row to its EventGroup and Category,
 * then rebuild all three entities from consecutive column blocks of the cursor. Those deep methods
 * need the DaoSession passed to the two-argument constructor.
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
 * DAO for table "EVENT_GROUP_CATEGORY".
*/
public class EventGroupCategoryDao extends AbstractDao<EventGroupCategory, Long> {

    public static final String TABLENAME = "EVENT_GROUP_CATEGORY";

    /**
     * Properties of entity EventGroupCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals double as cursor offsets in readKey and readEntity, so they must match
         * the createTable column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventGroupID = new Property(1, long.class, "eventGroupID", false, "EVENT_GROUP_ID");
        public final static Property CategoryID = new Property(2, long.class, "categoryID", false, "CATEGORY_ID");
    };

    /**
     * Null if the DAO was built with only a DaoConfig; otherwise it is pushed into each attached
     * entity and used to reach the EventGroup and Category DAOs for joined loads.
     */
    private DaoSession daoSession;

    /**
     * Both query fields are reassigned under the DAO's monitor on every call to their _query
     * method.
     */
    private Query<EventGroupCategory> category_Event_groupsQuery;
    private Query<EventGroupCategory> eventGroup_CategoriesQuery;

    public EventGroupCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public EventGroupCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for CREATE TABLE and CREATE UNIQUE INDEX, so a repeat call
        // with ifNotExists true leaves both existing objects untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EVENT_GROUP_CATEGORY'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_GROUP_ID' INTEGER NOT NULL ," + // 1: eventGroupID
                "'CATEGORY_ID' INTEGER NOT NULL ," + // 2: categoryID
                "FOREIGN KEY (EVENT_GROUP_ID) REFERENCES EVENT_GROUP(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (CATEGORY_ID) REFERENCES CATEGORY(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique (EVENT_GROUP_ID, CATEGORY_ID) index allows only one link per group and
        // category pair; a duplicate insert raises a constraint failure.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EVENT_GROUP_CATEGORY_EVENT_GROUP_ID_CATEGORY_ID ON EVENT_GROUP_CATEGORY " +
                "(EVENT_GROUP_ID,CATEGORY_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENT_GROUP_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventGroupCategory entity) {
        // Clearing first matters because the compiled insert statement is shared; skipping it
        // would let an earlier entity's id survive when the current id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, and SQLite then generates the key for the INTEGER PRIMARY
        // KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEventGroupID());
        stmt.bindLong(3, entity.getCategoryID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(EventGroupCategory entity) {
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
    public EventGroupCategory readEntity(Cursor cursor, int offset) {
        // id is nullable in the cursor, but both foreign-key columns are NOT NULL, so they are
        // read as plain longs.
        EventGroupCategory entity = new EventGroupCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // eventGroupID
            cursor.getLong(offset + 2) // categoryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventGroupCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventGroupID(cursor.getLong(offset + 1));
        entity.setCategoryID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventGroupCategory entity, long rowId) {
        // The insert's rowid is the _id value, so it is copied back; for example, rowid 12 sets
        // the entity id to 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventGroupCategory entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query to resolve the "category_Event_groups" to-many relationship of Category. */
    public List<EventGroupCategory> _queryCategory_Event_groups(long categoryID, String additionalWhere) {
        Query<EventGroupCategory> query;
        synchronized (this) {
            QueryBuilder<EventGroupCategory> builder = queryBuilder();
            // The null placeholder becomes parameter 0, which is set to categoryID after the lock
            // is released.
            builder.where(Properties.CategoryID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            // Building anew each call lets additionalWhere vary between calls; null or empty adds
            // no extra condition, and other text is inserted as raw SQL.
            category_Event_groupsQuery = builder.build();
            // The per-thread copy is what makes the unsynchronized setParameter and list calls
            // below independent of other threads.
            query = category_Event_groupsQuery.forCurrentThread();
        }
        query.setParameter(0, categoryID);
        return query.list();
    }

    /** Internal query to resolve the "eventGroup_Categories" to-many relationship of EventGroup. */
    public List<EventGroupCategory> _queryEventGroup_Categories(long eventGroupID, String additionalWhere) {
        Query<EventGroupCategory> query;
        synchronized (this) {
            QueryBuilder<EventGroupCategory> builder = queryBuilder();
            builder.where(Properties.EventGroupID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            eventGroup_CategoriesQuery = builder.build();
            query = eventGroup_CategoriesQuery.forCurrentThread();
        }
        query.setParameter(0, eventGroupID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Cached on first use. Its column blocks run T (EVENT_GROUP_CATEGORY), T0 (EventGroup), T1
        // (Category), and this sequence fixes the offsets read in loadCurrentDeep.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEventGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCategoryDao().getAllColumns());
            builder.append(" FROM EVENT_GROUP_CATEGORY T");
            // Left joins return the link row even if the group or category row is missing, with
            // the joined columns NULL.
            builder.append(" LEFT JOIN EVENT_GROUP T0 ON T.'EVENT_GROUP_ID'=T0.'_id'");
            builder.append(" LEFT JOIN CATEGORY T1 ON T.'CATEGORY_ID'=T1.'_id'");
            // Ends with a space so loadDeep can append WHERE and queryDeep can append caller text
            // without a separator.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EventGroupCategory loadCurrentDeep(Cursor cursor, boolean lock) {
        EventGroupCategory entity = loadCurrent(cursor, 0, lock);
        // EventGroup data begins after this entity's three columns, at offset 3.
        int offset = getAllColumns().length;

        // When no EventGroup can be read from the joined block, the relation is simply not set.
        EventGroup event_group = loadCurrentOther(daoSession.getEventGroupDao(), cursor, offset);
         if(event_group != null) {
            entity.setEvent_group(event_group);
        }
        // Category data follows the EventGroup block; with 3 EventGroup columns it would start at
        // 3 + 3 = 6.
        offset += daoSession.getEventGroupDao().getAllColumns().length;

        Category category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
         if(category != null) {
            entity.setCategory(category);
        }

        return entity;    
    }
    
    public EventGroupCategory loadDeep(Long key) {
        // Requires exactly one primary-key column; a null key returns null before any query runs.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds T's primary-key equality with a placeholder bound from key.toString().
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // Matching more than one row for a key is treated as an error instead of silently
                // returning the first.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // A lone deep load locks the identity scope itself, so lock is true here.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new EventGroupCategory objects. */
    public List<EventGroupCategory> loadAllDeepFromCursor(Cursor cursor) {
        // For an empty cursor moveToFirst fails, so neither the lock nor the loop runs and an
        // empty list comes back.
        int count = cursor.getCount();
        List<EventGroupCategory> list = new ArrayList<EventGroupCategory>(count);
        
        if (cursor.moveToFirst()) {
            // Taking the scope lock once around the whole loop, with room reserved for count rows,
            // lets each loadCurrentDeep call run unlocked.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The finally block guarantees the scope is unlocked even if a row fails to load.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<EventGroupCategory> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor on both normal return and exception, so callers must not reuse it.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EventGroupCategory> queryDeep(String where, String... selectionArg) {
        // The caller's text follows the joins directly, so any filter must start with WHERE and
        // can refer to T, T0 and T1; an empty string loads every link row deeply.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
