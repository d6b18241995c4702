/*
 * Maps rows of the CATEGORY_MEDIA_PARTNER table to CategoryMediaPartner objects through greenDAO's
 * AbstractDao, where each row links one category id to one media partner id. The base class writes
 * and reads rows through bindValues, readEntity and updateKeyAfterInsert, all bound to the same
 * three-column order. The two _query methods return the link rows for one category or one media
 * partner. The deep-load methods issue one LEFT JOIN select, so each link comes back carrying its
 * Category and MediaPartner.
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
 * DAO for table "CATEGORY_MEDIA_PARTNER".
*/
public class CategoryMediaPartnerDao extends AbstractDao<CategoryMediaPartner, Long> {

    public static final String TABLENAME = "CATEGORY_MEDIA_PARTNER";

    /**
     * Properties of entity CategoryMediaPartner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * These ordinals fix the column order shared by createTable, the bind indexes 1 to 3 and
         * the readEntity offsets; all must change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CategoryID = new Property(1, long.class, "categoryID", false, "CATEGORY_ID");
        public final static Property MediaPartnerID = new Property(2, long.class, "mediaPartnerID", false, "MEDIA_PARTNER_ID");
    };

    /**
     * Assigned only by the two-argument constructor; attachEntity and the deep loaders depend on
     * it.
     */
    private DaoSession daoSession;

    private Query<CategoryMediaPartner> category_Media_partnersQuery;
    private Query<CategoryMediaPartner> mediaPartner_CategoriesQuery;

    public CategoryMediaPartnerDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryMediaPartnerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The ON DELETE and ON UPDATE cascades follow changes to the referenced CATEGORY and
        // MEDIA_PARTNER rows, but only while SQLite foreign-key enforcement is enabled.
        db.execSQL("CREATE TABLE " + constraint + "'CATEGORY_MEDIA_PARTNER'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CATEGORY_ID' INTEGER NOT NULL ," + // 1: categoryID
                "'MEDIA_PARTNER_ID' INTEGER NOT NULL ," + // 2: mediaPartnerID
                "FOREIGN KEY (CATEGORY_ID) REFERENCES CATEGORY(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (MEDIA_PARTNER_ID) REFERENCES MEDIA_PARTNER(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique index allows each (category, media partner) pair once; a repeated pair is
        // refused with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CATEGORY_MEDIA_PARTNER_CATEGORY_ID_MEDIA_PARTNER_ID ON CATEGORY_MEDIA_PARTNER " +
                "(CATEGORY_ID,MEDIA_PARTNER_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY_MEDIA_PARTNER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CategoryMediaPartner entity) {
        // Clearing is needed because the statement is reused; an unbound id must read as NULL, not
        // as the last entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite choose the INTEGER PRIMARY KEY, which
        // updateKeyAfterInsert later stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both foreign ids are primitive longs in NOT NULL columns, so they are always bound, and
        // an unset id is written as 0.
        stmt.bindLong(2, entity.getCategoryID());
        stmt.bindLong(3, entity.getMediaPartnerID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(CategoryMediaPartner entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Adding offset lets the key be read from joined cursors where this table's columns start
        // later.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CategoryMediaPartner readEntity(Cursor cursor, int offset) {
        CategoryMediaPartner entity = new CategoryMediaPartner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // categoryID
            cursor.getLong(offset + 2) // mediaPartnerID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CategoryMediaPartner entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryID(cursor.getLong(offset + 1));
        entity.setMediaPartnerID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CategoryMediaPartner entity, long rowId) {
        // If the insert lands as row 7, the id becomes 7 and 7 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CategoryMediaPartner entity) {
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
    
    /** Internal query to resolve the "category_Media_partners" to-many relationship of Category. */
    public List<CategoryMediaPartner> _queryCategory_Media_partners(long categoryID, String additionalWhere) {
        Query<CategoryMediaPartner> query;
        // The shared query field is assigned under the DAO lock; forCurrentThread gives this
        // thread a private copy, so the parameter set after the lock stays local to it.
        synchronized (this) {
            QueryBuilder<CategoryMediaPartner> builder = queryBuilder();
            // The null only creates placeholder 0, which is later filled with categoryID.
            builder.where(Properties.CategoryID.eq(null));
            // A non-empty additionalWhere is appended as raw SQL next to the category test; null
            // or empty adds nothing.
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            category_Media_partnersQuery = builder.build();
            query = category_Media_partnersQuery.forCurrentThread();
        }
        query.setParameter(0, categoryID);
        return query.list();
    }

    /** Internal query to resolve the "mediaPartner_Categories" to-many relationship of MediaPartner. */
    public List<CategoryMediaPartner> _queryMediaPartner_Categories(long mediaPartnerID, String additionalWhere) {
        Query<CategoryMediaPartner> query;
        synchronized (this) {
            QueryBuilder<CategoryMediaPartner> builder = queryBuilder();
            // Same pattern keyed on MEDIA_PARTNER_ID, with placeholder 0 later set to
            // mediaPartnerID.
            builder.where(Properties.MediaPartnerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            mediaPartner_CategoriesQuery = builder.build();
            query = mediaPartner_CategoriesQuery.forCurrentThread();
        }
        query.setParameter(0, mediaPartnerID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built on first use and cached; the columns come from this table as T, then CATEGORY as
        // T0, then MEDIA_PARTNER as T1, the order loadCurrentDeep expects.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getMediaPartnerDao().getAllColumns());
            builder.append(" FROM CATEGORY_MEDIA_PARTNER T");
            // LEFT JOIN still returns link rows whose category or media partner row is missing,
            // with NULL in the joined columns.
            builder.append(" LEFT JOIN CATEGORY T0 ON T.'CATEGORY_ID'=T0.'_id'");
            builder.append(" LEFT JOIN MEDIA_PARTNER T1 ON T.'MEDIA_PARTNER_ID'=T1.'_id'");
            // The trailing space lets a WHERE clause be appended directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected CategoryMediaPartner loadCurrentDeep(Cursor cursor, boolean lock) {
        CategoryMediaPartner entity = loadCurrent(cursor, 0, lock);
        // For example, with three link columns and four CATEGORY columns, CATEGORY reads start at
        // 3 and MEDIA_PARTNER reads start at 7.
        int offset = getAllColumns().length;

        Category category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
         // A null from an unmatched join leaves the relation unset.
         if(category != null) {
            entity.setCategory(category);
        }
        offset += daoSession.getCategoryDao().getAllColumns().length;

        MediaPartner media_partner = loadCurrentOther(daoSession.getMediaPartnerDao(), cursor, offset);
         if(media_partner != null) {
            entity.setMedia_partner(media_partner);
        }

        return entity;    
    }
    
    public CategoryMediaPartner loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Compares T's primary key with a ? placeholder, which is bound to key.toString().
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null and more than one row throws; the cursor is closed in
            // every case.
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
    
    
    /** Reads all available rows from the given cursor and returns a list of new CategoryMediaPartner objects. */
    public List<CategoryMediaPartner> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<CategoryMediaPartner> list = new ArrayList<CategoryMediaPartner>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The lock is taken once, with space reserved for count entries, so each row loads
                // with lock false; the finally always releases it, and an empty cursor never
                // locks.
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
    
    protected List<CategoryMediaPartner> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CategoryMediaPartner> queryDeep(String where, String... selectionArg) {
        // The where text is concatenated right after the select's trailing space, so it must start
        // with WHERE; selectionArg binds its ? marks in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
