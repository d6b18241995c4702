/*
 * Maps NavigationPath rows, each a directed link from one navigation node to another, between the
 * NAVIGATION_PATH table and objects for greenDAO. Statements and cursors are handled by column
 * position, so Properties, createTable, bindValues and readEntity must keep the three columns in
 * one order. Deep loading joins NAVIGATION_NODE twice, once for each end of the link, and fills
 * both endpoints from one cursor row. It uses the session given to the two-argument constructor.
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
 * DAO for table "NAVIGATION_PATH".
*/
public class NavigationPathDao extends AbstractDao<NavigationPath, Long> {

    public static final String TABLENAME = "NAVIGATION_PATH";

    /**
     * Properties of entity NavigationPath.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Both endpoint ids are primitive long, so they can never be null in the entity. They are
         * stored in NOT NULL columns.
         */
        public final static Property NavigationNodeID = new Property(1, long.class, "navigationNodeID", false, "NAVIGATION_NODE_ID");
        public final static Property ToNavigationNodeID = new Property(2, long.class, "toNavigationNodeID", false, "TO_NAVIGATION_NODE_ID");
    };

    /**
     * Null unless the two-argument constructor was used. The deep-loading methods and attachEntity
     * read it.
     */
    private DaoSession daoSession;

    /**
     * Holds the latest relationship query. _queryNavigationNode_Paths rebuilds and stores it under
     * this DAO's lock.
     */
    private Query<NavigationPath> navigationNode_PathsQuery;

    public NavigationPathDao(DaoConfig config) {
        super(config);
    }
    
    public NavigationPathDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both endpoints reference NAVIGATION_NODE._id. When SQLite foreign-key enforcement is on,
        // deleting or renumbering a node deletes or updates every path that touches it.
        db.execSQL("CREATE TABLE " + constraint + "'NAVIGATION_PATH'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAVIGATION_NODE_ID' INTEGER NOT NULL ," + // 1: navigationNodeID
                "'TO_NAVIGATION_NODE_ID' INTEGER NOT NULL ," + // 2: toNavigationNodeID
                "FOREIGN KEY (NAVIGATION_NODE_ID) REFERENCES NAVIGATION_NODE(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (TO_NAVIGATION_NODE_ID) REFERENCES NAVIGATION_NODE(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique index allows a given from/to pair only once, so inserting the same link twice
        // fails. The reverse pair is a separate, allowed row. With ifNotExists the index is also
        // created only if missing.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_NAVIGATION_PATH_NAVIGATION_NODE_ID_TO_NAVIGATION_NODE_ID ON NAVIGATION_PATH " +
                "(NAVIGATION_NODE_ID,TO_NAVIGATION_NODE_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NAVIGATION_PATH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NavigationPath entity) {
        // Resets all parameters to NULL, so a null id from this entity does not reuse an id bound
        // earlier.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The endpoint ids are bound without a null check because their getters return primitives.
        stmt.bindLong(2, entity.getNavigationNodeID());
        stmt.bindLong(3, entity.getToNavigationNodeID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(NavigationPath entity) {
        super.attachEntity(entity);
        // Lets the entity resolve its endpoint nodes through the session after loading or
        // inserting.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NavigationPath readEntity(Cursor cursor, int offset) {
        // The endpoint columns are NOT NULL, so they are read without a null check. Only the key
        // may be null.
        NavigationPath entity = new NavigationPath( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // navigationNodeID
            cursor.getLong(offset + 2) // toNavigationNodeID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NavigationPath entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationNodeID(cursor.getLong(offset + 1));
        entity.setToNavigationNodeID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NavigationPath entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and aliases the rowid, so the insert's row id becomes the
        // path's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NavigationPath entity) {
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
    
    /** Internal query to resolve the "navigationNode_Paths" to-many relationship of NavigationNode. */
    public List<NavigationPath> _queryNavigationNode_Paths(long navigationNodeID, String additionalWhere) {
        Query<NavigationPath> query;
        synchronized (this) {
            QueryBuilder<NavigationPath> builder = queryBuilder();
            // The null value is a placeholder that becomes parameter 0, set below to the owning
            // node's id.
            builder.where(Properties.NavigationNodeID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            navigationNode_PathsQuery = builder.build();
            // A per-thread copy lets the parameter be set and the list run without holding the DAO
            // lock.
            query = navigationNode_PathsQuery.forCurrentThread();
        }
        // The result is every path whose NAVIGATION_NODE_ID equals the given id, that is, the
        // links leaving that node, further narrowed by additionalWhere if it was given.
        query.setParameter(0, navigationNodeID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The NAVIGATION_NODE column list appears twice: as T0 for the source node and as T1
            // for the destination. loadCurrentDeep reads the blocks in that same order.
            SqlUtils.appendColumns(builder, "T0", daoSession.getNavigationNodeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getNavigationNodeDao().getAllColumns());
            builder.append(" FROM NAVIGATION_PATH T");
            builder.append(" LEFT JOIN NAVIGATION_NODE T0 ON T.'NAVIGATION_NODE_ID'=T0.'_id'");
            // Both joins are LEFT JOINs, so a path whose endpoint row is missing still appears,
            // with NULL node columns.
            builder.append(" LEFT JOIN NAVIGATION_NODE T1 ON T.'TO_NAVIGATION_NODE_ID'=T1.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected NavigationPath loadCurrentDeep(Cursor cursor, boolean lock) {
        NavigationPath entity = loadCurrent(cursor, 0, lock);
        // A path has three columns, so the source node block starts at offset 3. After adding the
        // node column count (seven in NavigationNodeDao.Properties), the destination block starts
        // at offset 10.
        int offset = getAllColumns().length;

        NavigationNode navigation_node = loadCurrentOther(daoSession.getNavigationNodeDao(), cursor, offset);
         // The relation is set only when loadCurrentOther returned a node. Otherwise the entity's
         // source relation is left as it was.
         if(navigation_node != null) {
            entity.setNavigation_node(navigation_node);
        }
        // The offset moves past the whole source block even when no node was found, because those
        // columns are present in every row.
        offset += daoSession.getNavigationNodeDao().getAllColumns().length;

        NavigationNode to_navigation_node = loadCurrentOther(daoSession.getNavigationNodeDao(), cursor, offset);
         if(to_navigation_node != null) {
            entity.setTo_navigation_node(to_navigation_node);
        }

        return entity;    
    }
    
    public NavigationPath loadDeep(Long key) {
        // Requires a single primary-key column. A null key returns null without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds a ? placeholder test on the path's primary key under alias T, filled with the key's
        // string form.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row returns null. A second row throws, since an id lookup must be unique.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Locks the identity scope for this single row, because no batch lock is held.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new NavigationPath objects. */
    public List<NavigationPath> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<NavigationPath> list = new ArrayList<NavigationPath>(count);
        
        // An empty cursor skips locking and returns an empty list.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the batch and sized for count rows, so
                // loadCurrentDeep runs with lock false. The finally block unlocks even on failure.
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
    
    protected List<NavigationPath> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Closes the cursor even if building a path throws.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<NavigationPath> queryDeep(String where, String... selectionArg) {
        // where follows the prefix unchanged. It must supply its own WHERE keyword and use the
        // aliases T, T0 and T1. selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
