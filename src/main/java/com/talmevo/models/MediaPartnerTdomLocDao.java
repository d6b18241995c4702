/*
 * Maps MediaPartnerTdomLoc link rows, each pairing one MEDIA_PARTNER id with one TDOM_LOC id, to
 * the MEDIA_PARTNER_TDOM_LOC table for greenDAO. Besides binding fields into statements and
 * reading them from cursors, it answers both sides of the many-to-many relation: the links of a
 * given partner id and the links of a given location id. Deep loads LEFT JOIN both target tables
 * in one query, read the three column groups in order from the same row, and set the partner and
 * location on the link. Column order in Properties, createTable, bindValues and readEntity has to
 * stay in step.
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
 * DAO for table "MEDIA_PARTNER_TDOM_LOC".
*/
public class MediaPartnerTdomLocDao extends AbstractDao<MediaPartnerTdomLoc, Long> {

    public static final String TABLENAME = "MEDIA_PARTNER_TDOM_LOC";

    /**
     * Properties of entity MediaPartnerTdomLoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal plus one is the bind position; the two link ids are primitive long, so only Id
         * may be null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MediaPartnerID = new Property(1, long.class, "mediaPartnerID", false, "MEDIA_PARTNER_ID");
        public final static Property TdomLocID = new Property(2, long.class, "tdomLocID", false, "TDOM_LOC_ID");
    };

    /**
     * Set only by the two-argument constructor; attachEntity and the deep methods read the partner
     * and location DAOs through it.
     */
    private DaoSession daoSession;

    /**
     * Each keeps the last query built by its matching _query method, which rebuilds and replaces
     * it on every call.
     */
    private Query<MediaPartnerTdomLoc> mediaPartner_Tdom_locsQuery;
    private Query<MediaPartnerTdomLoc> tdomLoc_Media_partnersQuery;

    public MediaPartnerTdomLocDao(DaoConfig config) {
        super(config);
    }
    
