/*
 * Maps BeaconUuidGroup objects to rows of the BEACON_UUID_GROUP SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the table, bindValues writes an entity into an
 * insert or update statement, and readKey and readEntity turn a cursor row back into an entity.
 * Column positions must agree everywhere: Properties ordinals, the CREATE column order, bind
 * indexes (ordinal plus one) and cursor offsets (offset plus ordinal). When a session is supplied,
 * attachEntity passes it to the entities the base class attaches, so they can reach their own DAO.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BEACON_UUID_GROUP".
*/
public class BeaconUuidGroupDao extends AbstractDao<BeaconUuidGroup, Long> {

    /**
     * Matches the quoted literal in createTable and dropTable, so a rename has to change all three
     * together.
     */
    public static final String TABLENAME = "BEACON_UUID_GROUP";

    /**
     * Properties of entity BeaconUuidGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the cursor offset used in readEntity and one less than the bind index
         * used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Inside_id = new Property(1, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Uuid = new Property(3, String.class, "uuid", false, "UUID");
        public final static Property Enter_message = new Property(4, String.class, "enter_message", false, "ENTER_MESSAGE");
        public final static Property Exit_message = new Property(5, String.class, "exit_message", false, "EXIT_MESSAGE");
    };

    /**
     * Stays null with the one-argument constructor, so attached entities then get a null session
     * and their delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public BeaconUuidGroupDao(DaoConfig config) {
        super(config);
    }
    
    public BeaconUuidGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so a row inserted with a null id
        // gets a generated key; INSIDE_ID is UNIQUE, so a second row with the same non-null
        // inside_id is rejected, while several NULLs are allowed.
        db.execSQL("CREATE TABLE " + constraint + "'BEACON_UUID_GROUP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INSIDE_ID' TEXT UNIQUE ," + // 1: inside_id
                "'TITLE' TEXT," + // 2: title
                "'UUID' TEXT," + // 3: uuid
                "'ENTER_MESSAGE' TEXT," + // 4: enter_message
                "'EXIT_MESSAGE' TEXT);"); // 5: exit_message
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BEACON_UUID_GROUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BeaconUuidGroup entity) {
        // The statement is reused from entity to entity and null fields are not bound, so without
        // clearing, a null title would carry over the previous entity's title instead of being
        // stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the id unbound stores NULL, which lets SQLite choose the key;
        // updateKeyAfterInsert then copies it back.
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
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        String enter_message = entity.getEnter_message();
        if (enter_message != null) {
            stmt.bindString(5, enter_message);
        }
 
        String exit_message = entity.getExit_message();
        if (exit_message != null) {
            stmt.bindString(6, exit_message);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(BeaconUuidGroup entity) {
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
    public BeaconUuidGroup readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor: with offset 0, id is column 0
        // and exit_message is column 5; with offset 6, they are columns 6 and 11.
        BeaconUuidGroup entity = new BeaconUuidGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inside_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // enter_message
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // exit_message
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BeaconUuidGroup entity, int offset) {
        // Overwrites every field in place, including resetting fields to null for NULL columns, so
        // a refreshed entity keeps no stale values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInside_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnter_message(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExit_message(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BeaconUuidGroup entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the rowId returned by the insert equals _id, so the
        // in-memory entity receives its database key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BeaconUuidGroup entity) {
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
    
}
