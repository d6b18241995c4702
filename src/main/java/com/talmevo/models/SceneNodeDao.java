/*
 * Maps SceneNode rows of 25 columns between SQLite and entity objects through greenDAO's
 * AbstractDao, including a PARENT_ID column that holds another node's _id. bindValues and the two
 * readEntity methods convert each field by position, storing Dates as epoch milliseconds and
 * Floats in REAL columns. All three must follow the column order fixed by Properties and
 * createTable. _querySceneNode_Children lists the nodes whose PARENT_ID equals a given id. The
 * deep methods join the table to itself to load each node with its parent in one query. The
 * DaoSession given to the constructor is handed to attached entities and used to find this DAO
 * again for the join.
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
 * DAO for table "SCENE_NODE".
*/
public class SceneNodeDao extends AbstractDao<SceneNode, Long> {

    /**
     * The SQL strings below spell the table name literally, so renaming it means changing them
     * too.
     */
    public static final String TABLENAME = "SCENE_NODE";

    /**
     * Properties of entity SceneNode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal is its cursor column index and one less than its bind position.
         * The ordinals 0–24 must stay in step with createTable, bindValues and both readEntity
         * methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * The two Date properties live in INTEGER columns as milliseconds since the epoch.
         */
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Config_key = new Property(4, String.class, "config_key", false, "CONFIG_KEY");
        public final static Property Inside_id = new Property(5, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Node_type = new Property(7, String.class, "node_type", false, "NODE_TYPE");
        public final static Property Remote_id = new Property(8, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Search_string = new Property(9, String.class, "search_string", false, "SEARCH_STRING");
        public final static Property Section_id = new Property(10, String.class, "section_id", false, "SECTION_ID");
        /**
         * SORT_ORDER is a Double, while LATITUDE through H are Floats; all of them are REAL
         * columns in SQLite.
         */
        public final static Property Sort_order = new Property(11, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Sort_string = new Property(12, String.class, "sort_string", false, "SORT_STRING");
        public final static Property Title = new Property(13, String.class, "title", false, "TITLE");
        public final static Property Scene_id = new Property(14, String.class, "scene_id", false, "SCENE_ID");
        public final static Property Latitude = new Property(15, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(16, Float.class, "longitude", false, "LONGITUDE");
        public final static Property Altitude = new Property(17, Float.class, "altitude", false, "ALTITUDE");
        public final static Property Azimuth = new Property(18, Float.class, "azimuth", false, "AZIMUTH");
        public final static Property X = new Property(19, Float.class, "x", false, "X");
        public final static Property Y = new Property(20, Float.class, "y", false, "Y");
        public final static Property R = new Property(21, Float.class, "r", false, "R");
        public final static Property W = new Property(22, Float.class, "w", false, "W");
        public final static Property H = new Property(23, Float.class, "h", false, "H");
        /**
         * This holds another node's _id, and is the column that both the children query and the
         * deep self-join match on.
         */
        public final static Property ParentID = new Property(24, Long.class, "parentID", false, "PARENT_ID");
    };

    /**
     * This stays null with the one-argument constructor, but attachEntity and every deep query
     * read it, so those need the session-aware constructor.
     */
    private DaoSession daoSession;

    /**
     * This holds the most recently built children query and is replaced on each call of
     * _querySceneNode_Children.
     */
    private Query<SceneNode> sceneNode_ChildrenQuery;

    public SceneNodeDao(DaoConfig config) {
        super(config);
    }
    
    public SceneNodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is nullable, which is why bindValues skips nulls and readEntity
        // null-checks each column. INSIDE_ID is UNIQUE, so a second row with the same non-null
        // value fails to insert, while SQLite accepts any number of NULLs there. This definition
        // declares no foreign key or cascade for PARENT_ID.
        db.execSQL("CREATE TABLE " + constraint + "'SCENE_NODE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'CONFIG_KEY' TEXT," + // 4: config_key
                "'INSIDE_ID' TEXT UNIQUE ," + // 5: inside_id
                "'TYPE' TEXT," + // 6: type
                "'NODE_TYPE' TEXT," + // 7: node_type
                "'REMOTE_ID' TEXT," + // 8: remote_id
                "'SEARCH_STRING' TEXT," + // 9: search_string
                "'SECTION_ID' TEXT," + // 10: section_id
                "'SORT_ORDER' REAL," + // 11: sort_order
                "'SORT_STRING' TEXT," + // 12: sort_string
                "'TITLE' TEXT," + // 13: title
                "'SCENE_ID' TEXT," + // 14: scene_id
                "'LATITUDE' REAL," + // 15: latitude
                "'LONGITUDE' REAL," + // 16: longitude
                "'ALTITUDE' REAL," + // 17: altitude
                "'AZIMUTH' REAL," + // 18: azimuth
                "'X' REAL," + // 19: x
                "'Y' REAL," + // 20: y
                "'R' REAL," + // 21: r
                "'W' REAL," + // 22: w
                "'H' REAL," + // 23: h
                "'PARENT_ID' INTEGER);"); // 24: parentID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table also drops the automatic index SQLite keeps for the UNIQUE INSIDE_ID
        // column.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SCENE_NODE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SceneNode entity) {
        // The statement is reused, so clearing first makes every null field below stay NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns a new rowid for the INTEGER PRIMARY
        // KEY on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        // Dates are bound as getTime() milliseconds; for example, a Date one second after the
        // epoch is stored as 1000.
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            stmt.bindLong(3, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(4, updated_at.getTime());
        }
 
        String config_key = entity.getConfig_key();
        if (config_key != null) {
            stmt.bindString(5, config_key);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(6, inside_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String node_type = entity.getNode_type();
        if (node_type != null) {
            stmt.bindString(8, node_type);
        }
 
        String remote_id = entity.getRemote_id();
        if (remote_id != null) {
            stmt.bindString(9, remote_id);
        }
 
        String search_string = entity.getSearch_string();
        if (search_string != null) {
            stmt.bindString(10, search_string);
        }
 
        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(11, section_id);
        }
 
        // The Double binds directly. The Float fields that follow are widened to double for
        // bindDouble and later read back with getFloat.
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindDouble(12, sort_order);
        }
 
        String sort_string = entity.getSort_string();
        if (sort_string != null) {
            stmt.bindString(13, sort_string);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
 
        String scene_id = entity.getScene_id();
        if (scene_id != null) {
            stmt.bindString(15, scene_id);
        }
 
        // Bind positions continue as ordinal plus one: LATITUDE has ordinal 15 and binds at 16.
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(16, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(17, longitude);
        }
 
        Float altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(18, altitude);
        }
 
        Float azimuth = entity.getAzimuth();
        if (azimuth != null) {
            stmt.bindDouble(19, azimuth);
        }
 
        Float x = entity.getX();
        if (x != null) {
            stmt.bindDouble(20, x);
        }
 
        Float y = entity.getY();
        if (y != null) {
            stmt.bindDouble(21, y);
        }
 
        Float r = entity.getR();
        if (r != null) {
            stmt.bindDouble(22, r);
        }
 
        Float w = entity.getW();
        if (w != null) {
            stmt.bindDouble(23, w);
        }
 
        Float h = entity.getH();
        if (h != null) {
            stmt.bindDouble(24, h);
        }
 
        // Position 25 is ordinal 24 plus one. A null parentID leaves PARENT_ID NULL, so the node
        // has no parent row to join.
        Long parentID = entity.getParentID();
        if (parentID != null) {
            stmt.bindLong(25, parentID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(SceneNode entity) {
        super.attachEntity(entity);
        // This gives the entity the session so its relation getters and active operations can
        // reach the DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this node's columns start in the cursor row; in a deep query it is 0 for
        // the node itself and 25 for its parent.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SceneNode readEntity(Cursor cursor, int offset) {
        // Each column is null-checked so that SQL NULL stays a Java null instead of being read as
        // 0, 0.0 or an epoch-zero Date. The arguments follow the constructor's parameter order,
        // which must match the ordinals.
        SceneNode entity = new SceneNode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // config_key
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // inside_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // node_type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remote_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // search_string
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // section_id
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // sort_order
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sort_string
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // title
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // scene_id
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // latitude
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // longitude
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // altitude
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // azimuth
            cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19), // x
            cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20), // y
            cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21), // r
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // w
            cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // h
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24) // parentID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SceneNode entity, int offset) {
        // This overwrites an existing instance in place, using the same columns and conversions as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setConfig_key(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInside_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNode_type(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemote_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSearch_string(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSection_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSort_order(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setSort_string(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setScene_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLatitude(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setLongitude(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setAltitude(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setAzimuth(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setX(cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19));
        entity.setY(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        entity.setR(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        entity.setW(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setH(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setParentID(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SceneNode entity, long rowId) {
        // This writes SQLite's generated rowid back so the entity can be found by key after
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SceneNode entity) {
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
    
    /** Internal query to resolve the "sceneNode_Children" to-many relationship of SceneNode. */
    public List<SceneNode> _querySceneNode_Children(Long parentID, String additionalWhere) {
        // Each call builds a fresh query under the DAO lock. eq(null) leaves a placeholder at
        // parameter 0, and forCurrentThread returns a copy whose parameters this thread can set
        // without affecting other threads.
        Query<SceneNode> query;
        synchronized (this) {
            QueryBuilder<SceneNode> builder = queryBuilder();
            builder.where(Properties.ParentID.eq(null));
            // A null or empty additionalWhere adds nothing; any other text is ANDed in verbatim as
            // raw SQL.
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            sceneNode_ChildrenQuery = builder.build();
            query = sceneNode_ChildrenQuery.forCurrentThread();
        }
        // This replaces the eq(null) placeholder, so the list holds the nodes whose PARENT_ID
        // equals parentID.
        query.setParameter(0, parentID);
        return query.list();
    }

    /**
     * This caches the deep SQL, which is built once on first use.
     */
    private String selectDeep;

    /**
     * The node's columns come first under alias T, then the same table's columns under T0 for the
     * parent. Each row therefore has 50 columns: 0–24 for the node and 25–49 for its parent. LEFT
     * JOIN keeps nodes with no matching parent. The trailing space lets a WHERE clause follow.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSceneNodeDao().getAllColumns());
            builder.append(" FROM SCENE_NODE T");
            builder.append(" LEFT JOIN SCENE_NODE T0 ON T.'PARENT_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * offset starts at 25, the node's own column count, so the parent is read from index 25
     * onward. Its result goes to setParent without a null check.
     */
    protected SceneNode loadCurrentDeep(Cursor cursor, boolean lock) {
        SceneNode entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        SceneNode parent = loadCurrentOther(daoSession.getSceneNodeDao(), cursor, offset);
        entity.setParent(parent);

        return entity;    
    }
    
    /**
     * A null key returns null and no matching row returns null. More than one row throws
     * IllegalStateException. The cursor is closed in every case.
     */
    public SceneNode loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		// The key is bound as a string to the '?' that appendColumnsEqValue writes after T's
		// primary key column.
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this single load is not inside a batch that already holds
            // the identity scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new SceneNode objects. */
    public List<SceneNode> loadAllDeepFromCursor(Cursor cursor) {
        // If an identity scope exists, it is locked once for the whole batch and given room for
        // count entries. An empty cursor returns an empty list without locking.
        int count = cursor.getCount();
        List<SceneNode> list = new ArrayList<SceneNode>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // lock is false because the batch lock taken above already covers every row.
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
    
    /**
     * The cursor is closed even when loading throws.
     */
    protected List<SceneNode> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SceneNode> queryDeep(String where, String... selectionArg) {
        // where is appended right after the join, so it must carry its own keyword and may use the
        // aliases T and T0. For example, queryDeep("WHERE T.PARENT_ID=?", "7") lists node 7's
        // children, each loaded with node 7 as its parent.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
