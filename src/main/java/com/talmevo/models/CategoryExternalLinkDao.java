/*
 * Maps rows of the CATEGORY_MEDIA_PARTNER table to CategoryMediaPartner objects on top of
 * greenDAO's AbstractDao, where each row pairs one category id with one media partner id. The base
 * class drives inserts, loads and updates through bindValues, readEntity and updateKeyAfterInsert,
 * which all share one three-column order. The _query methods list the link rows for one side of
 * the relation. The deep methods run a single LEFT JOIN select, so each link arrives with its
 * Category and ExternalLink set.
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
 * DAO for table "CATEGORY_EXTERNAL_LINK".
*/
public class CategoryExternalLinkDao extends AbstractDao<CategoryExternalLink, Long> {

    public static final String TABLENAME = "CATEGORY_EXTERNAL_LINK";

    /**
     * Properties of entity CategoryExternalLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the createTable column order, the bind indexes 1 to 3 and the
         * readEntity offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CategoryID = new Property(1, long.class, "categoryID", false, "CATEGORY_ID");
        public final static Property ExternalLinkID = new Property(2, long.class, "externalLinkID", false, "EXTERNAL_LINK_ID");
    };

    /**
     * Set only by the two-argument constructor; attaching and deep loading read it.
     */
    private DaoSession daoSession;

    private Query<CategoryExternalLink> category_External_linksQuery;
    private Query<CategoryExternalLink> externalLink_CategoriesQuery;

    public CategoryExternalLinkDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryExternalLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The cascades remove or renumber link rows when their CATEGORY or EXTERNAL_LINK row is
        // deleted or its id changes, but SQLite applies them only while foreign-key enforcement is
        // on.
        db.execSQL("CREATE TABLE " + constraint + "'CATEGORY_EXTERNAL_LINK'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CATEGORY_ID' INTEGER NOT NULL ," + // 1: categoryID
                "'EXTERNAL_LINK_ID' INTEGER NOT NULL ," + // 2: externalLinkID
                "FOREIGN KEY (CATEGORY_ID) REFERENCES CATEGORY(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (EXTERNAL_LINK_ID) REFERENCES EXTERNAL_LINK(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // Each (category, external link) pair may appear only once; inserting the same pair again
        // fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CATEGORY_EXTERNAL_LINK_CATEGORY_ID_EXTERNAL_LINK_ID ON CATEGORY_EXTERNAL_LINK " +
                "(CATEGORY_ID,EXTERNAL_LINK_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY_EXTERNAL_LINK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CategoryExternalLink entity) {
        // The statement is reused, so clearing matters: without it, a null id would keep the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the INTEGER PRIMARY KEY;
        // updateKeyAfterInsert then copies that id back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both ids are primitive and their columns are NOT NULL, so they are always bound; an
        // unset one is written as 0.
        stmt.bindLong(2, entity.getCategoryID());
        stmt.bindLong(3, entity.getExternalLinkID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(CategoryExternalLink entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this reader work on joined cursors where this table does not start at
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CategoryExternalLink readEntity(Cursor cursor, int offset) {
        CategoryExternalLink entity = new CategoryExternalLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // categoryID
            cursor.getLong(offset + 2) // externalLinkID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CategoryExternalLink entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryID(cursor.getLong(offset + 1));
        entity.setExternalLinkID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CategoryExternalLink entity, long rowId) {
        // If SQLite stores the row as 42, the entity's id becomes 42 and 42 is returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CategoryExternalLink entity) {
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
    
    /** Internal query to resolve the "category_External_links" to-many relationship of Category. */
    public List<CategoryExternalLink> _queryCategory_External_links(long categoryID, String additionalWhere) {
        Query<CategoryExternalLink> query;
        // The shared query field is written under the DAO lock; forCurrentThread hands this thread
        // its own copy, so setting the parameter after the lock cannot disturb another thread.
        synchronized (this) {
            QueryBuilder<CategoryExternalLink> builder = queryBuilder();
            // eq(null) only reserves parameter 0, which setParameter fills with categoryID below.
            builder.where(Properties.CategoryID.eq(null));
            // A non-empty additionalWhere is added as raw SQL alongside the category condition;
            // null or empty adds nothing.
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            category_External_linksQuery = builder.build();
            query = category_External_linksQuery.forCurrentThread();
        }
        query.setParameter(0, categoryID);
        return query.list();
    }

    /** Internal query to resolve the "externalLink_Categories" to-many relationship of ExternalLink. */
    public List<CategoryExternalLink> _queryExternalLink_Categories(long externalLinkID, String additionalWhere) {
        Query<CategoryExternalLink> query;
        synchronized (this) {
            QueryBuilder<CategoryExternalLink> builder = queryBuilder();
            // Same scheme keyed on EXTERNAL_LINK_ID: parameter 0 is filled with externalLinkID
            // after the lock is released.
            builder.where(Properties.ExternalLinkID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            externalLink_CategoriesQuery = builder.build();
            query = externalLink_CategoriesQuery.forCurrentThread();
        }
        query.setParameter(0, externalLinkID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built once and cached; the column order is this table as T, then CATEGORY as T0, then
        // EXTERNAL_LINK as T1, matching how loadCurrentDeep walks the cursor.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getExternalLinkDao().getAllColumns());
            builder.append(" FROM CATEGORY_EXTERNAL_LINK T");
            // LEFT JOIN keeps link rows whose category or external link is missing; their joined
            // columns come back NULL.
            builder.append(" LEFT JOIN CATEGORY T0 ON T.'CATEGORY_ID'=T0.'_id'");
            builder.append(" LEFT JOIN EXTERNAL_LINK T1 ON T.'EXTERNAL_LINK_ID'=T1.'_id'");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected CategoryExternalLink loadCurrentDeep(Cursor cursor, boolean lock) {
        CategoryExternalLink entity = loadCurrent(cursor, 0, lock);
        // With three link columns and, say, five CATEGORY columns, CATEGORY is read from offset 3
        // and EXTERNAL_LINK from offset 8.
        int offset = getAllColumns().length;

        Category category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
         // A null result, as from an unmatched join, leaves the relation unset.
         if(category != null) {
            entity.setCategory(category);
        }
        offset += daoSession.getCategoryDao().getAllColumns().length;

        ExternalLink external_link = loadCurrentOther(daoSession.getExternalLinkDao(), cursor, offset);
         if(external_link != null) {
            entity.setExternal_link(external_link);
        }

        return entity;    
    }
    
    public CategoryExternalLink loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds T's primary key compared to a ? placeholder, which is bound to the key's decimal
        // string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and several rows throw; the finally closes the cursor on every
            // path.
            boolean available = cursor.moveToFirst();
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
    
    
    /** Reads all available rows from the given cursor and returns a list of new CategoryExternalLink objects. */
    public List<CategoryExternalLink> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<CategoryExternalLink> list = new ArrayList<CategoryExternalLink>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop, with room reserved for count
                // entries, which is why rows load with lock false; an empty cursor skips the lock
                // entirely.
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
    
    protected List<CategoryExternalLink> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CategoryExternalLink> queryDeep(String where, String... selectionArg) {
        // where follows the select's trailing space directly, so it must carry its own WHERE
        // keyword; selectionArg fills its ? marks in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
