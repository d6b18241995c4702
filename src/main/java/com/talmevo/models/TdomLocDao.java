/*
 * Maps TdomLoc entities to and from the 31-column TDOM_LOC SQLite table for greenDAO's
 * AbstractDao, holding text, timestamp, real and coordinate values plus two optional parent ids.
 * The base class calls bindValues to write a row and readKey or readEntity to read one, all
 * following the column order set by Properties and createTable. The _query methods return the
 * TdomLoc rows belonging to one PointOfInterest or one SceneNode. The deep methods join
 * POINT_OF_INTEREST and SCENE_NODE in one SELECT and attach both parents to each loaded TdomLoc.
 * Deep loading reads daoSession, so it needs the two-argument constructor.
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
 * DAO for table "TDOM_LOC".
*/
public class TdomLocDao extends AbstractDao<TdomLoc, Long> {

    public static final String TABLENAME = "TDOM_LOC";

    /**
     * Properties of entity TdomLoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position: bindValues binds at ordinal plus one and
         * readEntity reads at offset plus ordinal. Inserting a property therefore means shifting
         * every later index in createTable, bindValues and both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * Date properties are stored as INTEGER milliseconds since the epoch, not as text.
         */
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Booth = new Property(4, String.class, "booth", false, "BOOTH");
        public final static Property Booth_label = new Property(5, String.class, "booth_label", false, "BOOTH_LABEL");
        public final static Property Color = new Property(6, String.class, "color", false, "COLOR");
        public final static Property Data = new Property(7, String.class, "data", false, "DATA");
        public final static Property Config_key = new Property(8, String.class, "config_key", false, "CONFIG_KEY");
        public final static Property Highlighted_image = new Property(9, String.class, "highlighted_image", false, "HIGHLIGHTED_IMAGE");
        /**
         * Double properties map to REAL columns and are bound and read with no conversion.
         */
        public final static Property Visible_at_standard_viewing_distance = new Property(10, Double.class, "visible_at_standard_viewing_distance", false, "VISIBLE_AT_STANDARD_VIEWING_DISTANCE");
        public final static Property Image = new Property(11, String.class, "image", false, "IMAGE");
        public final static Property Floorplan_logo = new Property(12, String.class, "floorplan_logo", false, "FLOORPLAN_LOGO");
        public final static Property Inside_id = new Property(13, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Map = new Property(14, String.class, "map", false, "MAP");
        public final static Property Type = new Property(15, String.class, "type", false, "TYPE");
        public final static Property Remote_id = new Property(16, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Polygon = new Property(17, String.class, "polygon", false, "POLYGON");
        public final static Property Search_string = new Property(18, String.class, "search_string", false, "SEARCH_STRING");
        public final static Property Section_id = new Property(19, String.class, "section_id", false, "SECTION_ID");
        public final static Property Sort_order = new Property(20, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Sort_string = new Property(21, String.class, "sort_string", false, "SORT_STRING");
        public final static Property Svg_string = new Property(22, String.class, "svg_string", false, "SVG_STRING");
        public final static Property Texture = new Property(23, String.class, "texture", false, "TEXTURE");
        public final static Property Title = new Property(24, String.class, "title", false, "TITLE");
        public final static Property Uv_coordinates = new Property(25, String.class, "uv_coordinates", false, "UV_COORDINATES");
        /**
         * X, Y and Z are Float in Java but REAL (double) in SQLite. They are bound with bindDouble
         * and read back with getFloat.
         */
        public final static Property X = new Property(26, Float.class, "x", false, "X");
        public final static Property Y = new Property(27, Float.class, "y", false, "Y");
        public final static Property Z = new Property(28, Float.class, "z", false, "Z");
        /**
         * Both parent ids are nullable Longs, so a TdomLoc may have no PointOfInterest or
         * SceneNode. These are the columns the relation queries and the deep joins match on.
         */
        public final static Property PointOfInterestID = new Property(29, Long.class, "pointOfInterestID", false, "POINT_OF_INTEREST_ID");
        public final static Property SceneNodeID = new Property(30, Long.class, "sceneNodeID", false, "SCENE_NODE_ID");
    };

    /**
     * Set only by the two-argument constructor and null otherwise, in which case attachEntity
     * hands null to each entity and the deep methods fail when they reach it.
     */
    private DaoSession daoSession;

    /**
     * Each field keeps the most recently built relation query, and every _query call replaces it.
     */
    private Query<TdomLoc> pointOfInterest_Tdom_locsQuery;
    private Query<TdomLoc> sceneNode_Tdom_locsQuery;

    public TdomLocDao(DaoConfig config) {
        super(config);
    }
    
    public TdomLocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and INSIDE_ID carry constraints. INSIDE_ID is UNIQUE, so a second row with the
        // same non-null value fails to insert, while SQLite accepts any number of NULLs. The two
        // parent id columns declare no foreign keys, so SQLite does not check that they point at
        // existing rows.
        db.execSQL("CREATE TABLE " + constraint + "'TDOM_LOC' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'BOOTH' TEXT," + // 4: booth
                "'BOOTH_LABEL' TEXT," + // 5: booth_label
                "'COLOR' TEXT," + // 6: color
                "'DATA' TEXT," + // 7: data
                "'CONFIG_KEY' TEXT," + // 8: config_key
                "'HIGHLIGHTED_IMAGE' TEXT," + // 9: highlighted_image
                "'VISIBLE_AT_STANDARD_VIEWING_DISTANCE' REAL," + // 10: visible_at_standard_viewing_distance
                "'IMAGE' TEXT," + // 11: image
                "'FLOORPLAN_LOGO' TEXT," + // 12: floorplan_logo
                "'INSIDE_ID' TEXT UNIQUE ," + // 13: inside_id
                "'MAP' TEXT," + // 14: map
                "'TYPE' TEXT," + // 15: type
                "'REMOTE_ID' TEXT," + // 16: remote_id
                "'POLYGON' TEXT," + // 17: polygon
                "'SEARCH_STRING' TEXT," + // 18: search_string
                "'SECTION_ID' TEXT," + // 19: section_id
                "'SORT_ORDER' REAL," + // 20: sort_order
                "'SORT_STRING' TEXT," + // 21: sort_string
                "'SVG_STRING' TEXT," + // 22: svg_string
                "'TEXTURE' TEXT," + // 23: texture
                "'TITLE' TEXT," + // 24: title
                "'UV_COORDINATES' TEXT," + // 25: uv_coordinates
                "'X' REAL," + // 26: x
                "'Y' REAL," + // 27: y
                "'Z' REAL," + // 28: z
                "'POINT_OF_INTEREST_ID' INTEGER," + // 29: pointOfInterestID
                "'SCENE_NODE_ID' INTEGER);"); // 30: sceneNodeID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TDOM_LOC'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TdomLoc entity) {
        // Bindings persist on a reused statement, so clearing first is needed. Every null property
        // below is skipped and so stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns a fresh row id on insert, which
        // updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            // For example, a Date 1500 ms after the epoch is bound as 1500, and readEntity
            // rebuilds it with new Date(1500).
            stmt.bindLong(3, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(4, updated_at.getTime());
        }
 
        String booth = entity.getBooth();
        if (booth != null) {
            stmt.bindString(5, booth);
        }
 
        String booth_label = entity.getBooth_label();
        if (booth_label != null) {
            stmt.bindString(6, booth_label);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(7, color);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(8, data);
        }
 
        String config_key = entity.getConfig_key();
        if (config_key != null) {
            stmt.bindString(9, config_key);
        }
 
        String highlighted_image = entity.getHighlighted_image();
        if (highlighted_image != null) {
            stmt.bindString(10, highlighted_image);
        }
 
        Double visible_at_standard_viewing_distance = entity.getVisible_at_standard_viewing_distance();
        if (visible_at_standard_viewing_distance != null) {
            // Double values go in unchanged as REAL, and a null skips the bind so the column stays
            // NULL.
            stmt.bindDouble(11, visible_at_standard_viewing_distance);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(12, image);
        }
 
        String floorplan_logo = entity.getFloorplan_logo();
        if (floorplan_logo != null) {
            stmt.bindString(13, floorplan_logo);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            // INSIDE_ID is UNIQUE, so binding a value that another row already holds makes the
            // insert fail with a constraint error.
            stmt.bindString(14, inside_id);
        }
 
        String map = entity.getMap();
        if (map != null) {
            stmt.bindString(15, map);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(16, type);
        }
 
        String remote_id = entity.getRemote_id();
        if (remote_id != null) {
            stmt.bindString(17, remote_id);
        }
 
        String polygon = entity.getPolygon();
        if (polygon != null) {
            stmt.bindString(18, polygon);
        }
 
        String search_string = entity.getSearch_string();
        if (search_string != null) {
            stmt.bindString(19, search_string);
        }
 
        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(20, section_id);
        }
 
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            // Numeric sort values are bound as REAL, so comparisons on this column in SQL are
            // numeric rather than textual.
            stmt.bindDouble(21, sort_order);
        }
 
