/*
 * Maps Category entities to and from the CATEGORY SQLite table for greenDAO. Column positions must
 * agree across Properties, createTable, bindValues and both readEntity methods, from 0 (id) to 7
 * (sponsorID). Each entity loaded here gets the session attached, so the relation getters in
 * Category can run. Two relation queries find categories by parent or by sponsor. Deep loads fetch
 * a category, its parent category and its sponsoring exhibitor with one joined SELECT:
 * getSelectDeep builds and caches the SQL, loadDeep and queryDeep run it, and loadCurrentDeep
 * splits each row by column offsets.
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
 * DAO for table "CATEGORY".
*/
public class CategoryDao extends AbstractDao<Category, Long> {

    public static final String TABLENAME = "CATEGORY";

    /**
     * Properties of entity Category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position in a row read by readEntity; only Id is
         * flagged as the primary key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Inside_id = new Property(1, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Config_key = new Property(3, String.class, "config_key", false, "CONFIG_KEY");
        public final static Property Color = new Property(4, String.class, "color", false, "COLOR");
        public final static Property Data = new Property(5, String.class, "data", false, "DATA");
        public final static Property ParentID = new Property(6, Long.class, "parentID", false, "PARENT_ID");
        public final static Property SponsorID = new Property(7, Long.class, "sponsorID", false, "SPONSOR_ID");
    };

    /**
     * Set only by the two-argument constructor. attachEntity passes it to every entity, and the
     * deep loads look up the other DAOs through it, so those paths need that constructor.
     */
    private DaoSession daoSession;

    /**
     * Rebuilt on every relation query call, under this DAO's lock.
     */
    private Query<Category> category_ChildrenQuery;
    private Query<Category> exhibitor_Sponsored_categoriesQuery;

    public CategoryDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins "CREATE TABLE IF NOT EXISTS 'CATEGORY' (".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INSIDE_ID' TEXT UNIQUE ," + // 1: inside_id
                "'TITLE' TEXT," + // 2: title
                "'CONFIG_KEY' TEXT," + // 3: config_key
                "'COLOR' TEXT," + // 4: color
                "'DATA' TEXT," + // 5: data
                "'PARENT_ID' INTEGER," + // 6: parentID
                "'SPONSOR_ID' INTEGER);"); // 7: sponsorID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        // The statement is reused, and null fields below are skipped rather than bound. Clearing
        // first leaves those parameters NULL instead of keeping the previous entity's values. Bind
        // indexes are one-based, so Properties column n binds at n + 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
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
 
        String config_key = entity.getConfig_key();
        if (config_key != null) {
            stmt.bindString(4, config_key);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
 
        Long parentID = entity.getParentID();
        if (parentID != null) {
            stmt.bindLong(7, parentID);
        }
 
        Long sponsorID = entity.getSponsorID();
        if (sponsorID != null) {
            stmt.bindLong(8, sponsorID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Category entity) {
        super.attachEntity(entity);
        // Hands over the session after the base class has registered the entity, so the entity's
        // relation getters and its delete, update and refresh work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is 0 for plain reads and
        // larger in joined rows.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so SQL NULL becomes Java null rather than a numeric
        // or empty default.
        Category entity = new Category( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inside_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // config_key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // color
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // data
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // parentID
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // sponsorID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Overwrites every field of an existing instance in place, so a reused object keeps no
        // values from before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInside_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConfig_key(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSponsorID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Category entity, long rowId) {
        // Stores the row id SQLite assigned, so an entity inserted without an id gets its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Category entity) {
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
    
    /** Internal query to resolve the "category_Children" to-many relationship of Category. */
    public List<Category> _queryCategory_Children(Long parentID, String additionalWhere) {
        Query<Category> query;
        synchronized (this) {
            QueryBuilder<Category> builder = queryBuilder();
            // eq(null) only creates placeholder parameter 0, which setParameter fills with
            // parentID. A non-empty additionalWhere is raw SQL added as a further condition;
            // Category.getChildren() passes "", which adds nothing.
            builder.where(Properties.ParentID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            category_ChildrenQuery = builder.build();
            // Built under the lock, then copied for this thread so setParameter below cannot race
            // with another thread using the same query.
            query = category_ChildrenQuery.forCurrentThread();
        }
        query.setParameter(0, parentID);
        return query.list();
    }

    /** Internal query to resolve the "exhibitor_Sponsored_categories" to-many relationship of Exhibitor. */
    public List<Category> _queryExhibitor_Sponsored_categories(Long sponsorID, String additionalWhere) {
        Query<Category> query;
        synchronized (this) {
            QueryBuilder<Category> builder = queryBuilder();
            // Same pattern as the children query: placeholder 0 receives sponsorID below.
            builder.where(Properties.SponsorID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_Sponsored_categoriesQuery = builder.build();
            query = exhibitor_Sponsored_categoriesQuery.forCurrentThread();
        }
        query.setParameter(0, sponsorID);
        return query.list();
    }

    /**
     * Built once on first use and reused by every deep load.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns come in the order T (this category), then T0 (parent), then T1 (sponsor).
            // loadCurrentDeep depends on that order: with 8 category columns, parent columns start
            // at offset 8 and exhibitor columns at 16.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getExhibitorDao().getAllColumns());
            builder.append(" FROM CATEGORY T");
            // LEFT JOIN keeps categories that have no parent or sponsor; the joined columns then
            // come back as NULL.
            builder.append(" LEFT JOIN CATEGORY T0 ON T.'PARENT_ID'=T0.'_id'");
            builder.append(" LEFT JOIN EXHIBITOR T1 ON T.'SPONSOR_ID'=T1.'_id'");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Category loadCurrentDeep(Cursor cursor, boolean lock) {
        Category entity = loadCurrent(cursor, 0, lock);
        // Skips past this entity's own columns, 8 here, to reach the parent's.
        int offset = getAllColumns().length;

        Category parent = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
        // setParent records the parent's id as the resolved key, so a later getParent call can
        // return the joined parent without another load.
        entity.setParent(parent);
        offset += daoSession.getCategoryDao().getAllColumns().length;

        Exhibitor sponsor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
        entity.setSponsor(sponsor);

        return entity;    
    }
    
    public Category loadDeep(Long key) {
        // Deep loading by key needs exactly one primary key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Works on a copy so the WHERE clause never ends up in the cached SELECT.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test on T's key column with a placeholder, filled from keyArray.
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
            // lock is true because this single load does not hold the identity scope lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including both returns and the exception.
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new Category objects. */
    public List<Category> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Category> list = new ArrayList<Category>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, with room reserved for count
            // entities. That is why loadCurrentDeep runs with lock false; the finally block
            // releases the lock even if a row fails.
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
    
    protected List<Category> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Category> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the joined SELECT, so it should begin with "WHERE" and
        // refer to columns through the aliases T, T0 and T1. selectionArg fills its ?
        // placeholders, and the cursor is closed after reading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
