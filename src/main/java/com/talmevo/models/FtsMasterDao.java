/*
 * Maps FtsMaster objects to and from an FTS4 full-text table whose key is the table's docid.
 * createTable and dropTable build and remove the table. bindValues writes an entity's fields into
 * a statement in Property order, and the readEntity methods rebuild or refill entities from a
 * cursor in that same order. attachEntity passes the DaoSession to each entity it attaches, which
 * enables the entity's own delete, update and refresh. After an insert, updateKeyAfterInsert
 * copies the new rowid back into the entity.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FTS_MASTER".
*/
public class FtsMasterDao extends AbstractDao<FtsMaster, Long> {

    public static final String TABLENAME = "FTS_MASTER";

    /**
     * Properties of entity FtsMaster.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal n is the cursor column offset+n in readEntity and the bind
         * position n+1 in bindValues, so changing the order in one place without the others shifts
         * every column. The key maps to docid, the rowid alias that FTS4 provides, not to a
         * declared column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "docid");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Source_entity = new Property(2, String.class, "source_entity", false, "SOURCE_ENTITY");
        public final static Property Source_inside_id = new Property(3, String.class, "source_inside_id", false, "SOURCE_INSIDE_ID");
        public final static Property Section_name = new Property(4, String.class, "section_name", false, "SECTION_NAME");
        public final static Property Ad_keywords = new Property(5, String.class, "ad_keywords", false, "AD_KEYWORDS");
        public final static Property Search_string = new Property(6, String.class, "search_string", false, "SEARCH_STRING");
        public final static Property Data = new Property(7, String.class, "data", false, "DATA");
    };

    /**
     * This is null when the one-argument constructor is used, and attachEntity then gives entities
     * a null session, which leaves them detached.
     */
    private DaoSession daoSession;

    public FtsMasterDao(DaoConfig config) {
        super(config);
    }
    
    public FtsMasterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column is not declared because docid exists implicitly in FTS4. The notindexed
        // options keep SOURCE_ENTITY, SOURCE_INSIDE_ID, SECTION_NAME and DATA stored but out of
        // the full-text index, so only TITLE, AD_KEYWORDS and SEARCH_STRING are searched by MATCH
        // queries.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'FTS_MASTER' USING fts4(" + //
                // 0: id (the docid of the index)
                "'TITLE'," + // 1: title
                "'SOURCE_ENTITY'," + // 2: source_entity
                "'SOURCE_INSIDE_ID'," + // 3: source_inside_id
                "'SECTION_NAME'," + // 4: section_name
                "'AD_KEYWORDS'," + // 5: ad_keywords
                "'SEARCH_STRING'," + // 6: search_string
                "'DATA'," + // 7: data
                "notindexed=SOURCE_ENTITY,notindexed=SOURCE_INSIDE_ID,notindexed=SECTION_NAME,notindexed=DATA);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Plain DROP TABLE also removes a virtual table. With ifExists false, dropping a missing
        // table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FTS_MASTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FtsMaster entity) {
        // The statement is reused across entities. Clearing it first means each null field skipped
        // below binds as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves docid unbound, so SQLite assigns one, which updateKeyAfterInsert then
        // stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String source_entity = entity.getSource_entity();
        if (source_entity != null) {
            stmt.bindString(3, source_entity);
        }
 
        String source_inside_id = entity.getSource_inside_id();
        if (source_inside_id != null) {
            stmt.bindString(4, source_inside_id);
        }
 
        String section_name = entity.getSection_name();
        if (section_name != null) {
            stmt.bindString(5, section_name);
        }
 
        String ad_keywords = entity.getAd_keywords();
        if (ad_keywords != null) {
            stmt.bindString(6, ad_keywords);
        }
 
        String search_string = entity.getSearch_string();
        if (search_string != null) {
            stmt.bindString(7, search_string);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(8, data);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(FtsMaster entity) {
        super.attachEntity(entity);
        // Giving the entity this DAO's session is what lets its delete, update and refresh run
        // instead of throwing.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FtsMaster readEntity(Cursor cursor, int offset) {
        // Every column is read at offset plus its Property ordinal, and SQL NULL becomes Java
        // null. For example, with offset 3, title is read from cursor column 4 and data from
        // column 10.
        FtsMaster entity = new FtsMaster( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // source_entity
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // source_inside_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // section_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ad_keywords
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // search_string
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FtsMaster entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column mapping
        // as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSource_entity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSource_inside_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSection_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAd_keywords(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSearch_string(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FtsMaster entity, long rowId) {
        // For an FTS4 table the rowid returned by the insert is the docid, so it becomes the
        // entity's id and the return value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FtsMaster entity) {
        if(entity != null) {
            // A null entity yields a null key rather than throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, so AbstractDao treats rows of this table as updatable by their key.
        return true;
    }
    
}
