/*
 * Maps Ticket objects to rows of the TICKET SQLite table through greenDAO's AbstractDao, which
 * calls these hooks for inserts, updates, loads and key handling. Each of the seven properties has
 * an ordinal that is its column position in createTable, its 0-based cursor offset in readEntity
 * and, plus one, its 1-based parameter in bindValues, so all three must change together. Null
 * fields are written as SQL NULL and read back as null. When the DAO is built with a session, each
 * entity passed to attachEntity receives that session.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TICKET".
*/
public class TicketDao extends AbstractDao<Ticket, Long> {

    /**
     * createTable and dropTable repeat this table name inside their SQL strings, so a rename has
     * to change them as well.
     */
    public static final String TABLENAME = "TICKET";

    /**
     * Properties of entity Ticket.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name; Id is the only key and maps to _id, which as INTEGER PRIMARY KEY is SQLite's rowid
         * alias.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * INSIDE_ID is declared UNIQUE in createTable: inserting a second row with the same
         * non-null value fails, while SQLite lets many rows hold NULL in it.
         */
        public final static Property Inside_id = new Property(2, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Pass_data = new Property(4, String.class, "pass_data", false, "PASS_DATA");
        public final static Property Pdf_url = new Property(5, String.class, "pdf_url", false, "PDF_URL");
        public final static Property Qr_url = new Property(6, String.class, "qr_url", false, "QR_URL");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity hands it to each entity.
     */
    private DaoSession daoSession;

    public TicketDao(DaoConfig config) {
        super(config);
    }
    
    public TicketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'TICKET' (...) and
        // does nothing on an existing table; with false it fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TICKET' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT," + // 1: identifier
                "'INSIDE_ID' TEXT UNIQUE ," + // 2: inside_id
                "'NAME' TEXT," + // 3: name
                "'PASS_DATA' TEXT," + // 4: pass_data
                "'PDF_URL' TEXT," + // 5: pdf_url
                "'QR_URL' TEXT);"); // 6: qr_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TICKET'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Ticket entity) {
        // Clearing first matters because the statement may be reused: any field skipped below for
        // being null stays unbound and is written as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so SQLite assigns a new rowid, which
            // updateKeyAfterInsert then copies into the entity.
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(3, inside_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String pass_data = entity.getPass_data();
        if (pass_data != null) {
            stmt.bindString(5, pass_data);
        }
 
        String pdf_url = entity.getPdf_url();
        if (pdf_url != null) {
            // Parameters are 1-based, so Pdf_url with ordinal 5 binds at index 6 here but is read
            // from cursor column offset + 5.
            stmt.bindString(6, pdf_url);
        }
 
        String qr_url = entity.getQr_url();
        if (qr_url != null) {
            stmt.bindString(7, qr_url);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Ticket entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row: 0 for a plain query, higher when
        // they follow another entity's columns in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Ticket readEntity(Cursor cursor, int offset) {
        Ticket entity = new Ticket( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // inside_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pass_data
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pdf_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // qr_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Ticket entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, using the same column
        // layout as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInside_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPass_data(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPdf_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQr_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Ticket entity, long rowId) {
        // Copies the row id of a fresh insert into the entity so it can later be updated, deleted
        // or found by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Ticket entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class it may modify entities, such as setting the key
        // after an insert through updateKeyAfterInsert.
        return true;
    }
    
}
