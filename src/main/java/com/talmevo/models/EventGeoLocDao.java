/*
 * Maps the EVENT_GEO_LOC link table, where each row pairs one EVENT id with one GEO_LOC id, onto
 * EventGeoLoc entities for greenDAO. The AbstractDao base class drives inserts and reads through
 * the bind, read and key hooks here, and all of them share one column order: _id, EVENT_ID,
 * GEO_LOC_ID. The two _query methods fetch link rows for one side of the relation. The deep
 * methods build a single SELECT that joins each link row to its Event and GeoLoc, then split every
 * cursor row back into three entities by column offset. Deep loading reads the other DAOs from the
 * DaoSession, so the session constructor must be the one used.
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
 * DAO for table "EVENT_GEO_LOC".
*/
public class EventGeoLocDao extends AbstractDao<EventGeoLoc, Long> {

    public static final String TABLENAME = "EVENT_GEO_LOC";

    /**
     * Properties of entity EventGeoLoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 to 2 are the cursor offsets that readKey and readEntity use, and they
         * must stay in step with the column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventID = new Property(1, long.class, "eventID", false, "EVENT_ID");
        public final static Property GeoLocID = new Property(2, long.class, "geoLocID", false, "GEO_LOC_ID");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity hands it to every loaded
     * entity, and the deep-select methods get the Event and GeoLoc DAOs from it.
     */
    private DaoSession daoSession;

    private Query<EventGeoLoc> event_Geo_locsQuery;
    private Query<EventGeoLoc> geoLoc_EventsQuery;

    public EventGeoLocDao(DaoConfig config) {
        super(config);
    }
    
    public EventGeoLocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // One flag controls both statements, so with ifNotExists the table and the index are each
        // skipped if they already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EVENT_GEO_LOC'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_ID' INTEGER NOT NULL ," + // 1: eventID
                "'GEO_LOC_ID' INTEGER NOT NULL ," + // 2: geoLocID
                "FOREIGN KEY (EVENT_ID) REFERENCES EVENT(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (GEO_LOC_ID) REFERENCES GEO_LOC(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique index on the (EVENT_ID, GEO_LOC_ID) pair allows only one link between the
        // same event and location, so inserting a duplicate pair fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EVENT_GEO_LOC_EVENT_ID_GEO_LOC_ID ON EVENT_GEO_LOC " +
                "(EVENT_ID,GEO_LOC_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENT_GEO_LOC'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventGeoLoc entity) {
        // The statement is reused across inserts, so old values must be cleared first; otherwise
        // an entity with a null id would keep the previous entity's id in slot 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With id left unbound the column is NULL, and because _id is INTEGER PRIMARY KEY, SQLite
        // assigns a fresh rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEventID());
        stmt.bindLong(3, entity.getGeoLocID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(EventGeoLoc entity) {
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
    public EventGeoLoc readEntity(Cursor cursor, int offset) {
        EventGeoLoc entity = new EventGeoLoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // eventID
            cursor.getLong(offset + 2) // geoLocID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventGeoLoc entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventID(cursor.getLong(offset + 1));
        entity.setGeoLocID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventGeoLoc entity, long rowId) {
        // _id is the rowid alias, so the rowid returned by the insert becomes the key; an entity
        // inserted with a null id that gets rowid 7 then reports getId() as 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventGeoLoc entity) {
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
    
    /** Internal query to resolve the "event_Geo_locs" to-many relationship of Event. */
    public List<EventGeoLoc> _queryEvent_Geo_locs(long eventID, String additionalWhere) {
        Query<EventGeoLoc> query;
        synchronized (this) {
            QueryBuilder<EventGeoLoc> builder = queryBuilder();
            // eq(null) leaves a placeholder at parameter index 0, which is filled with the real
            // event id after the lock.
            builder.where(Properties.EventID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            // A new query is built on every call because additionalWhere may differ each time; the
            // lock stops threads from interleaving on the shared field.
            event_Geo_locsQuery = builder.build();
            // forCurrentThread returns a copy owned by this thread, so setting its parameter
            // outside the lock does not affect other callers.
            query = event_Geo_locsQuery.forCurrentThread();
        }
        query.setParameter(0, eventID);
        return query.list();
    }

    /** Internal query to resolve the "geoLoc_Events" to-many relationship of GeoLoc. */
    public List<EventGeoLoc> _queryGeoLoc_Events(long geoLocID, String additionalWhere) {
        Query<EventGeoLoc> query;
        synchronized (this) {
            QueryBuilder<EventGeoLoc> builder = queryBuilder();
            builder.where(Properties.GeoLocID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            geoLoc_EventsQuery = builder.build();
            query = geoLoc_EventsQuery.forCurrentThread();
        }
        query.setParameter(0, geoLocID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built once and cached. The column groups come in the order T (this table), T0 (Event),
        // T1 (GeoLoc), and loadCurrentDeep depends on exactly this order to find each entity's
        // offset.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getGeoLocDao().getAllColumns());
            builder.append(" FROM EVENT_GEO_LOC T");
            // LEFT JOIN keeps a link row even when its Event or GeoLoc row is absent; those
            // columns then come back NULL.
            builder.append(" LEFT JOIN EVENT T0 ON T.'EVENT_ID'=T0.'_id'");
            builder.append(" LEFT JOIN GEO_LOC T1 ON T.'GEO_LOC_ID'=T1.'_id'");
            // The trailing space lets callers append a WHERE clause or other text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EventGeoLoc loadCurrentDeep(Cursor cursor, boolean lock) {
        EventGeoLoc entity = loadCurrent(cursor, 0, lock);
        // Event columns start right after this table's columns, so with its three columns the
        // Event data begins at cursor offset 3.
        int offset = getAllColumns().length;

        // The null check leaves the relation unset when no Event is read from the joined columns.
        Event event = loadCurrentOther(daoSession.getEventDao(), cursor, offset);
         if(event != null) {
            entity.setEvent(event);
        }
        // Adding the Event column count gives the start of the GeoLoc block; if Event had 5
        // columns, GeoLoc would start at 3 + 5 = 8.
        offset += daoSession.getEventDao().getAllColumns().length;

        GeoLoc geo_loc = loadCurrentOther(daoSession.getGeoLocDao(), cursor, offset);
         if(geo_loc != null) {
            entity.setGeo_loc(geo_loc);
        }

        return entity;    
    }
    
    public EventGeoLoc loadDeep(Long key) {
        // Loading by key requires a single primary-key column, _id, which the one bound key value
        // fills.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's primary key with a ? placeholder, which keyArray binds
        // as a string.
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
            // lock is true here because a single load does not already hold the identity scope,
            // unlike the list loader below.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new EventGeoLoc objects. */
    public List<EventGeoLoc> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor skips both the loop and the lock and returns an empty list.
        int count = cursor.getCount();
        List<EventGeoLoc> list = new ArrayList<EventGeoLoc>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for all rows and sized for count entries, which is
            // why loadCurrentDeep runs with lock false inside the loop.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally frees the scope even when reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<EventGeoLoc> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The cursor is closed whether loading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EventGeoLoc> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joins, so it must bring its own WHERE keyword and
        // may use the T, T0 and T1 aliases; an empty string returns every link row with its Event
        // and GeoLoc.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
