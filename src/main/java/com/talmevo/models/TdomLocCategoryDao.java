/*
 * Maps TdomLocCategory rows, each linking one TdomLoc id to one Category id, to and from the
 * TDOM_LOC_CATEGORY SQLite table for greenDAO's AbstractDao. The base class drives writing and
 * reading through bindValues, readKey, readEntity and updateKeyAfterInsert, all of which rely on
 * the column order fixed by Properties and createTable. The two _query methods fetch the link rows
 * for one category or one TdomLoc. The deep methods join both parent tables in one SELECT and
 * attach the parents to each loaded row. Deep loading reads daoSession, so it needs the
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
 * DAO for table "TDOM_LOC_CATEGORY".
*/
public class TdomLocCategoryDao extends AbstractDao<TdomLocCategory, Long> {

    public static final String TABLENAME = "TDOM_LOC_CATEGORY";

    /**
     * Properties of entity TdomLocCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions used by createTable, by bindValues (ordinal
         * plus one) and by readEntity (offset plus ordinal). Id is the only nullable property and
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TdomLocID = new Property(1, long.class, "tdomLocID", false, "TDOM_LOC_ID");
        public final static Property CategoryID = new Property(2, long.class, "categoryID", false, "CATEGORY_ID");
    };

    /**
     * Set only by the two-argument constructor and null otherwise, in which case getSelectDeep and
     * loadCurrentDeep fail with a NullPointerException when they reach it.
     */
    private DaoSession daoSession;

    /**
     * Each field holds the most recently built relation query, and every _query call overwrites
     * it.
     */
    private Query<TdomLocCategory> category_Tdom_locsQuery;
    private Query<TdomLocCategory> tdomLoc_CategoriesQuery;

    public TdomLocCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public TdomLocCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both foreign keys cascade, so deleting or renumbering a TdomLoc or Category row deletes
        // or updates its link rows. SQLite enforces them only when foreign key support is switched
        // on for the connection.
        db.execSQL("CREATE TABLE " + constraint + "'TDOM_LOC_CATEGORY'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TDOM_LOC_ID' INTEGER NOT NULL ," + // 1: tdomLocID
                "'CATEGORY_ID' INTEGER NOT NULL ," + // 2: categoryID
                "FOREIGN KEY (TDOM_LOC_ID) REFERENCES TDOM_LOC(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (CATEGORY_ID) REFERENCES CATEGORY(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique index allows each TdomLoc and Category pair at most once, so inserting the
        // same pair again fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TDOM_LOC_CATEGORY_TDOM_LOC_ID_CATEGORY_ID ON TDOM_LOC_CATEGORY " +
                "(TDOM_LOC_ID,CATEGORY_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TDOM_LOC_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TdomLocCategory entity) {
        // Bindings persist on a reused statement, so clearing first makes a null id go in as NULL,
        // letting SQLite assign the row id instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTdomLocID());
        stmt.bindLong(3, entity.getCategoryID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(TdomLocCategory entity) {
        super.attachEntity(entity);
        // Hands the entity the session given to the constructor, which is null with the
        // one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TdomLocCategory readEntity(Cursor cursor, int offset) {
        // Both link ids are NOT NULL columns, so they are read as primitives with no isNull check.
        TdomLocCategory entity = new TdomLocCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // tdomLocID
            cursor.getLong(offset + 2) // categoryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TdomLocCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTdomLocID(cursor.getLong(offset + 1));
        entity.setCategoryID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TdomLocCategory entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, an alias of SQLite's rowid, so the new row id becomes the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TdomLocCategory entity) {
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
    
    /** Internal query to resolve the "category_Tdom_locs" to-many relationship of Category. */
    public List<TdomLocCategory> _queryCategory_Tdom_locs(long categoryID, String additionalWhere) {
        Query<TdomLocCategory> query;
        synchronized (this) {
            QueryBuilder<TdomLocCategory> builder = queryBuilder();
            // eq(null) leaves a parameter slot, which setParameter(0, categoryID) fills below.
            builder.where(Properties.CategoryID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                // The extra text is added verbatim as a further SQL condition, combined with the
                // category match.
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            category_Tdom_locsQuery = builder.build();
            // forCurrentThread returns a copy for this thread, so setting its parameter after
            // leaving the lock does not disturb other threads.
            query = category_Tdom_locsQuery.forCurrentThread();
        }
        query.setParameter(0, categoryID);
        return query.list();
    }

    /** Internal query to resolve the "tdomLoc_Categories" to-many relationship of TdomLoc. */
    public List<TdomLocCategory> _queryTdomLoc_Categories(long tdomLocID, String additionalWhere) {
        Query<TdomLocCategory> query;
        synchronized (this) {
            QueryBuilder<TdomLocCategory> builder = queryBuilder();
            // Same build pattern as the category query, with the slot filled by tdomLocID.
            builder.where(Properties.TdomLocID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            tdomLoc_CategoriesQuery = builder.build();
            query = tdomLoc_CategoriesQuery.forCurrentThread();
        }
        query.setParameter(0, tdomLocID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns come in this order: this table's three, then every TdomLoc column, then
            // every Category column. loadCurrentDeep computes its offsets from this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTdomLocDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCategoryDao().getAllColumns());
            builder.append(" FROM TDOM_LOC_CATEGORY T");
            builder.append(" LEFT JOIN TDOM_LOC T0 ON T.'TDOM_LOC_ID'=T0.'_id'");
            builder.append(" LEFT JOIN CATEGORY T1 ON T.'CATEGORY_ID'=T1.'_id'");
            // The trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TdomLocCategory loadCurrentDeep(Cursor cursor, boolean lock) {
        TdomLocCategory entity = loadCurrent(cursor, 0, lock);
        // For example, this table has 3 columns, so the TdomLoc columns start at index 3, and the
        // Category columns start at 3 plus TdomLoc's 31 columns, which is 34.
        int offset = getAllColumns().length;

        TdomLoc tdom_loc = loadCurrentOther(daoSession.getTdomLocDao(), cursor, offset);
         // When the LEFT JOIN finds no parent, the loaded value is null and the relation is simply
         // left unset.
         if(tdom_loc != null) {
            entity.setTdom_loc(tdom_loc);
        }
        offset += daoSession.getTdomLocDao().getAllColumns().length;

        Category category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
         if(category != null) {
            entity.setCategory(category);
        }

        return entity;    
    }
    
    public TdomLocCategory loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // With a single primary key, this adds T's _id compared with one placeholder, which is
        // filled by the key as a string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws. A primary key match in the table as
            // created returns at most one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true because no identity-scope lock is held here. The bulk loader
            // passes false because it holds the lock for its whole loop.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new TdomLocCategory objects. */
    public List<TdomLocCategory> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<TdomLocCategory> list = new ArrayList<TdomLocCategory>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The scope is locked once for all rows and sized for count entries, and finally
            // releases it even if a row fails to load.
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
    
    protected List<TdomLocCategory> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TdomLocCategory> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joins and trailing space, so it must start with its
        // own keyword, e.g. "WHERE T.'CATEGORY_ID'=?" with one argument. The cursor is closed
        // after loading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
