/*
 * Maps EVENT rows to Event objects and back through greenDAO's AbstractDao. Each row has 27
 * columns holding texts, dates, numbers and five nullable links to other rows. createTable and
 * dropTable manage the schema. bindValues writes each non-null field at its ordinal plus one, and
 * the two readEntity methods convert the columns back, rebuilding java.util.Date from stored
 * millisecond longs. Five _query methods list the events that point at a given event group, parent
 * event, exhibitor, media partner or TdomLoc. The deep methods read an event with its parent,
 * TdomLoc, Exhibitor, MediaPartner and EventGroup from one LEFT JOIN, using the DaoSession from
 * the two-argument constructor to reach those DAOs.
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
 * DAO for table "EVENT".
*/
public class EventDao extends AbstractDao<Event, Long> {

    public static final String TABLENAME = "EVENT";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each first argument is the column's offset in readKey and readEntity, and one less than
         * its parameter index in bindValues. Adding or reordering a property means changing
         * createTable, bindValues and both readEntity methods to the same order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * The four Date properties are kept in INTEGER columns as milliseconds from Date.getTime()
         * and rebuilt with new Date(long).
         */
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Begin_date = new Property(4, java.util.Date.class, "begin_date", false, "BEGIN_DATE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Data = new Property(6, String.class, "data", false, "DATA");
        public final static Property Config_key = new Property(7, String.class, "config_key", false, "CONFIG_KEY");
        public final static Property End_date = new Property(8, java.util.Date.class, "end_date", false, "END_DATE");
        /**
         * Inside_id maps to the only UNIQUE column besides the key. SQLite still accepts any
         * number of rows whose value there is NULL.
         */
        public final static Property Inside_id = new Property(9, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Type = new Property(10, String.class, "type", false, "TYPE");
        public final static Property Remote_id = new Property(11, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Search_string = new Property(12, String.class, "search_string", false, "SEARCH_STRING");
        public final static Property Section_id = new Property(13, String.class, "section_id", false, "SECTION_ID");
        /**
         * Sort_order is the only REAL column; it is bound with bindDouble and read with getDouble.
         */
        public final static Property Sort_order = new Property(14, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Short_title = new Property(15, String.class, "short_title", false, "SHORT_TITLE");
        public final static Property Sort_string = new Property(16, String.class, "sort_string", false, "SORT_STRING");
        public final static Property Title = new Property(17, String.class, "title", false, "TITLE");
        /**
         * The three counts are Integer, so a missing count stays null instead of becoming 0. They
         * are bound with bindLong and read with getInt.
         */
        public final static Property Total_seats = new Property(18, Integer.class, "total_seats", false, "TOTAL_SEATS");
        public final static Property Booked_seats = new Property(19, Integer.class, "booked_seats", false, "BOOKED_SEATS");
        public final static Property Followers_count = new Property(20, Integer.class, "followers_count", false, "FOLLOWERS_COUNT");
        public final static Property Location_string = new Property(21, String.class, "location_string", false, "LOCATION_STRING");
        /**
         * The five Long properties from ParentID to EventGroupID hold the _id of a related row.
         * getSelectDeep joins on them, and the _query methods match on them. None of them has a
         * foreign-key clause in createTable.
         */
        public final static Property ParentID = new Property(22, Long.class, "parentID", false, "PARENT_ID");
        public final static Property MainLocationId = new Property(23, Long.class, "mainLocationId", false, "MAIN_LOCATION_ID");
        public final static Property ExhibitorID = new Property(24, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property MediaPartnerID = new Property(25, Long.class, "mediaPartnerID", false, "MEDIA_PARTNER_ID");
        public final static Property EventGroupID = new Property(26, Long.class, "eventGroupID", false, "EVENT_GROUP_ID");
    };

    /**
     * Only the two-argument constructor sets this. attachEntity and every deep-loading method
     * depend on it.
     */
    private DaoSession daoSession;

    /**
     * Each field holds the query last built by the matching _query method and is replaced on every
     * call while holding the DAO's monitor.
     */
    private Query<Event> eventGroup_EventsQuery;
    private Query<Event> event_ChildrenQuery;
    private Query<Event> exhibitor_EventsQuery;
    private Query<Event> mediaPartner_EventsQuery;
    private Query<Event> tdomLoc_Main_eventsQuery;

    public EventDao(DaoConfig config) {
        super(config);
    }
    
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and INSIDE_ID carry constraints. Every other column accepts NULL, which the
        // nullable wrapper types in Properties mirror.
        db.execSQL("CREATE TABLE " + constraint + "'EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'BEGIN_DATE' INTEGER," + // 4: begin_date
                "'CONTENT' TEXT," + // 5: content
                "'DATA' TEXT," + // 6: data
                "'CONFIG_KEY' TEXT," + // 7: config_key
                "'END_DATE' INTEGER," + // 8: end_date
                "'INSIDE_ID' TEXT UNIQUE ," + // 9: inside_id
                "'TYPE' TEXT," + // 10: type
                "'REMOTE_ID' TEXT," + // 11: remote_id
                "'SEARCH_STRING' TEXT," + // 12: search_string
                "'SECTION_ID' TEXT," + // 13: section_id
                "'SORT_ORDER' REAL," + // 14: sort_order
                "'SHORT_TITLE' TEXT," + // 15: short_title
                "'SORT_STRING' TEXT," + // 16: sort_string
                "'TITLE' TEXT," + // 17: title
                "'TOTAL_SEATS' INTEGER," + // 18: total_seats
                "'BOOKED_SEATS' INTEGER," + // 19: booked_seats
                "'FOLLOWERS_COUNT' INTEGER," + // 20: followers_count
                "'LOCATION_STRING' TEXT," + // 21: location_string
                "'PARENT_ID' INTEGER," + // 22: parentID
                "'MAIN_LOCATION_ID' INTEGER," + // 23: mainLocationId
                "'EXHIBITOR_ID' INTEGER," + // 24: exhibitorID
                "'MEDIA_PARTNER_ID' INTEGER," + // 25: mediaPartnerID
                "'EVENT_GROUP_ID' INTEGER);"); // 26: eventGroupID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Event entity) {
        // Every parameter below is bound only when its field is non-null. Clearing first makes
        // each skipped parameter NULL instead of a value left from an earlier entity on the same
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the next rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            // Dates are bound as their millisecond value. For example, new Date(1000) is stored as
            // 1000 and read back as an equal Date.
            stmt.bindLong(3, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(4, updated_at.getTime());
        }
 
        java.util.Date begin_date = entity.getBegin_date();
        if (begin_date != null) {
            stmt.bindLong(5, begin_date.getTime());
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(7, data);
        }
 
        String config_key = entity.getConfig_key();
        if (config_key != null) {
            stmt.bindString(8, config_key);
        }
 
        java.util.Date end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindLong(9, end_date.getTime());
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            // A non-null inside_id already present in another row violates the UNIQUE constraint,
            // so the insert or update fails.
            stmt.bindString(10, inside_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }
 
        String remote_id = entity.getRemote_id();
        if (remote_id != null) {
            stmt.bindString(12, remote_id);
        }
 
        String search_string = entity.getSearch_string();
        if (search_string != null) {
            stmt.bindString(13, search_string);
        }
 
        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(14, section_id);
        }
 
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            // The Double is unboxed for bindDouble, which is safe here because null was ruled out
            // just above.
            stmt.bindDouble(15, sort_order);
        }
 
        String short_title = entity.getShort_title();
        if (short_title != null) {
            stmt.bindString(16, short_title);
        }
 
        String sort_string = entity.getSort_string();
        if (sort_string != null) {
            stmt.bindString(17, sort_string);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(18, title);
        }
 
        Integer total_seats = entity.getTotal_seats();
        if (total_seats != null) {
            // The Integer is widened to long for bindLong. Reading it back with getInt is exact
            // because the stored value came from an int.
            stmt.bindLong(19, total_seats);
        }
 
        Integer booked_seats = entity.getBooked_seats();
        if (booked_seats != null) {
            stmt.bindLong(20, booked_seats);
        }
 
        Integer followers_count = entity.getFollowers_count();
        if (followers_count != null) {
            stmt.bindLong(21, followers_count);
        }
 
        String location_string = entity.getLocation_string();
        if (location_string != null) {
            stmt.bindString(22, location_string);
        }
 
        Long parentID = entity.getParentID();
        if (parentID != null) {
            // parentID refers to another EVENT row; getSelectDeep joins this column back to EVENT
            // itself.
            stmt.bindLong(23, parentID);
        }
 
        Long mainLocationId = entity.getMainLocationId();
        if (mainLocationId != null) {
            stmt.bindLong(24, mainLocationId);
        }
 
        Long exhibitorID = entity.getExhibitorID();
        if (exhibitorID != null) {
            stmt.bindLong(25, exhibitorID);
        }
 
        Long mediaPartnerID = entity.getMediaPartnerID();
        if (mediaPartnerID != null) {
            stmt.bindLong(26, mediaPartnerID);
        }
 
        Long eventGroupID = entity.getEventGroupID();
        if (eventGroupID != null) {
            // Parameter 27 is ordinal 26 plus one, the last column, so the statement carries 27
            // parameters.
            stmt.bindLong(27, eventGroupID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Event entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, this DAO's session is stored on it as well.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, and NULL comes back as null rather than through getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull before its getter. That check is what lets NULL come
        // back as null instead of going through getLong, getInt, getDouble or the Date
        // constructor.
        Event entity = new Event( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // begin_date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // data
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // config_key
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // end_date
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // inside_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remote_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // search_string
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // section_id
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // sort_order
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // short_title
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sort_string
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // title
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // total_seats
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // booked_seats
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // followers_count
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // location_string
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // parentID
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // mainLocationId
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // exhibitorID
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // mediaPartnerID
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26) // eventGroupID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // Refreshes an existing object in place. Every setter runs, so NULL columns overwrite
        // earlier values with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setBegin_date(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setData(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConfig_key(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnd_date(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setInside_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemote_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSearch_string(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSection_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSort_order(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setShort_title(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSort_string(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTitle(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTotal_seats(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setBooked_seats(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setFollowers_count(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setLocation_string(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setParentID(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setMainLocationId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setExhibitorID(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setMediaPartnerID(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setEventGroupID(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Event entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and thus aliases SQLite's rowid, so the insert's row id is
        // the new key and is copied onto the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Event entity) {
        // Returns null for a null entity instead of throwing.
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
    
    /** Internal query to resolve the "eventGroup_Events" to-many relationship of EventGroup. */
    public List<Event> _queryEventGroup_Events(Long eventGroupID, String additionalWhere) {
        Query<Event> query;
        // The monitor covers building the query and storing it in the shared field.
        // forCurrentThread gives this thread its own instance, so setParameter after the block
        // affects only this call. For example, _queryEventGroup_Events(4L, null) lists every event
        // whose EVENT_GROUP_ID is 4.
        synchronized (this) {
            QueryBuilder<Event> builder = queryBuilder();
            // eq(null) only reserves parameter 0, which is set to eventGroupID after the block.
            builder.where(Properties.EventGroupID.eq(null));
            // A non-empty additionalWhere is added as raw SQL and ANDed with the group condition.
            // A null or empty string adds nothing.
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            eventGroup_EventsQuery = builder.build();
            query = eventGroup_EventsQuery.forCurrentThread();
        }
        query.setParameter(0, eventGroupID);
        return query.list();
    }

    /** Internal query to resolve the "event_Children" to-many relationship of Event. */
    public List<Event> _queryEvent_Children(Long parentID, String additionalWhere) {
        Query<Event> query;
        // Same steps, matching PARENT_ID. This lists the direct children of one event; for
        // example, parentID 5 yields the events whose PARENT_ID is 5.
        synchronized (this) {
            QueryBuilder<Event> builder = queryBuilder();
            builder.where(Properties.ParentID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            event_ChildrenQuery = builder.build();
            query = event_ChildrenQuery.forCurrentThread();
        }
        query.setParameter(0, parentID);
        return query.list();
    }

    /** Internal query to resolve the "exhibitor_Events" to-many relationship of Exhibitor. */
    public List<Event> _queryExhibitor_Events(Long exhibitorID, String additionalWhere) {
        Query<Event> query;
        // Same steps, matching EXHIBITOR_ID and stored in exhibitor_EventsQuery.
        synchronized (this) {
            QueryBuilder<Event> builder = queryBuilder();
            builder.where(Properties.ExhibitorID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            exhibitor_EventsQuery = builder.build();
            query = exhibitor_EventsQuery.forCurrentThread();
        }
        query.setParameter(0, exhibitorID);
        return query.list();
    }

    /** Internal query to resolve the "mediaPartner_Events" to-many relationship of MediaPartner. */
    public List<Event> _queryMediaPartner_Events(Long mediaPartnerID, String additionalWhere) {
        Query<Event> query;
        // Same steps, matching MEDIA_PARTNER_ID and stored in mediaPartner_EventsQuery.
        synchronized (this) {
            QueryBuilder<Event> builder = queryBuilder();
            builder.where(Properties.MediaPartnerID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            mediaPartner_EventsQuery = builder.build();
            query = mediaPartner_EventsQuery.forCurrentThread();
        }
        query.setParameter(0, mediaPartnerID);
        return query.list();
    }

    /** Internal query to resolve the "tdomLoc_Main_events" to-many relationship of TdomLoc. */
    public List<Event> _queryTdomLoc_Main_events(Long mainLocationId, String additionalWhere) {
        Query<Event> query;
        // Same steps, matching MAIN_LOCATION_ID and stored in tdomLoc_Main_eventsQuery.
        synchronized (this) {
            QueryBuilder<Event> builder = queryBuilder();
            builder.where(Properties.MainLocationId.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            tdomLoc_Main_eventsQuery = builder.build();
            query = tdomLoc_Main_eventsQuery.forCurrentThread();
        }
        query.setParameter(0, mainLocationId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // The string is built on first use and reused. Its columns come in the order T, T0, T1,
        // T2, T3, T4, which loadCurrentDeep reads back in the same order. Changing either order
        // without the other shifts every offset after it.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // T0 is EVENT again, joined as the parent, so the main event and its parent both need
            // aliases to keep their columns apart.
            SqlUtils.appendColumns(builder, "T0", daoSession.getEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTdomLocDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getExhibitorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getMediaPartnerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getEventGroupDao().getAllColumns());
            builder.append(" FROM EVENT T");
            // With a LEFT JOIN, an event without a parent or other link still yields a row, with
            // that block of columns all NULL.
            builder.append(" LEFT JOIN EVENT T0 ON T.'PARENT_ID'=T0.'_id'");
            builder.append(" LEFT JOIN TDOM_LOC T1 ON T.'MAIN_LOCATION_ID'=T1.'_id'");
            builder.append(" LEFT JOIN EXHIBITOR T2 ON T.'EXHIBITOR_ID'=T2.'_id'");
            builder.append(" LEFT JOIN MEDIA_PARTNER T3 ON T.'MEDIA_PARTNER_ID'=T3.'_id'");
            builder.append(" LEFT JOIN EVENT_GROUP T4 ON T.'EVENT_GROUP_ID'=T4.'_id'");
            // The trailing space lets loadDeep append "WHERE " and lets queryDeep append its
            // clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Event loadCurrentDeep(Cursor cursor, boolean lock) {
        Event entity = loadCurrent(cursor, 0, lock);
        // Each related block starts where the previous one ended. With the 27 columns declared in
        // Properties, the parent starts at offset 27 and TdomLoc at 54. Each later offset adds the
        // column count of the DAO read before it.
        int offset = getAllColumns().length;

        Event parent = loadCurrentOther(daoSession.getEventDao(), cursor, offset);
        // The setter runs even when the join found no parent and the loader returned null; the
        // other four relations are set the same way.
        entity.setParent(parent);
        offset += daoSession.getEventDao().getAllColumns().length;

        TdomLoc main_location = loadCurrentOther(daoSession.getTdomLocDao(), cursor, offset);
        entity.setMain_location(main_location);
        offset += daoSession.getTdomLocDao().getAllColumns().length;

        Exhibitor exhibitor = loadCurrentOther(daoSession.getExhibitorDao(), cursor, offset);
        entity.setExhibitor(exhibitor);
        offset += daoSession.getExhibitorDao().getAllColumns().length;

        MediaPartner media_partner = loadCurrentOther(daoSession.getMediaPartnerDao(), cursor, offset);
        entity.setMedia_partner(media_partner);
        offset += daoSession.getMediaPartnerDao().getAllColumns().length;

        EventGroup event_group = loadCurrentOther(daoSession.getEventGroupDao(), cursor, offset);
        // The offset is not advanced after the last block because nothing is read after it.
        entity.setEvent_group(event_group);

        return entity;    
    }
    
    public Event loadDeep(Long key) {
        // A null key returns null without a query. Otherwise the key is bound as a string to an
        // equality on T's primary-key column.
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
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row for a primary key is treated as an error rather than returning
                // the first match.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not running inside an identityScope.lock()
            // taken by a caller. The finally below closes the cursor on every path.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new Event objects. */
    public List<Event> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Event> list = new ArrayList<Event>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once around the whole loop with room reserved for count
            // entries, so each row loads with lock false. finally releases the lock even if a row
            // throws. An empty cursor skips locking and yields an empty list.
            if (identityScope != null) {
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
        // The cursor is left open for the caller; loadDeepAllAndCloseCursor is the variant that
        // closes it.
        return list;
    }
    
    protected List<Event> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether reading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Event> queryDeep(String where, String... selectionArg) {
        // where is appended straight after getSelectDeep's trailing space, so it must start with a
        // clause keyword such as WHERE, or be empty. Columns should be qualified with T to T4,
        // since _id and the EVENT columns appear more than once. Each selectionArg fills one ? in
        // order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
