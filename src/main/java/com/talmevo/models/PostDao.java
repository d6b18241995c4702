/*
 * Maps Post objects to and from the POST table through greenDAO's AbstractDao, with twenty-five
 * columns in one fixed order shared by Properties, createTable, bindValues and both readEntity
 * methods. Three date fields are stored as INTEGER milliseconds, and seven foreign-key columns
 * link a post to a user, exhibitor, product, producer, page, event and parent post. Each of these
 * keys except the parent has a query method that lists posts by that key, and the parent link uses
 * PARENT_ID to list a post's children. Deep loading left-joins all seven tables, POST itself
 * included, in one SELECT and fills each related object by stepping through the row by column
 * counts. The session passed to the two-argument constructor feeds attachEntity, the join SQL and
 * the deep loaders.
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
 * DAO for table "POST".
*/
public class PostDao extends AbstractDao<Post, Long> {

    /**
     * createTable, dropTable and getSelectDeep repeat this name as SQL literals, so a rename
     * touches each of them.
     */
    public static final String TABLENAME = "POST";

    /**
     * Properties of entity Post.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is the column position: bindValues uses position + 1 as
         * the bind index and the readers use offset + position, so all of them change together
         * with createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * Date properties are stored as INTEGER columns holding Date.getTime() milliseconds.
         */
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Inside_id = new Property(4, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Permission = new Property(5, String.class, "permission", false, "PERMISSION");
        public final static Property Created_at = new Property(6, java.util.Date.class, "created_at", false, "CREATED_AT");
        public final static Property Remote_id = new Property(7, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Config_key = new Property(8, String.class, "config_key", false, "CONFIG_KEY");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property Message = new Property(10, String.class, "message", false, "MESSAGE");
        public final static Property Data = new Property(11, String.class, "data", false, "DATA");
        public final static Property Status = new Property(12, String.class, "status", false, "STATUS");
        public final static Property Author_name = new Property(13, String.class, "author_name", false, "AUTHOR_NAME");
        public final static Property Author_type = new Property(14, String.class, "author_type", false, "AUTHOR_TYPE");
        public final static Property Subject_name = new Property(15, String.class, "subject_name", false, "SUBJECT_NAME");
        public final static Property Subject_relation = new Property(16, String.class, "subject_relation", false, "SUBJECT_RELATION");
        public final static Property Sort_string = new Property(17, String.class, "sort_string", false, "SORT_STRING");
        /**
         * AUTHOR_ID through PARENT_ID hold _id values of other tables; getSelectDeep joins on them
         * in this order and each _query method filters on one of them.
         */
        public final static Property AuthorID = new Property(18, Long.class, "authorID", false, "AUTHOR_ID");
        public final static Property ExhibitorID = new Property(19, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property ProductID = new Property(20, Long.class, "productID", false, "PRODUCT_ID");
        public final static Property ProducerID = new Property(21, Long.class, "producerID", false, "PRODUCER_ID");
        public final static Property PageID = new Property(22, Long.class, "pageID", false, "PAGE_ID");
        public final static Property EventID = new Property(23, Long.class, "eventID", false, "EVENT_ID");
        public final static Property ParentID = new Property(24, Long.class, "parentID", false, "PARENT_ID");
    };

    /**
     * Null after the one-argument constructor, and getSelectDeep and loadCurrentDeep dereference
     * it, so deep loads need a session.
     */
    private DaoSession daoSession;

    /**
     * Each field holds the query built by the latest call of the matching _query method, which
     * replaces it every time.
     */
    private Query<Post> event_PostsQuery;
    private Query<Post> exhibitor_PostsQuery;
    private Query<Post> page_PostsQuery;
    private Query<Post> post_ChildrenQuery;
    private Query<Post> producer_PostsQuery;
    private Query<Post> product_PostsQuery;
    private Query<Post> user_Authored_postsQuery;

    public PostDao(DaoConfig config) {
        super(config);
    }
    
    public PostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INSIDE_ID is UNIQUE, so SQLite rejects an insert repeating an existing non-null
        // inside_id, while NULL values may repeat.
        db.execSQL("CREATE TABLE " + constraint + "'POST' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'INSIDE_ID' TEXT UNIQUE ," + // 4: inside_id
                "'PERMISSION' TEXT," + // 5: permission
                "'CREATED_AT' INTEGER," + // 6: created_at
                "'REMOTE_ID' TEXT," + // 7: remote_id
                "'CONFIG_KEY' TEXT," + // 8: config_key
                "'TYPE' TEXT," + // 9: type
                "'MESSAGE' TEXT," + // 10: message
                "'DATA' TEXT," + // 11: data
                "'STATUS' TEXT," + // 12: status
                "'AUTHOR_NAME' TEXT," + // 13: author_name
                "'AUTHOR_TYPE' TEXT," + // 14: author_type
                "'SUBJECT_NAME' TEXT," + // 15: subject_name
                "'SUBJECT_RELATION' TEXT," + // 16: subject_relation
                "'SORT_STRING' TEXT," + // 17: sort_string
                "'AUTHOR_ID' INTEGER," + // 18: authorID
                "'EXHIBITOR_ID' INTEGER," + // 19: exhibitorID
                "'PRODUCT_ID' INTEGER," + // 20: productID
                "'PRODUCER_ID' INTEGER," + // 21: producerID
                "'PAGE_ID' INTEGER," + // 22: pageID
                "'EVENT_ID' INTEGER," + // 23: eventID
                "'PARENT_ID' INTEGER);"); // 24: parentID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Post entity) {
        // Statements are reused, so earlier values are cleared; any slot skipped below because its
        // field is null is then bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, and SQLite assigns the rowid because _id is an INTEGER
            // PRIMARY KEY; updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            // Dates are written as milliseconds, for example a Date whose getTime() is 1500 is
            // stored as 1500; readEntity rebuilds it with new Date(1500).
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
 
        String permission = entity.getPermission();
        if (permission != null) {
            stmt.bindString(6, permission);
        }
 
        java.util.Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(7, created_at.getTime());
        }
 
        String remote_id = entity.getRemote_id();
        if (remote_id != null) {
            stmt.bindString(8, remote_id);
        }
 
        String config_key = entity.getConfig_key();
        if (config_key != null) {
            stmt.bindString(9, config_key);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(11, message);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(12, data);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
 
        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(14, author_name);
        }
 
        String author_type = entity.getAuthor_type();
        if (author_type != null) {
            stmt.bindString(15, author_type);
        }
 
        String subject_name = entity.getSubject_name();
        if (subject_name != null) {
            stmt.bindString(16, subject_name);
        }
 
        String subject_relation = entity.getSubject_relation();
        if (subject_relation != null) {
            stmt.bindString(17, subject_relation);
        }
 
        String sort_string = entity.getSort_string();
        if (sort_string != null) {
            stmt.bindString(18, sort_string);
        }
 
        Long authorID = entity.getAuthorID();
        if (authorID != null) {
            // Slot 19 is the column at position 18, AUTHOR_ID; every bind index is the Property
            // position plus one, up to slot 25 for PARENT_ID.
            stmt.bindLong(19, authorID);
        }
 
        Long exhibitorID = entity.getExhibitorID();
        if (exhibitorID != null) {
            stmt.bindLong(20, exhibitorID);
        }
 
        Long productID = entity.getProductID();
        if (productID != null) {
            stmt.bindLong(21, productID);
        }
 
        Long producerID = entity.getProducerID();
        if (producerID != null) {
            stmt.bindLong(22, producerID);
        }
 
        Long pageID = entity.getPageID();
        if (pageID != null) {
            stmt.bindLong(23, pageID);
        }
 
        Long eventID = entity.getEventID();
        if (eventID != null) {
            stmt.bindLong(24, eventID);
        }
 
        Long parentID = entity.getParentID();
        if (parentID != null) {
            stmt.bindLong(25, parentID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Post entity) {
        super.attachEntity(entity);
        // Gives the entity a reference to the session once the base class has registered it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the first column of this entity's block; NULL yields a null key rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Post readEntity(Cursor cursor, int offset) {
        // Starts reading at offset so the same code can read this entity's 25 columns inside a
        // wider joined row; a NULL column becomes null, and a stored millisecond value becomes a
        // new Date.
        Post entity = new Post( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // inside_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // permission
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // created_at
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remote_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // config_key
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // message
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // data
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // author_name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // author_type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // subject_name
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // subject_relation
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // sort_string
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // authorID
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // exhibitorID
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // productID
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // producerID
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // pageID
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // eventID
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24) // parentID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Post entity, int offset) {
        // Same mapping as the constructing readEntity, but it fills an existing object so a cached
        // instance can be refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setInside_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPermission(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated_at(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setRemote_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConfig_key(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMessage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setData(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAuthor_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAuthor_type(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSubject_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSubject_relation(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSort_string(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAuthorID(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setExhibitorID(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setProductID(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setProducerID(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setPageID(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setEventID(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setParentID(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Post entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; storing it lets later updates and
        // deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Post entity) {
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
        return true;
    }
    
    /** Internal query to resolve the "event_Posts" to-many relationship of Event. */
    public List<Post> _queryEvent_Posts(Long eventID, String additionalWhere) {
        // Lists posts whose EVENT_ID equals eventID; a null eventID compares with = NULL in SQL,
        // which matches no row.
        Query<Post> query;
        synchronized (this) {
            QueryBuilder<Post> builder = queryBuilder();
            // eq(null) only reserves parameter 0; it is filled after the synchronized block by
            // setParameter.
            builder.where(Properties.EventID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                // additionalWhere is placed into the SQL as given and ANDed with the key test;
                // null or empty adds nothing.
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            event_PostsQuery = builder.build();
            // forCurrentThread returns a copy bound to this thread, so the parameter can be set
            // outside the lock without affecting other threads.
            query = event_PostsQuery.forCurrentThread();
        }
        query.setParameter(0, eventID);
        return query.list();
    }

    /** Internal query to resolve the "exhibitor_Posts" to-many relationship of Exhibitor. */
    public List<Post> _queryExhibitor_Posts(Long exhibitorID, String additionalWhere) {
        // Lists posts whose EXHIBITOR_ID equals exhibitorID, built the same way as
        // _queryEvent_Posts: a new query each call, a per-thread copy, then parameter 0 set to the
        // key.
        Query<Post> query;
        synchronized (this) {
            QueryBuilder<Post> builder = queryBuilder();
            builder.where(Properties.ExhibitorID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_PostsQuery = builder.build();
            query = exhibitor_PostsQuery.forCurrentThread();
        }
        query.setParameter(0, exhibitorID);
        return query.list();
    }

    /** Internal query to resolve the "page_Posts" to-many relationship of Page. */
    public List<Post> _queryPage_Posts(Long pageID, String additionalWhere) {
        // Lists posts whose PAGE_ID equals pageID; building and filtering follow
        // _queryEvent_Posts.
        Query<Post> query;
        synchronized (this) {
            QueryBuilder<Post> builder = queryBuilder();
            builder.where(Properties.PageID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            page_PostsQuery = builder.build();
            query = page_PostsQuery.forCurrentThread();
        }
        query.setParameter(0, pageID);
        return query.list();
    }

    /** Internal query to resolve the "post_Children" to-many relationship of Post. */
    public List<Post> _queryPost_Children(Long parentID, String additionalWhere) {
        // Lists the child posts whose PARENT_ID equals parentID, the inverse of the parent link
        // that loadCurrentDeep fills from the self-join.
        Query<Post> query;
        synchronized (this) {
            QueryBuilder<Post> builder = queryBuilder();
            builder.where(Properties.ParentID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            post_ChildrenQuery = builder.build();
            query = post_ChildrenQuery.forCurrentThread();
        }
        query.setParameter(0, parentID);
        return query.list();
    }

    /** Internal query to resolve the "producer_Posts" to-many relationship of Producer. */
    public List<Post> _queryProducer_Posts(Long producerID, String additionalWhere) {
        // Lists posts whose PRODUCER_ID equals producerID; only the filtered column and the stored
        // field differ from the other relation queries.
        Query<Post> query;
        synchronized (this) {
            QueryBuilder<Post> builder = queryBuilder();
            builder.where(Properties.ProducerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            producer_PostsQuery = builder.build();
            query = producer_PostsQuery.forCurrentThread();
        }
        query.setParameter(0, producerID);
        return query.list();
    }

    /** Internal query to resolve the "product_Posts" to-many relationship of Product. */
    public List<Post> _queryProduct_Posts(Long productID, String additionalWhere) {
        // Lists posts whose PRODUCT_ID equals productID, built and run like the other relation
        // queries.
        Query<Post> query;
        synchronized (this) {
            QueryBuilder<Post> builder = queryBuilder();
            builder.where(Properties.ProductID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            product_PostsQuery = builder.build();
            query = product_PostsQuery.forCurrentThread();
        }
        query.setParameter(0, productID);
        return query.list();
    }

    /** Internal query to resolve the "user_Authored_posts" to-many relationship of User. */
    public List<Post> _queryUser_Authored_posts(Long authorID, String additionalWhere) {
        // Lists posts whose AUTHOR_ID equals authorID, the same column getSelectDeep joins to USER
        // as the author.
        Query<Post> query;
        synchronized (this) {
            QueryBuilder<Post> builder = queryBuilder();
            builder.where(Properties.AuthorID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            user_Authored_postsQuery = builder.build();
            query = user_Authored_postsQuery.forCurrentThread();
        }
        query.setParameter(0, authorID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // The join text is built once and cached; it ends with a space so loadDeep and queryDeep
        // can append a clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column blocks appear in the order T, T0 to T6, and loadCurrentDeep must read them in
            // that same order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getExhibitorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getProductDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getProducerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getPageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getEventDao().getAllColumns());
            builder.append(',');
            // The session's PostDao supplies the columns for the parent alias T6, so POST appears
            // twice in the query under T and T6.
            SqlUtils.appendColumns(builder, "T6", daoSession.getPostDao().getAllColumns());
            builder.append(" FROM POST T");
            // LEFT JOIN keeps posts whose foreign key is NULL or has no match; that table's
            // columns then come back NULL.
            builder.append(" LEFT JOIN USER T0 ON T.'AUTHOR_ID'=T0.'_id'");
            builder.append(" LEFT JOIN EXHIBITOR T1 ON T.'EXHIBITOR_ID'=T1.'_id'");
            builder.append(" LEFT JOIN PRODUCT T2 ON T.'PRODUCT_ID'=T2.'_id'");
            builder.append(" LEFT JOIN PRODUCER T3 ON T.'PRODUCER_ID'=T3.'_id'");
            builder.append(" LEFT JOIN PAGE T4 ON T.'PAGE_ID'=T4.'_id'");
            builder.append(" LEFT JOIN EVENT T5 ON T.'EVENT_ID'=T5.'_id'");
            // Self-join: T6 is the parent row identified by T.PARENT_ID.
            builder.append(" LEFT JOIN POST T6 ON T.'PARENT_ID'=T6.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Post loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock says whether loadCurrent should lock the identity scope itself; loadDeep passes
        // true, loadAllDeepFromCursor passes false because it already holds the lock.
        Post entity = loadCurrent(cursor, 0, lock);
        // POST has 25 columns, so the User block starts at offset 25, the Exhibitor block at 25
        // plus the User column count, and so on.
        int offset = getAllColumns().length;

        User author = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setAuthor(author);
        // Each offset step must use the column count of the DAO just read, in the same order as
        // getSelectDeep.
        offset += daoSession.getUserDao().getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
        entity.setExhibitor(exhibitor);
        offset += daoSession.getExhibitorDao().getAllColumns().length;

        Product product = loadCurrentOther(daoSession.getProductDao(), cursor, offset);
        entity.setProduct(product);
        offset += daoSession.getProductDao().getAllColumns().length;

        Producer producer = loadCurrentOther(daoSession.getProducerDao(), cursor, offset);
        entity.setProducer(producer);
        offset += daoSession.getProducerDao().getAllColumns().length;

        Page page = loadCurrentOther(daoSession.getPageDao(), cursor, offset);
        entity.setPage(page);
        offset += daoSession.getPageDao().getAllColumns().length;

        Event event = loadCurrentOther(daoSession.getEventDao(), cursor, offset);
        entity.setEvent(event);
        offset += daoSession.getEventDao().getAllColumns().length;

        // The parent block is last, so offset needs no further step after it.
        Post parent = loadCurrentOther(daoSession.getPostDao(), cursor, offset);
        entity.setParent(parent);

        return entity;    
    }
    
    public Post loadDeep(Long key) {
        // A single primary-key column is required because only one argument is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
		// The key is bound as a string and compared with T._id, for example key 42 becomes "42".
		String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No matching row returns null; a second row means the key was not unique, reported as
            // an IllegalStateException.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // true because nothing on this path holds the identity scope lock yet.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new Post objects. */
    public List<Post> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Post> list = new ArrayList<Post>(count);
        
        // An empty cursor skips both locking and the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope stays locked for the whole loop and reserves room for count entries,
                // so each row is read with lock false.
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
    
    protected List<Post> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed in all cases, including when reading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Post> queryDeep(String where, String... selectionArg) {
        // where follows the cached SELECT and its trailing space, so it must start with its own
        // keyword such as WHERE and use alias T for this table's columns.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
