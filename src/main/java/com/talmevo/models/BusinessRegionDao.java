/*
 * Maps BusinessRegion objects to the three-column BUSINESS_REGION table through greenDAO's
 * AbstractDao: an id key, a unique inside_id and a title. The schema helpers create and drop the
 * table, bindValues fills an insert or update statement from an entity, and the readers build or
 * refill entities from a cursor row. The column order in Properties, CREATE, bind indexes and
 * cursor offsets must stay identical.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BUSINESS_REGION".
*/
public class BusinessRegionDao extends AbstractDao<BusinessRegion, Long> {

    public static final String TABLENAME = "BUSINESS_REGION";

    /**
     * Properties of entity BusinessRegion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 gives the cursor offset, and ordinal plus one gives the bind index, for the
         * _id key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Inside_id = new Property(1, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    };

    /**
     * Set only by the two-argument constructor; otherwise entities are attached with a null
     * session.
     */
    private DaoSession daoSession;

    public BusinessRegionDao(DaoConfig config) {
        super(config);
    }
    
    public BusinessRegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INSIDE_ID UNIQUE makes a repeated non-null inside_id fail on insert, and _id as INTEGER
        // PRIMARY KEY lets SQLite assign a key when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "'BUSINESS_REGION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INSIDE_ID' TEXT UNIQUE ," + // 1: inside_id
                "'TITLE' TEXT);"); // 2: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BUSINESS_REGION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BusinessRegion entity) {
        // Clearing first matters because null fields are skipped below; a reused statement would
        // otherwise keep the previous entity's value.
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
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(BusinessRegion entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null rather than 0, which getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BusinessRegion readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, so with offset 3 the id, inside_id and title come
        // from columns 3, 4 and 5.
        BusinessRegion entity = new BusinessRegion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inside_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // title
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BusinessRegion entity, int offset) {
        // Refills an existing instance, turning NULL columns into nulls so no earlier values
        // survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInside_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BusinessRegion entity, long rowId) {
        // The generated row id becomes the entity's id, so a later update or delete of this object
        // targets the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BusinessRegion entity) {
        // A null entity has no key and yields null instead of throwing.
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
