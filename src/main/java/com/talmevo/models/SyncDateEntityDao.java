/*
 * Maps SyncDateEntity objects to rows of the SYNC_DATE_ENTITY SQLite table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues writes an entity into a
 * prepared statement, and readKey and both readEntity methods turn cursor columns back into
 * values. One column order, id, count, limit, total, remaining_count, sync_point, is shared by
 * Properties, the CREATE statement, the 1-based bind indexes and the cursor offsets, so all of
 * these must change together. attachEntity hands the session to each entity, which is what enables
 * the entity's delete, update and refresh.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SYNC_DATE_ENTITY".
*/
public class SyncDateEntityDao extends AbstractDao<SyncDateEntity, Long> {

    public static final String TABLENAME = "SYNC_DATE_ENTITY";

    /**
     * Properties of entity SyncDateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to the cursor offset. Id
         * is flagged as the primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Count = new Property(1, Integer.class, "count", false, "COUNT");
        public final static Property Limit = new Property(2, Integer.class, "limit", false, "LIMIT");
        public final static Property Total = new Property(3, Integer.class, "total", false, "TOTAL");
        public final static Property Remaining_count = new Property(4, Integer.class, "remaining_count", false, "REMAINING_COUNT");
        public final static Property Sync_point = new Property(5, Long.class, "sync_point", false, "SYNC_POINT");
    };

    private DaoSession daoSession;

    public SyncDateEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor stores a session. With the config-only one, daoSession stays null and
     * attachEntity leaves entities detached.
     */
    public SyncDateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS, so running
        // it against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which makes it SQLite's row id. No column is NOT NULL, so
        // every field of the entity may be null.
        db.execSQL("CREATE TABLE " + constraint + "'SYNC_DATE_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COUNT' INTEGER," + // 1: count
                "'LIMIT' INTEGER," + // 2: limit
                "'TOTAL' INTEGER," + // 3: total
                "'REMAINING_COUNT' INTEGER," + // 4: remaining_count
                "'SYNC_POINT' INTEGER);"); // 5: sync_point
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SYNC_DATE_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SyncDateEntity entity) {
        // Clearing first ensures that a null field leaves its parameter unbound, which SQLite
        // treats as NULL, instead of keeping an earlier entity's value. Parameters are 1-based, so
        // ordinal n binds at index n+1; for example, limit at ordinal 2 binds at 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            // The Integer is unboxed and widened to long, because bindLong is used for every
            // integer column.
            stmt.bindLong(2, count);
        }
 
        Integer limit = entity.getLimit();
        if (limit != null) {
            stmt.bindLong(3, limit);
        }
 
        Integer total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(4, total);
        }
 
        Integer remaining_count = entity.getRemaining_count();
        if (remaining_count != null) {
            stmt.bindLong(5, remaining_count);
        }
 
        Long sync_point = entity.getSync_point();
        if (sync_point != null) {
            stmt.bindLong(6, sync_point);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(SyncDateEntity entity) {
        super.attachEntity(entity);
        // This passes this DAO's session into the entity so its delete, update and refresh have a
        // DAO to call.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code works
        // when they do not begin at 0. A NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SyncDateEntity readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter so that a NULL column becomes a null field rather
        // than a number read by getInt or getLong.
        SyncDateEntity entity = new SyncDateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // count
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // limit
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // total
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // remaining_count
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // sync_point
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SyncDateEntity entity, int offset) {
        // This fills an existing instance from the cursor and overwrites each field, setting it to
        // null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLimit(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTotal(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRemaining_count(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSync_point(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SyncDateEntity entity, long rowId) {
        // The SQLite row id returned by the insert becomes the entity's id, since _id aliases the
        // row id, and it is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SyncDateEntity entity) {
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
        // Returning true marks rows of this table as updatable through update statements.
        return true;
    }
    
}