    public MediaPartnerTdomLocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both link columns are NOT NULL and reference their target's _id with cascades, so
        // updating or deleting a partner or location row carries over to its links.
        db.execSQL("CREATE TABLE " + constraint + "'MEDIA_PARTNER_TDOM_LOC'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MEDIA_PARTNER_ID' INTEGER NOT NULL ," + // 1: mediaPartnerID
                "'TDOM_LOC_ID' INTEGER NOT NULL ," + // 2: tdomLocID
                "FOREIGN KEY (MEDIA_PARTNER_ID) REFERENCES MEDIA_PARTNER(_id) ON UPDATE CASCADE ON DELETE CASCADE," +
                "FOREIGN KEY (TDOM_LOC_ID) REFERENCES TDOM_LOC(_id) ON UPDATE CASCADE ON DELETE CASCADE);");
        // The unique index rejects linking the same partner to the same location twice; it reuses
        // the IF NOT EXISTS prefix so a repeated createTable with ifNotExists true doesn't fail on
        // the index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MEDIA_PARTNER_TDOM_LOC_MEDIA_PARTNER_ID_TDOM_LOC_ID ON MEDIA_PARTNER_TDOM_LOC " +
                "(MEDIA_PARTNER_ID,TDOM_LOC_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDIA_PARTNER_TDOM_LOC'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MediaPartnerTdomLoc entity) {
        // Clearing keeps a null id from inheriting the id bound for the previous entity on this
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The two ids are bound without a null check, at positions 2 and 3.
        stmt.bindLong(2, entity.getMediaPartnerID());
        stmt.bindLong(3, entity.getTdomLocID());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(MediaPartnerTdomLoc entity) {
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
    public MediaPartnerTdomLoc readEntity(Cursor cursor, int offset) {
        // No isNull check on offsets 1 and 2, since those columns are NOT NULL.
        MediaPartnerTdomLoc entity = new MediaPartnerTdomLoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // mediaPartnerID
            cursor.getLong(offset + 2) // tdomLocID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MediaPartnerTdomLoc entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaPartnerID(cursor.getLong(offset + 1));
        entity.setTdomLocID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MediaPartnerTdomLoc entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and thus the rowid, so a link inserted with a null id
        // receives the generated value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MediaPartnerTdomLoc entity) {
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
    
    /** Internal query to resolve the "mediaPartner_Tdom_locs" to-many relationship of MediaPartner. */
    public List<MediaPartnerTdomLoc> _queryMediaPartner_Tdom_locs(long mediaPartnerID, String additionalWhere) {
        Query<MediaPartnerTdomLoc> query;
        synchronized (this) {
            QueryBuilder<MediaPartnerTdomLoc> builder = queryBuilder();
            // The null is a placeholder at index 0, replaced on the thread-local copy by
            // setParameter below so concurrent calls don't share the value.
            builder.where(Properties.MediaPartnerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            mediaPartner_Tdom_locsQuery = builder.build();
            query = mediaPartner_Tdom_locsQuery.forCurrentThread();
        }
        query.setParameter(0, mediaPartnerID);
        return query.list();
    }

    /** Internal query to resolve the "tdomLoc_Media_partners" to-many relationship of TdomLoc. */
    public List<MediaPartnerTdomLoc> _queryTdomLoc_Media_partners(long tdomLocID, String additionalWhere) {
        Query<MediaPartnerTdomLoc> query;
        synchronized (this) {
            QueryBuilder<MediaPartnerTdomLoc> builder = queryBuilder();
            // Same pattern keyed on the location id; any additionalWhere text is ANDed on as raw
            // SQL.
            builder.where(Properties.TdomLocID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            tdomLoc_Media_partnersQuery = builder.build();
            query = tdomLoc_Media_partnersQuery.forCurrentThread();
        }
        query.setParameter(0, tdomLocID);
        return query.list();
    }

    private String selectDeep;

    /**
     * Cached on first use: link columns, then MediaPartner columns as T0, then TdomLoc columns as
     * T1, with a trailing space for an appended WHERE clause.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMediaPartnerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTdomLocDao().getAllColumns());
            builder.append(" FROM MEDIA_PARTNER_TDOM_LOC T");
            builder.append(" LEFT JOIN MEDIA_PARTNER T0 ON T.'MEDIA_PARTNER_ID'=T0.'_id'");
            builder.append(" LEFT JOIN TDOM_LOC T1 ON T.'TDOM_LOC_ID'=T1.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MediaPartnerTdomLoc loadCurrentDeep(Cursor cursor, boolean lock) {
        MediaPartnerTdomLoc entity = loadCurrent(cursor, 0, lock);
        // The link has 3 columns, so the partner's columns start at offset 3; adding the partner's
        // 4 puts TdomLoc at 7.
        int offset = getAllColumns().length;

        MediaPartner media_partner = loadCurrentOther(daoSession.getMediaPartnerDao(), cursor, offset);
         // The setter runs only when the joined partner columns produced an entity; otherwise this
         // load leaves the link's partner unset.
         if(media_partner != null) {
            entity.setMedia_partner(media_partner);
        }
        // Advancing by the partner DAO's own column count keeps the TdomLoc offset right if
        // MediaPartner's columns change.
        offset += daoSession.getMediaPartnerDao().getAllColumns().length;

        TdomLoc tdom_loc = loadCurrentOther(daoSession.getTdomLocDao(), cursor, offset);
         if(tdom_loc != null) {
            entity.setTdom_loc(tdom_loc);
        }

        return entity;    
    }
    
    public MediaPartnerTdomLoc loadDeep(Long key) {
        // One key value is bound below, so the entity must have a single primary-key column.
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
            // No row returns null; more than one row for one key throws.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single-row path holds no identity-scope lock of its own.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new MediaPartnerTdomLoc objects. */
    public List<MediaPartnerTdomLoc> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<MediaPartnerTdomLoc> list = new ArrayList<MediaPartnerTdomLoc>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locked once for the whole batch and sized for count entries, so rows load with
                // lock false; finally releases it even when a row throws.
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
    
    protected List<MediaPartnerTdomLoc> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MediaPartnerTdomLoc> queryDeep(String where, String... selectionArg) {
        // where follows the cached SELECT and JOIN text directly, so it should begin with WHERE or
        // be empty; the cursor is closed before the list returns.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
