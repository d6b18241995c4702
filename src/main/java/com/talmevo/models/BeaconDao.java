/*
 * Maps BEACON rows to Beacon entities through greenDAO's AbstractDao: each beacon has a text id
 * that must be unique, integer major and minor values, and nullable references to a beacon UUID
 * group and a scene node. createTable and dropTable manage the schema; bindValues writes the six
 * fields into a statement and readKey and readEntity rebuild them from a cursor at a given offset,
 * keeping NULL columns as Java nulls. Two _query methods list the beacons of one UUID group or one
 * scene node. The deep-load path left-joins BEACON_UUID_GROUP and SCENE_NODE in one SELECT and
 * loadCurrentDeep splits each row by column counts, which needs the daoSession set by the
 * two-argument constructor.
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
 * DAO for table "BEACON".
*/
public class BeaconDao extends AbstractDao<Beacon, Long> {

    public static final String TABLENAME = "BEACON";

    /**
     * Properties of entity Beacon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 follow the createTable column order and the offset+0..offset+5 reads in
         * readEntity; Id is the primary key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Inside_id = new Property(1, String.class, "inside_id", false, "INSIDE_ID");
        /**
         * major and minor are boxed Integers, so a beacon can store either as NULL.
         */
        public final static Property Major = new Property(2, Integer.class, "major", false, "MAJOR");
        public final static Property Minor = new Property(3, Integer.class, "minor", false, "MINOR");
        public final static Property BeaconUuidGroupID = new Property(4, Long.class, "beaconUuidGroupID", false, "BEACON_UUID_GROUP_ID");
        public final static Property SceneNodeID = new Property(5, Long.class, "sceneNodeID", false, "SCENE_NODE_ID");
    };

    /**
     * Assigned only by the two-argument constructor; attachEntity and the deep-load methods read
     * it.
     */
    private DaoSession daoSession;

    /**
     * Each holds the query last built by the matching _query method and is replaced on each call.
     */
    private Query<Beacon> beaconUuidGroup_BeaconsQuery;
    private Query<Beacon> sceneNode_BeaconsQuery;

    public BeaconDao(DaoConfig config) {
        super(config);
    }
    
    public BeaconDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INSIDE_ID is UNIQUE, so two beacons cannot share the same non-null inside_id, though
        // several NULLs are allowed; the two reference columns carry no foreign key clause here.
        db.execSQL("CREATE TABLE " + constraint + "'BEACON' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INSIDE_ID' TEXT UNIQUE ," + // 1: inside_id
                "'MAJOR' INTEGER," + // 2: major
                "'MINOR' INTEGER," + // 3: minor
                "'BEACON_UUID_GROUP_ID' INTEGER," + // 4: beaconUuidGroupID
                "'SCENE_NODE_ID' INTEGER);"); // 5: sceneNodeID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BEACON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Beacon entity) {
        // The reused statement is cleared so unbound parameters are NULL; each null field below is
        // skipped and stored as NULL, and the parameter index is the ordinal plus one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(2, inside_id);
        }
 
        Integer major = entity.getMajor();
        if (major != null) {
            // Integer values are widened to long for binding, and readEntity reads them back with
            // getInt.
            stmt.bindLong(3, major);
        }
 
        Integer minor = entity.getMinor();
        if (minor != null) {
            stmt.bindLong(4, minor);
        }
 
        Long beaconUuidGroupID = entity.getBeaconUuidGroupID();
        if (beaconUuidGroupID != null) {
            stmt.bindLong(5, beaconUuidGroupID);
        }
 
        Long sceneNodeID = entity.getSceneNodeID();
        if (sceneNodeID != null) {
            stmt.bindLong(6, sceneNodeID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Beacon entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, 0 unless they sit inside a
        // joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Beacon readEntity(Cursor cursor, int offset) {
        // Each column is NULL-checked first so a missing major, minor or reference comes back as
        // null rather than a number.
        Beacon entity = new Beacon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inside_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // major
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // minor
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // beaconUuidGroupID
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // sceneNodeID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Beacon entity, int offset) {
        // Refills an existing entity from the same six columns in the same order and with the same
        // NULL handling.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInside_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMajor(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMinor(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBeaconUuidGroupID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSceneNodeID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Beacon entity, long rowId) {
        // The insert's rowid becomes the entity's id so later updates and deletes reach the same
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Beacon entity) {
        // A null entity gives a null key instead of throwing.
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
    
    /** Internal query to resolve the "beaconUuidGroup_Beacons" to-many relationship of BeaconUuidGroup. */
    public List<Beacon> _queryBeaconUuidGroup_Beacons(Long beaconUuidGroupID, String additionalWhere) {
        // Adds BEACON_UUID_GROUP_ID = ? with a placeholder, then binds beaconUuidGroupID to
        // parameter 0 on a per-thread copy outside the lock; a non-empty additionalWhere is
        // combined with it as raw SQL. Group id 2 with no extra clause returns every beacon whose
        // BEACON_UUID_GROUP_ID is 2.
        Query<Beacon> query;
        synchronized (this) {
            QueryBuilder<Beacon> builder = queryBuilder();
            builder.where(Properties.BeaconUuidGroupID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            beaconUuidGroup_BeaconsQuery = builder.build();
            query = beaconUuidGroup_BeaconsQuery.forCurrentThread();
        }
        query.setParameter(0, beaconUuidGroupID);
        return query.list();
    }

    /** Internal query to resolve the "sceneNode_Beacons" to-many relationship of SceneNode. */
    public List<Beacon> _querySceneNode_Beacons(Long sceneNodeID, String additionalWhere) {
        // Same flow as _queryBeaconUuidGroup_Beacons but filtered on SCENE_NODE_ID, with
        // sceneNodeID bound to parameter 0.
        Query<Beacon> query;
        synchronized (this) {
            QueryBuilder<Beacon> builder = queryBuilder();
            builder.where(Properties.SceneNodeID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            sceneNode_BeaconsQuery = builder.build();
            query = sceneNode_BeaconsQuery.forCurrentThread();
        }
        query.setParameter(0, sceneNodeID);
        return query.list();
    }

    /**
     * Built on the first getSelectDeep call and then reused.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column order is BEACON as T, then all BEACON_UUID_GROUP columns as T0, then all
            // SCENE_NODE columns as T1; loadCurrentDeep depends on exactly this order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBeaconUuidGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getSceneNodeDao().getAllColumns());
            builder.append(" FROM BEACON T");
            // LEFT JOIN keeps beacons with no group or scene node, whose joined columns then come
            // back as NULLs.
            builder.append(" LEFT JOIN BEACON_UUID_GROUP T0 ON T.'BEACON_UUID_GROUP_ID'=T0.'_id'");
            builder.append(" LEFT JOIN SCENE_NODE T1 ON T.'SCENE_NODE_ID'=T1.'_id'");
            // The trailing space lets loadDeep and queryDeep append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Beacon loadCurrentDeep(Cursor cursor, boolean lock) {
        Beacon entity = loadCurrent(cursor, 0, lock);
        // Beacon has six columns, so the UUID group slice starts at 6 and the scene node slice at
        // 6 plus the group DAO's column count.
        int offset = getAllColumns().length;

        BeaconUuidGroup beacon_uuid_group = loadCurrentOther(daoSession.getBeaconUuidGroupDao(), cursor, offset);
        // The setter runs even when no group row matched and loadCurrentOther returned null.
        entity.setBeacon_uuid_group(beacon_uuid_group);
        offset += daoSession.getBeaconUuidGroupDao().getAllColumns().length;

        // Scene node is the last slice, so the offset is not advanced after it.
        SceneNode scene_node = loadCurrentOther(daoSession.getSceneNodeDao(), cursor, offset);
        entity.setScene_node(scene_node);

        return entity;    
    }
    
    public Beacon loadDeep(Long key) {
        // Needs a single primary-key column; a null key returns null before any SQL is run.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the T-prefixed primary-key column compared with ?, filled by the key's string
        // form in keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, several rows throw IllegalStateException, and the cursor is
            // closed in finally on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock true locks the identity scope for this one row; the list loader passes false
            // because it holds the lock around its whole loop.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new Beacon objects. */
    public List<Beacon> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Beacon> list = new ArrayList<Beacon>(count);
        
        // For a non-empty cursor the identity scope is locked and sized for count entries before
        // the loop and always unlocked in finally.
        if (cursor.moveToFirst()) {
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
        // An empty cursor yields an empty list; the cursor is left open for the caller.
        return list;
    }
    
    /**
     * Closes the cursor whether reading succeeds or throws.
     */
    protected List<Beacon> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Beacon> queryDeep(String where, String... selectionArg) {
        // where is appended right after the trailing space, so it must start with its own keyword,
        // for example "WHERE T.MAJOR=?"; selectionArg values fill the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
