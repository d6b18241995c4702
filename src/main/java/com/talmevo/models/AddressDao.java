/*
 * Maps Address entities to and from the SQLite table ADDRESS. It creates and drops the table,
 * binds entity fields to insert and update statements, and rebuilds entities from cursor rows at
 * any column offset. On top of that it answers the to-many lookups by exhibitor, producer and
 * media partner. Deep loading joins the exhibitor, producer and media partner rows into one SELECT
 * and fills those references on each Address. The column order in Properties, createTable,
 * bindValues and both readEntity methods must stay identical, because each maps fields by
 * position.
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
 * DAO for table "ADDRESS".
*/
public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column's position: it is the cursor index read in
         * readEntity, and the statement index in bindValues is one higher (1 to 23).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        /**
         * INSIDE_ID is declared UNIQUE in createTable, so SQLite rejects a second row with the
         * same non-null inside_id, while several rows may leave it null.
         */
        public final static Property Inside_id = new Property(4, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Sort_order = new Property(6, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Label = new Property(7, String.class, "label", false, "LABEL");
        public final static Property Street = new Property(8, String.class, "street", false, "STREET");
        public final static Property Postal_code = new Property(9, String.class, "postal_code", false, "POSTAL_CODE");
        public final static Property Locality = new Property(10, String.class, "locality", false, "LOCALITY");
        public final static Property Region = new Property(11, String.class, "region", false, "REGION");
        public final static Property Country_code = new Property(12, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Extended_line_1 = new Property(13, String.class, "extended_line_1", false, "EXTENDED_LINE_1");
        public final static Property Extended_line_2 = new Property(14, String.class, "extended_line_2", false, "EXTENDED_LINE_2");
        public final static Property Extended_line_3 = new Property(15, String.class, "extended_line_3", false, "EXTENDED_LINE_3");
        public final static Property Website = new Property(16, String.class, "website", false, "WEBSITE");
        public final static Property Email = new Property(17, String.class, "email", false, "EMAIL");
        public final static Property Directions = new Property(18, String.class, "directions", false, "DIRECTIONS");
        /**
         * The four ID columns are plain INTEGER columns holding the _id of the related row. Of
         * these, only exhibitor, producer and media partner are joined in getSelectDeep.
         */
        public final static Property ExhibitorID = new Property(19, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property UserID = new Property(20, Long.class, "userID", false, "USER_ID");
        public final static Property ProducerID = new Property(21, Long.class, "producerID", false, "PRODUCER_ID");
        public final static Property MediaPartnerID = new Property(22, Long.class, "mediaPartnerID", false, "MEDIA_PARTNER_ID");
    };

    /**
     * Stays null when the single-argument constructor is used. Relation resolution in attachEntity
     * and the deep-loading methods read it, so they need the session constructor.
     */
    private DaoSession daoSession;

    /**
     * Each field holds the query built by the most recent call of the matching _query method;
     * every call rebuilds it and overwrites it.
     */
    private Query<Address> exhibitor_AddressesQuery;
    private Query<Address> mediaPartner_AddressesQuery;
    private Query<Address> producer_AddressesQuery;

    public AddressDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity and the deep-loading code call
     * its DAO getters.
     */
    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op; with false,
        // SQLite raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ADDRESS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'INSIDE_ID' TEXT UNIQUE ," + // 4: inside_id
                "'TYPE' TEXT," + // 5: type
                "'SORT_ORDER' REAL," + // 6: sort_order
                "'LABEL' TEXT," + // 7: label
                "'STREET' TEXT," + // 8: street
                "'POSTAL_CODE' TEXT," + // 9: postal_code
                "'LOCALITY' TEXT," + // 10: locality
                "'REGION' TEXT," + // 11: region
                "'COUNTRY_CODE' TEXT," + // 12: country_code
                "'EXTENDED_LINE_1' TEXT," + // 13: extended_line_1
                "'EXTENDED_LINE_2' TEXT," + // 14: extended_line_2
                "'EXTENDED_LINE_3' TEXT," + // 15: extended_line_3
                "'WEBSITE' TEXT," + // 16: website
                "'EMAIL' TEXT," + // 17: email
                "'DIRECTIONS' TEXT," + // 18: directions
                "'EXHIBITOR_ID' INTEGER," + // 19: exhibitorID
                "'USER_ID' INTEGER," + // 20: userID
                "'PRODUCER_ID' INTEGER," + // 21: producerID
                "'MEDIA_PARTNER_ID' INTEGER);"); // 22: mediaPartnerID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADDRESS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Address entity) {
        // Clearing first is needed because the statement is reused. Any field that is null below
        // is then left unbound, so it is written as SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves _id unbound, so SQLite assigns a new row id on insert;
        // updateKeyAfterInsert then copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        // Dates are stored as epoch milliseconds from getTime(), matching the INTEGER column;
        // readEntity turns them back into Date.
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            stmt.bindLong(3, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(4, updated_at.getTime());
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(5, inside_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        // The Double is unboxed here only after the null check, so a missing sort order becomes
        // NULL rather than a NullPointerException.
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindDouble(7, sort_order);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(8, label);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(9, street);
        }
 
        String postal_code = entity.getPostal_code();
        if (postal_code != null) {
            stmt.bindString(10, postal_code);
        }
 
        String locality = entity.getLocality();
        if (locality != null) {
            stmt.bindString(11, locality);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(12, region);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(13, country_code);
        }
 
        String extended_line_1 = entity.getExtended_line_1();
        if (extended_line_1 != null) {
            stmt.bindString(14, extended_line_1);
        }
 
        String extended_line_2 = entity.getExtended_line_2();
        if (extended_line_2 != null) {
            stmt.bindString(15, extended_line_2);
        }
 
        String extended_line_3 = entity.getExtended_line_3();
        if (extended_line_3 != null) {
            stmt.bindString(16, extended_line_3);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(17, website);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(18, email);
        }
 
        String directions = entity.getDirections();
        if (directions != null) {
            stmt.bindString(19, directions);
        }
 
        // Each relation ID binds at its ordinal plus one: exhibitorID has ordinal 19, so it goes
        // to parameter 20, and mediaPartnerID (ordinal 22) goes to parameter 23.
        Long exhibitorID = entity.getExhibitorID();
        if (exhibitorID != null) {
            stmt.bindLong(20, exhibitorID);
        }
 
        Long userID = entity.getUserID();
        if (userID != null) {
            stmt.bindLong(21, userID);
        }
 
        Long producerID = entity.getProducerID();
        if (producerID != null) {
            stmt.bindLong(22, producerID);
        }
 
        Long mediaPartnerID = entity.getMediaPartnerID();
        if (mediaPartnerID != null) {
            stmt.bindLong(23, mediaPartnerID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Address entity) {
        // After the base class registers the entity, the session is handed to it so the entity can
        // resolve its relations and run delete, update or refresh itself.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset 0 reads _id, and with
        // offset 23 it reads the _id of a block joined after Address.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Builds a new Address from 23 consecutive columns starting at offset. Each SQL NULL
        // becomes a Java null and dates are rebuilt from milliseconds, so a row written by
        // bindValues round-trips field for field.
        Address entity = new Address( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // inside_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // sort_order
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // label
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // street
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // postal_code
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // locality
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // region
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // country_code
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // extended_line_1
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extended_line_2
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extended_line_3
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // website
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // email
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // directions
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // exhibitorID
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // userID
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // producerID
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // mediaPartnerID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Overwrites every field of an existing instance, including setting to null those whose
        // column is NULL. No old value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setInside_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSort_order(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setLabel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStreet(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPostal_code(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocality(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRegion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCountry_code(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtended_line_1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtended_line_2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtended_line_3(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWebsite(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEmail(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDirections(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExhibitorID(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setUserID(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setProducerID(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setMediaPartnerID(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Address entity, long rowId) {
        // In SQLite an INTEGER PRIMARY KEY column is the row id, so the rowId returned by the
        // insert is the new _id and is stored on the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Address entity) {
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
        // Returning true marks Address rows as changeable, so the base class allows updates and
        // attaches entities through attachEntity.
        return true;
    }
    
    /** Internal query to resolve the "exhibitor_Addresses" to-many relationship of Exhibitor. */
    public List<Address> _queryExhibitor_Addresses(Long exhibitorID, String additionalWhere) {
        // Only the build and the forCurrentThread call run under the DAO's lock. The parameter is
        // then set on the thread's own query instance, so concurrent callers don't overwrite each
        // other's value.
        Query<Address> query;
        synchronized (this) {
            QueryBuilder<Address> builder = queryBuilder();
            // eq(null) only reserves parameter 0; the real exhibitor ID is put in its place by
            // setParameter below.
            builder.where(Properties.ExhibitorID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                // additionalWhere goes into the SQL verbatim as a second condition joined with
                // AND, so it must be valid SQL for the ADDRESS columns. A null or empty string
                // adds nothing.
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_AddressesQuery = builder.build();
            query = exhibitor_AddressesQuery.forCurrentThread();
        }
        // Sets parameter 0, the ExhibitorID placeholder. A null exhibitorID binds NULL, and under
        // SQL's = comparison that matches no rows, so the list comes back empty.
        query.setParameter(0, exhibitorID);
        return query.list();
    }

    /** Internal query to resolve the "mediaPartner_Addresses" to-many relationship of MediaPartner. */
    public List<Address> _queryMediaPartner_Addresses(Long mediaPartnerID, String additionalWhere) {
        // Same steps as _queryExhibitor_Addresses, filtered on MEDIA_PARTNER_ID instead.
        Query<Address> query;
        synchronized (this) {
            QueryBuilder<Address> builder = queryBuilder();
            builder.where(Properties.MediaPartnerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            mediaPartner_AddressesQuery = builder.build();
            query = mediaPartner_AddressesQuery.forCurrentThread();
        }
        query.setParameter(0, mediaPartnerID);
        return query.list();
    }

    /** Internal query to resolve the "producer_Addresses" to-many relationship of Producer. */
    public List<Address> _queryProducer_Addresses(Long producerID, String additionalWhere) {
        // Same steps as _queryExhibitor_Addresses, filtered on PRODUCER_ID instead.
        Query<Address> query;
        synchronized (this) {
            QueryBuilder<Address> builder = queryBuilder();
            builder.where(Properties.ProducerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            producer_AddressesQuery = builder.build();
            query = producer_AddressesQuery.forCurrentThread();
        }
        query.setParameter(0, producerID);
        return query.list();
    }

    /**
     * Cached SELECT ... FROM ... JOIN prefix of deep queries; it is built on first use and reused
     * afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The column lists are appended in the order Address, Exhibitor, Producer,
            // MediaPartner. loadCurrentDeep reads the blocks in that same order, so both must
            // change together.
            StringBuilder builder = new StringBuilder("SELECT ");
            // Alias T is the ADDRESS table; T0, T1 and T2 are the joined tables named in the LEFT
            // JOINs below.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getExhibitorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProducerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getMediaPartnerDao().getAllColumns());
            // LEFT JOIN keeps addresses whose relation ID is NULL or points at no row; the joined
            // columns are then all NULL.
            builder.append(" FROM ADDRESS T");
            builder.append(" LEFT JOIN EXHIBITOR T0 ON T.'EXHIBITOR_ID'=T0.'_id'");
            builder.append(" LEFT JOIN PRODUCER T1 ON T.'PRODUCER_ID'=T1.'_id'");
            builder.append(" LEFT JOIN MEDIA_PARTNER T2 ON T.'MEDIA_PARTNER_ID'=T2.'_id'");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Address loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the Address block at offset 0.
        Address entity = loadCurrent(cursor, 0, lock);
        // Each related block starts where the previous one ends. With Address's 23 columns the
        // Exhibitor block starts at 23, and the next offset adds the Exhibitor DAO's column count.
        int offset = getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
        entity.setExhibitor(exhibitor);
        // Advances past the Exhibitor columns so the Producer block is read from the right
        // position; skipping this would read Exhibitor columns as a Producer.
        offset += daoSession.getExhibitorDao().getAllColumns().length;

        Producer producer = loadCurrentOther(daoSession.getProducerDao(), cursor, offset);
        entity.setProducer(producer);
        offset += daoSession.getProducerDao().getAllColumns().length;

        MediaPartner media_partner = loadCurrentOther(daoSession.getMediaPartnerDao(), cursor, offset);
        entity.setMedia_partner(media_partner);

        return entity;    
    }
    
    public Address loadDeep(Long key) {
        // Deep loading by key works only for a single-column primary key, which is _id here.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Appends WHERE T._id=? to the cached SELECT. For key 42 the key array is {"42"}, and
        // SQLite compares it against the integer column.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		// The key is passed as a bound argument, not pasted into the SQL text.
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single load is not already holding the identity
            // scope's lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in every outcome, including the null return and the exception.
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new Address objects. */
    public List<Address> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the cursor's row count. An empty cursor skips the loop and the
        // locking and returns an empty list.
        int count = cursor.getCount();
        List<Address> list = new ArrayList<Address>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, and room is reserved for every
            // row, instead of locking per entity.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // lock is false because the loop already holds the identity scope's lock taken
                    // above.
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
    
    /**
     * Loads every row and then closes the cursor, even if loading throws.
     */
    protected List<Address> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Address> queryDeep(String where, String... selectionArg) {
        // where is appended right after the cached prefix, so it should start with a clause such
        // as "WHERE T.TYPE=?" and refer to columns through the aliases T, T0, T1 and T2. An empty
        // string returns every address.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
