/*
 * Maps MediaPartner entities to MEDIA_PARTNER rows for greenDAO: it creates and drops the table,
 * binds entity fields into statements by column position, reads them back from cursors, and
 * attaches each loaded entity to the session so its relation getters work. It also answers
 * TdomLoc's to-many query for partners by MAIN_LOCATION_ID. The deep methods LEFT JOIN TDOM_LOC in
 * one query so the main location comes back already set on the entity. Column order in Properties,
 * createTable, bindValues and readEntity has to stay in step.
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
 * DAO for table "MEDIA_PARTNER".
*/
public class MediaPartnerDao extends AbstractDao<MediaPartner, Long> {

    public static final String TABLENAME = "MEDIA_PARTNER";

    /**
     * Properties of entity MediaPartner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0-3 are the cursor offsets used by readKey and readEntity, and plus one they
         * are the bind positions in bindValues; the column names must match createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Inside_id = new Property(1, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property MainLocationId = new Property(3, Long.class, "mainLocationId", false, "MAIN_LOCATION_ID");
    };

    /**
     * Set only by the two-argument constructor; attachEntity hands it to each entity and the deep
     * methods fetch the TdomLoc DAO from it, so those need that constructor.
     */
    private DaoSession daoSession;

    /**
     * Keeps the last query built by _queryTdomLoc_Main_media_partners, which rebuilds and replaces
     * it on every call.
     */
    private Query<MediaPartner> tdomLoc_Main_media_partnersQuery;

    public MediaPartnerDao(DaoConfig config) {
        super(config);
    }
    
    public MediaPartnerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INSIDE_ID is UNIQUE, so inserting a second partner with the same non-null inside_id
        // fails in the database; MAIN_LOCATION_ID carries no foreign-key constraint.
        db.execSQL("CREATE TABLE " + constraint + "'MEDIA_PARTNER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INSIDE_ID' TEXT UNIQUE ," + // 1: inside_id
                "'TITLE' TEXT," + // 2: title
                "'MAIN_LOCATION_ID' INTEGER);"); // 3: mainLocationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDIA_PARTNER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MediaPartner entity) {
        // Statements are reused, so clearing first leaves a column NULL for a null field instead
        // of the value bound for the previous entity.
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
 
        Long mainLocationId = entity.getMainLocationId();
        if (mainLocationId != null) {
            stmt.bindLong(4, mainLocationId);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(MediaPartner entity) {
        super.attachEntity(entity);
        // Without the session, the entity's relation getters and its delete, update and refresh
        // throw DaoException as detached.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MediaPartner readEntity(Cursor cursor, int offset) {
        MediaPartner entity = new MediaPartner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inside_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // mainLocationId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MediaPartner entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInside_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMainLocationId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MediaPartner entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it is SQLite's rowid, so an entity inserted with a
        // null id receives the generated value here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MediaPartner entity) {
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
    
    /** Internal query to resolve the "tdomLoc_Main_media_partners" to-many relationship of TdomLoc. */
    public List<MediaPartner> _queryTdomLoc_Main_media_partners(Long mainLocationId, String additionalWhere) {
        Query<MediaPartner> query;
        synchronized (this) {
            QueryBuilder<MediaPartner> builder = queryBuilder();
            // The null is a placeholder at parameter index 0; the thread-local copy from
            // forCurrentThread gets the real mainLocationId below, so threads don't overwrite each
            // other's value.
            builder.where(Properties.MainLocationId.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                // Raw SQL fragment ANDed with the key condition; null or empty adds nothing.
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            tdomLoc_Main_media_partnersQuery = builder.build();
            query = tdomLoc_Main_media_partnersQuery.forCurrentThread();
        }
        query.setParameter(0, mainLocationId);
        return query.list();
    }

    private String selectDeep;

    /**
     * Built once and cached: T's columns, then T0's TdomLoc columns, ending in a space so a WHERE
     * clause can be appended directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTdomLocDao().getAllColumns());
            builder.append(" FROM MEDIA_PARTNER T");
            builder.append(" LEFT JOIN TDOM_LOC T0 ON T.'MAIN_LOCATION_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MediaPartner loadCurrentDeep(Cursor cursor, boolean lock) {
        MediaPartner entity = loadCurrent(cursor, 0, lock);
        // The row holds this entity's 4 columns first, so the TdomLoc columns start at offset 4.
        int offset = getAllColumns().length;

        TdomLoc main_location = loadCurrentOther(daoSession.getTdomLocDao(), cursor, offset);
        // setMain_location also copies the location's id into mainLocationId and records it as the
        // resolved key, so a later getMain_location returns it without another load.
        entity.setMain_location(main_location);

        return entity;    
    }
    
    public MediaPartner loadDeep(Long key) {
        // Deep loading binds one key value, so the entity must have exactly one primary-key
        // column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality on T's primary key with a placeholder, filled from keyArray with the
        // key's text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No first row means no match; a first row that isn't the last means the key matched
            // more than one row, which is treated as an error.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because, unlike the list path, no identity-scope lock is held
            // around this single row.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new MediaPartner objects. */
    public List<MediaPartner> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<MediaPartner> list = new ArrayList<MediaPartner>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch and sized for count entries, so
                // each row loads with lock false; finally unlocks even if a row fails.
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
    
    protected List<MediaPartner> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MediaPartner> queryDeep(String where, String... selectionArg) {
        // where goes right after the cached SELECT and JOIN text, so it should start with WHERE or
        // be empty; selectionArg fills its placeholders, and the cursor is closed before
        // returning.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