        String sort_string = entity.getSort_string();
        if (sort_string != null) {
            stmt.bindString(22, sort_string);
        }
 
        String svg_string = entity.getSvg_string();
        if (svg_string != null) {
            stmt.bindString(23, svg_string);
        }
 
        String texture = entity.getTexture();
        if (texture != null) {
            stmt.bindString(24, texture);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(25, title);
        }
 
        String uv_coordinates = entity.getUv_coordinates();
        if (uv_coordinates != null) {
            stmt.bindString(26, uv_coordinates);
        }
 
        Float x = entity.getX();
        if (x != null) {
            // The Float widens to double for binding, and reading it back with getFloat narrows it
            // to the same float value.
            stmt.bindDouble(27, x);
        }
 
        Float y = entity.getY();
        if (y != null) {
            stmt.bindDouble(28, y);
        }
 
        Float z = entity.getZ();
        if (z != null) {
            stmt.bindDouble(29, z);
        }
 
        Long pointOfInterestID = entity.getPointOfInterestID();
        if (pointOfInterestID != null) {
            // Parent ids are left NULL when absent. The _query methods and the deep joins both
            // match on these columns by equality.
            stmt.bindLong(30, pointOfInterestID);
        }
 
        Long sceneNodeID = entity.getSceneNodeID();
        if (sceneNodeID != null) {
            stmt.bindLong(31, sceneNodeID);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(TdomLoc entity) {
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
    public TdomLoc readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first because the primitive cursor getters cannot
        // return null. The argument order must match the TdomLoc constructor's parameters and the
        // Properties ordinals.
        TdomLoc entity = new TdomLoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // booth
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // booth_label
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // color
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // data
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // config_key
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // highlighted_image
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // visible_at_standard_viewing_distance
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // image
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // floorplan_logo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // inside_id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // map
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // type
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // remote_id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // polygon
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // search_string
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // section_id
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // sort_order
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // sort_string
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // svg_string
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // texture
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // title
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // uv_coordinates
            cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26), // x
            cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27), // y
            cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28), // z
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // pointOfInterestID
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30) // sceneNodeID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TdomLoc entity, int offset) {
        // Refills an existing entity in the same column order as the constructor call above, so
        // the two readEntity methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setBooth(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBooth_label(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConfig_key(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHighlighted_image(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVisible_at_standard_viewing_distance(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setImage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFloorplan_logo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // INSIDE_ID may be null here even though the column is UNIQUE, since SQLite allows
        // multiple NULLs.
        entity.setInside_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMap(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRemote_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPolygon(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSearch_string(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSection_id(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSort_order(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setSort_string(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSvg_string(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTexture(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTitle(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUv_coordinates(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setX(cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26));
        entity.setY(cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27));
        entity.setZ(cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28));
        entity.setPointOfInterestID(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setSceneNodeID(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TdomLoc entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, an alias of SQLite's rowid, so the inserted row id becomes
        // the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TdomLoc entity) {
        // A null entity yields a null key rather than an exception.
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
    
    /** Internal query to resolve the "pointOfInterest_Tdom_locs" to-many relationship of PointOfInterest. */
    public List<TdomLoc> _queryPointOfInterest_Tdom_locs(Long pointOfInterestID, String additionalWhere) {
        Query<TdomLoc> query;
        synchronized (this) {
            QueryBuilder<TdomLoc> builder = queryBuilder();
            // eq(null) leaves a parameter slot, which setParameter(0, pointOfInterestID) fills
            // after the lock is released.
            builder.where(Properties.PointOfInterestID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                // Any non-empty extra text is added verbatim as a further SQL condition, combined
                // with the parent id match.
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            pointOfInterest_Tdom_locsQuery = builder.build();
            // The built query is shared through the field, but forCurrentThread returns a
            // per-thread copy, so setting its parameter outside the lock does not affect other
            // threads.
            query = pointOfInterest_Tdom_locsQuery.forCurrentThread();
        }
        query.setParameter(0, pointOfInterestID);
        return query.list();
    }

    /** Internal query to resolve the "sceneNode_Tdom_locs" to-many relationship of SceneNode. */
    public List<TdomLoc> _querySceneNode_Tdom_locs(Long sceneNodeID, String additionalWhere) {
        Query<TdomLoc> query;
        synchronized (this) {
            QueryBuilder<TdomLoc> builder = queryBuilder();
            // Same build pattern as the PointOfInterest query, with the slot filled by
            // sceneNodeID.
            builder.where(Properties.SceneNodeID.eq(null));
            if(additionalWhere != null && !additionalWhere.isEmpty()) {
                builder.where(new WhereCondition.StringCondition(additionalWhere));
            }
            sceneNode_Tdom_locsQuery = builder.build();
            query = sceneNode_Tdom_locsQuery.forCurrentThread();
        }
        query.setParameter(0, sceneNodeID);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Columns come in this order: TdomLoc's own 31, then every PointOfInterest column,
            // then every SceneNode column. loadCurrentDeep computes its cursor offsets from this
            // order.
            SqlUtils.appendColumns(builder, "T0", daoSession.getPointOfInterestDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getSceneNodeDao().getAllColumns());
            builder.append(" FROM TDOM_LOC T");
            // LEFT JOIN keeps TdomLoc rows whose parent id is NULL or matches nothing, and the
            // parent columns for such rows come back NULL.
            builder.append(" LEFT JOIN POINT_OF_INTEREST T0 ON T.'POINT_OF_INTEREST_ID'=T0.'_id'");
            builder.append(" LEFT JOIN SCENE_NODE T1 ON T.'SCENE_NODE_ID'=T1.'_id'");
            // The trailing space lets callers append a WHERE or ORDER BY clause directly; the
            // string is built once and cached in selectDeep.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TdomLoc loadCurrentDeep(Cursor cursor, boolean lock) {
        TdomLoc entity = loadCurrent(cursor, 0, lock);
        // For example, TdomLoc has 31 columns, so the PointOfInterest columns start at cursor
        // index 31, and the SceneNode columns start at 31 plus PointOfInterest's column count.
        int offset = getAllColumns().length;

        PointOfInterest point_of_interest = loadCurrentOther(daoSession.getPointOfInterestDao(), cursor, offset);
        // The loaded parent is set even when it is null, so a row with no matching parent has its
        // relation set to null rather than left unchanged.
        entity.setPoint_of_interest(point_of_interest);
        offset += daoSession.getPointOfInterestDao().getAllColumns().length;

        SceneNode scene_node = loadCurrentOther(daoSession.getSceneNodeDao(), cursor, offset);
        entity.setScene_node(scene_node);

        return entity;    
    }
    
    public TdomLoc loadDeep(Long key) {
        // assertSinglePk throws unless the entity has exactly one primary key column. The WHERE
        // then compares T's _id with one placeholder filled by key.toString().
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
            // No row returns null, and more than one row throws IllegalStateException with the row
            // count. The finally block closes the cursor in every case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true because no identity-scope lock is held on this path, unlike the
            // bulk loader.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new TdomLoc objects. */
    public List<TdomLoc> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list up front, and an empty cursor returns it empty without touching
        // the identity scope.
        int count = cursor.getCount();
        List<TdomLoc> list = new ArrayList<TdomLoc>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for all rows and sized for count entries. finally
            // releases it even if a row fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes false because the identity-scope lock, if any, is already held for
                    // the whole loop.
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
    
    protected List<TdomLoc> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Closes the cursor even when loading throws, so callers of queryDeep need not close
            // it.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TdomLoc> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joins and trailing space, so it must start with its
        // own keyword, e.g. "WHERE T.'TYPE'=?" with one selection argument. Columns of the main
        // table are addressed through alias T.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
