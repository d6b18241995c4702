/*
 * Maps NavigationNode objects to and from rows of the NAVIGATION_NODE table for greenDAO. The
 * static methods create and drop the table, and the overridden hooks copy fields into insert and
 * update statements and back out of cursors. Both directions work by column position, so
 * Properties, createTable, bindValues and readEntity must list the seven columns in one order.
 * Deep loading joins each row to its SCENE_NODE row in one query and builds both objects from the
 * same cursor row. It depends on the session passed to the two-argument constructor.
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
 * DAO for table "NAVIGATION_NODE".
*/
public class NavigationNodeDao extends AbstractDao<NavigationNode, Long> {

    public static final String TABLENAME = "NAVIGATION_NODE";

    /**
     * Properties of entity NavigationNode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position that readEntity adds to its offset. bindValues
         * uses that position plus one, because SQLite statement parameters are numbered from 1.
         * For example, X has position 3, is read from offset + 3 and is bound at parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Inside_id = new Property(1, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Map = new Property(2, String.class, "map", false, "MAP");
        public final static Property X = new Property(3, Float.class, "x", false, "X");
        public final static Property Y = new Property(4, Float.class, "y", false, "Y");
        public final static Property Z = new Property(5, Float.class, "z", false, "Z");
        /**
         * SCENE_NODE_ID is a plain integer column with no declared foreign-key constraint, so a
         * stored value need not match an existing scene node.
         */
        public final static Property SceneNodeID = new Property(6, Long.class, "sceneNodeID", false, "SCENE_NODE_ID");
    };

    /**
     * Only the two-argument constructor sets this, and it stays null otherwise. attachEntity
     * passes it to entities, and getSelectDeep and loadCurrentDeep read other DAOs from it.
     */
    private DaoSession daoSession;

    /**
     * Holds the most recently built relationship query. _querySceneNode_Navigation_points writes
     * it while holding this DAO's lock.
     */
    private Query<NavigationNode> sceneNode_Navigation_pointsQuery;

    public NavigationNodeDao(DaoConfig config) {
        super(config);
    }
    
    public NavigationNodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INSIDE_ID is UNIQUE, so inserting a second row with the same non-null inside_id fails
        // with a constraint error. The column order here fixes the positions that the Properties
        // ordinals refer to.
        db.execSQL("CREATE TABLE " + constraint + "'NAVIGATION_NODE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INSIDE_ID' TEXT UNIQUE ," + // 1: inside_id
                "'MAP' TEXT," + // 2: map
                "'X' REAL," + // 3: x
                "'Y' REAL," + // 4: y
                "'Z' REAL," + // 5: z
                "'SCENE_NODE_ID' INTEGER);"); // 6: sceneNodeID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NAVIGATION_NODE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NavigationNode entity) {
        // Clearing first sets every parameter to NULL. A field skipped below because it is null is
        // then written as NULL, instead of keeping a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns a new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(2, inside_id);
        }
 
        String map = entity.getMap();
        if (map != null) {
            stmt.bindString(3, map);
        }
 
        Float x = entity.getX();
        if (x != null) {
            // Float values are widened to double for binding. They come back as float through
            // getFloat in readEntity.
            stmt.bindDouble(4, x);
        }
 
        Float y = entity.getY();
        if (y != null) {
            stmt.bindDouble(5, y);
        }
 
        Float z = entity.getZ();
        if (z != null) {
            stmt.bindDouble(6, z);
        }
 
        Long sceneNodeID = entity.getSceneNodeID();
        if (sceneNodeID != null) {
            stmt.bindLong(7, sceneNodeID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(NavigationNode entity) {
        super.attachEntity(entity);
        // Hands the session to the entity so that its lazy relationship getter and its delete,
        // update and refresh methods can reach the DAOs. With a null session those calls throw
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset points at that block
        // whether the row stands alone (offset 0) or sits inside a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NavigationNode readEntity(Cursor cursor, int offset) {
        // Each cell is checked for SQL NULL before it is read, so a NULL cell gives a null field
        // rather than 0 or 0.0.
        NavigationNode entity = new NavigationNode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inside_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // map
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // x
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // y
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // z
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // sceneNodeID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NavigationNode entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same positions as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInside_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMap(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setX(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setY(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setZ(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setSceneNodeID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NavigationNode entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which SQLite uses as the rowid. The row id returned
        // by the insert is therefore the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NavigationNode entity) {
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
    
    /** Internal query to resolve the "sceneNode_Navigation_points" to-many relationship of SceneNode. */
    public List<NavigationNode> _querySceneNode_Navigation_points(Long sceneNodeID, String additionalWhere) {
        Query<NavigationNode> query;
        synchronized (this) {
            QueryBuilder<NavigationNode> builder = queryBuilder();
            // Passing null creates a placeholder that becomes query parameter 0 and is filled in
            // after the lock is released.
            builder.where(Properties.SceneNodeID.eq(null));
            // A null or empty additionalWhere adds nothing. Any other text is added as a raw SQL
            // condition next to the SCENE_NODE_ID test.
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            sceneNode_Navigation_pointsQuery = builder.build();
            // forCurrentThread gives a query instance bound to the calling thread. Setting its
            // parameter outside the lock therefore does not disturb other threads using the shared
            // field.
            query = sceneNode_Navigation_pointsQuery.forCurrentThread();
        }
        query.setParameter(0, sceneNodeID);
        return query.list();
    }

    /**
     * A SELECT prefix built on first use and reused by loadDeep and queryDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The scene node columns follow this table's columns, under alias T0. loadCurrentDeep
            // relies on this order to find where the scene node block starts.
            SqlUtils.appendColumns(builder, "T0", daoSession.getSceneNodeDao().getAllColumns());
            builder.append(" FROM NAVIGATION_NODE T");
            // The LEFT JOIN keeps navigation nodes whose SCENE_NODE_ID is null or unmatched. Their
            // T0 columns come back NULL.
            builder.append(" LEFT JOIN SCENE_NODE T0 ON T.'SCENE_NODE_ID'=T0.'_id'");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected NavigationNode loadCurrentDeep(Cursor cursor, boolean lock) {
        NavigationNode entity = loadCurrent(cursor, 0, lock);
        // This table has seven columns, so the scene node block starts at offset 7.
        int offset = getAllColumns().length;

        SceneNode scene_node = loadCurrentOther(daoSession.getSceneNodeDao(), cursor, offset);
        entity.setScene_node(scene_node);

        return entity;    
    }
    
    public NavigationNode loadDeep(Long key) {
        // Requires exactly one primary-key column. A null key returns null without running a
        // query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder on the primary key under alias T. The key
        // is passed as its decimal string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row returns null. More than one row throws, because a primary-key lookup must
            // match at most one row.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not already hold the identity scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new NavigationNode objects. */
    public List<NavigationNode> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<NavigationNode> list = new ArrayList<NavigationNode>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and sized for all rows, so
                // each row is loaded with lock false. The finally block releases the lock even if
                // a row fails to load.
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
    
    protected List<NavigationNode> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // The cursor is closed whether loading succeeds or throws.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<NavigationNode> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the cached prefix. It must therefore start with its own
        // WHERE keyword and name columns through the aliases T and T0. selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
