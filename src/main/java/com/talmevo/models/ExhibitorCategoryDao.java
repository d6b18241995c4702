/*
 * Maps ExhibitorCategory entities, each pairing one exhibitor id with one category id, to rows of
 * the EXHIBITOR_CATEGORY table through greenDAO's AbstractDao. The static createTable and
 * dropTable manage the schema. bindValues writes an entity's fields into a statement by column
 * position, and the two readEntity methods read them back from a cursor at a given offset, so all
 * three must follow the column order set in Properties. The two _query methods list the link rows
 * for one category or for one exhibitor. The deep methods join each link row to its exhibitor and
 * category rows and split the combined cursor row by column counts, which needs the DaoSession
 * given to the second constructor.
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
 * DAO for table "EXHIBITOR_CATEGORY".
*/
public class ExhibitorCategoryDao extends AbstractDao<ExhibitorCategory, Long> {

    public static final String TABLENAME = "EXHIBITOR_CATEGORY";

    /**
     * Properties of entity ExhibitorCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, which equals the column's position in
         * createTable and its cursor offset in readEntity; bindValues uses the ordinal plus one as
         * the bind index. The id is the only primary key and maps to the '_id' column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExhibitorID = new Property(1, long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property CategoryID = new Property(2, long.class, "categoryID", false, "CATEGORY_ID");
    };

    /**
     * Null when the config-only constructor is used; getSelectDeep, loadCurrentDeep and
     * attachEntity all read it.
     */
    private DaoSession daoSession;

    /**
     * Each field holds the query built by the latest call of its _query method and is replaced on
     * every call while the DAO is locked.
     */
    private Query<ExhibitorCategory> category_ExhibitorsQuery;
    private Query<ExhibitorCategory> exhibitor_CategoriesQuery;

    public ExhibitorCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public ExhibitorCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The foreign keys cascade updates and deletes of EXHIBITOR and CATEGORY rows to their
        // link rows, but SQLite applies such clauses only when foreign key enforcement is on for
        // the connection.
        db.execSQL("CREATE TABLE " + constraint + "'EXHIBITOR_CATEGORY'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EXHIBITOR_ID' INTEGER NOT NULL ," + // 1: exhibitorID
                "'CATEGORY_ID' INTEGER NOT NULL ," + // 2: categoryID
                "FOREIGN KEY (EXHIBITOR_ID) REFERENCES EXHIBITOR(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (CATEGORY_ID) REFERENCES CATEGORY(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique index makes inserting a second row for the same exhibitor and category fail
        // with a constraint error. The same IF NOT EXISTS prefix is used here, so a repeat call
        // with ifNotExists true skips both the table and the index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EXHIBITOR_CATEGORY_EXHIBITOR_ID_CATEGORY_ID ON EXHIBITOR_CATEGORY " +
                "(EXHIBITOR_ID,CATEGORY_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXHIBITOR_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExhibitorCategory entity) {
        // Clearing first makes any parameter not bound below NULL instead of keeping a value left
        // from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the rowid, and updateKeyAfterInsert then
        // copies it into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getExhibitorID());
        stmt.bindLong(3, entity.getCategoryID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ExhibitorCategory entity) {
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
    public ExhibitorCategory readEntity(Cursor cursor, int offset) {
        // exhibitorID and categoryID are read without a null check because both columns are
        // declared NOT NULL.
        ExhibitorCategory entity = new ExhibitorCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // exhibitorID
            cursor.getLong(offset + 2) // categoryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExhibitorCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExhibitorID(cursor.getLong(offset + 1));
        entity.setCategoryID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExhibitorCategory entity, long rowId) {
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so the row id returned by the insert is
        // the new primary key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExhibitorCategory entity) {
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
    
    /** Internal query to resolve the "category_Exhibitors" to-many relationship of Category. */
    public List<ExhibitorCategory> _queryCategory_Exhibitors(long categoryID, String additionalWhere) {
        Query<ExhibitorCategory> query;
        synchronized (this) {
            QueryBuilder<ExhibitorCategory> builder = queryBuilder();
            // The null only reserves the query's single parameter at index 0, which setParameter
            // fills below. Any additionalWhere text is added as a second condition joined with
            // AND.
            builder.where(Properties.CategoryID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            category_ExhibitorsQuery = builder.build();
            // forCurrentThread returns a copy of the query for the calling thread, so setting its
            // parameter outside the lock does not touch other threads' copies.
            query = category_ExhibitorsQuery.forCurrentThread();
        }
        query.setParameter(0, categoryID);
        return query.list();
    }

    /** Internal query to resolve the "exhibitor_Categories" to-many relationship of Exhibitor. */
    public List<ExhibitorCategory> _queryExhibitor_Categories(long exhibitorID, String additionalWhere) {
        Query<ExhibitorCategory> query;
        synchronized (this) {
            QueryBuilder<ExhibitorCategory> builder = queryBuilder();
            builder.where(Properties.ExhibitorID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_CategoriesQuery = builder.build();
            query = exhibitor_CategoriesQuery.forCurrentThread();
        }
        query.setParameter(0, exhibitorID);
        return query.list();
    }

    private String selectDeep;

    /**
     * Built once and cached in selectDeep. Column blocks come in the order T, T0, T1, and
     * loadCurrentDeep reads them in that order. LEFT JOIN keeps a link row even when its exhibitor
     * or category row is missing. The trailing space lets a WHERE clause be appended directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getExhibitorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCategoryDao().getAllColumns());
            builder.append(" FROM EXHIBITOR_CATEGORY T");
            builder.append(" LEFT JOIN EXHIBITOR T0 ON T.'EXHIBITOR_ID'=T0.'_id'");
            builder.append(" LEFT JOIN CATEGORY T1 ON T.'CATEGORY_ID'=T1.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ExhibitorCategory loadCurrentDeep(Cursor cursor, boolean lock) {
        ExhibitorCategory entity = loadCurrent(cursor, 0, lock);
        // Worked example: the link table has 3 columns, so the exhibitor block starts at offset 3;
        // Exhibitor has 29 columns, so the category block starts at 3 + 29 = 32.
        int offset = getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
         // The relation is set only when an entity came back, so a null result leaves the entity's
         // current reference unchanged.
         if(exhibitor != null) {
            entity.setExhibitor(exhibitor);
        }
        offset += daoSession.getExhibitorDao().getAllColumns().length;

        Category category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
         if(category != null) {
            entity.setCategory(category);
        }

        return entity;    
    }
    
    public ExhibitorCategory loadDeep(Long key) {
        // Throws unless the table has exactly one primary key column. The appended key condition
        // has one '?' that is bound to the key's string form.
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
            // No row returns null, more than one row throws IllegalStateException, and the finally
            // block closes the cursor on every path.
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
    
    
    /** Reads all available rows from the given cursor and returns a list of new ExhibitorCategory objects. */
    public List<ExhibitorCategory> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ExhibitorCategory> list = new ArrayList<ExhibitorCategory>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries,
            // so each row is loaded with lock false. An empty cursor returns an empty list and
            // takes no lock.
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
    
    protected List<ExhibitorCategory> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ExhibitorCategory> queryDeep(String where, String... selectionArg) {
        // where is appended right after the SELECT text, so it must carry its own WHERE keyword,
        // for example "WHERE T.'CATEGORY_ID'=?" with the id as the single argument. The cursor is
        // closed after reading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
