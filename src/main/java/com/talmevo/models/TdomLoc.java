/*
 * Models one location record: booth, map, colour, polygon, coordinates and texture data, plus
 * links to a point of interest, a scene node and several kinds of related records. Relation
 * getters need a greenDAO DaoSession attached through __setDaoSession. Without one, they and
 * delete/update/refresh throw DaoException. To-one links are loaded lazily from their foreign-key
 * fields and cached until the key changes. To-many links are read with a fresh SQL query over a
 * join table on every call. Display helpers combine booth fields, related exhibitors and the point
 * of interest into titles, using LanguageManager for localized patterns.
 */
package com.talmevo.models;

import android.text.TextUtils;

import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

/**
 * Subclass of DKDataObject that overrides getId, getSort_order, getColumnTitle and
 * firstImageAttachment, so base-class code sees this entity's key, its sort order, its full
 * location as column title and an image fallback to an exhibitor.
 */
public class TdomLoc extends DKDataObject {

    private Long id;
    private String identifier;
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String booth;
    private String booth_label;
    private String color;
    private String data;
    private String config_key;
    private String highlighted_image;
    private Double visible_at_standard_viewing_distance;
    private String image;
    private String floorplan_logo;
    private String inside_id;
    private String map;
    private String type;
    private String remote_id;
    private String polygon;
    private String search_string;
    private String section_id;
    private Double sort_order;
    private String sort_string;
    private String svg_string;
    private String texture;
    private String title;
    private String uv_coordinates;
    private Float x;
    private Float y;
    private Float z;
    /**
     * Foreign key of the point of interest. point_of_interest__resolvedKey records which key the
     * cached point_of_interest was loaded for, so a changed key triggers a reload.
     */
    private Long pointOfInterestID;
    private Long point_of_interest__resolvedKey;

    /**
     * Foreign key of the scene node, paired with scene_node__resolvedKey in the same way as the
     * point-of-interest key above.
     */
    private Long sceneNodeID;
    private Long scene_node__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TdomLocDao myDao;

    /**
     * Cached to-one targets; each is only current while its resolvedKey equals the matching ID
     * field.
     */
    private PointOfInterest point_of_interest;
    private SceneNode scene_node;
    /**
     * Relation list fields that the matching reset methods set back to null.
     */
    private List<Category> categories;
    private List<Event> events;
    private List<EventGroup> event_groups;
    private List<Exhibitor> exhibitors;
    private List<Event> main_events;
    private List<Exhibitor> main_exhibitors;
    private List<MediaPartner> main_media_partners;
    private List<MediaPartner> media_partners;
    private List<Product> products;

    public TdomLoc() {
    }

    public TdomLoc(Long id) {
        this.id = id;
    }

    /**
     * Full constructor whose argument order matches the persisted columns. The related objects
     * themselves are not passed in; they are resolved later from pointOfInterestID and
     * sceneNodeID.
     */
    public TdomLoc(Long id, String identifier, Date deleted_at, Date updated_at, String booth, String booth_label, String color, String data, String config_key, String highlighted_image, Double visible_at_standard_viewing_distance, String image, String floorplan_logo, String inside_id, String map, String type, String remote_id, String polygon, String search_string, String section_id, Double sort_order, String sort_string, String svg_string, String texture, String title, String uv_coordinates, Float x, Float y, Float z, Long pointOfInterestID, Long sceneNodeID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.booth = booth;
        this.booth_label = booth_label;
        this.color = color;
        this.data = data;
        this.config_key = config_key;
        this.highlighted_image = highlighted_image;
        this.visible_at_standard_viewing_distance = visible_at_standard_viewing_distance;
        this.image = image;
        this.floorplan_logo = floorplan_logo;
        this.inside_id = inside_id;
        this.map = map;
        this.type = type;
        this.remote_id = remote_id;
        this.polygon = polygon;
        this.search_string = search_string;
        this.section_id = section_id;
        this.sort_order = sort_order;
        this.sort_string = sort_string;
        this.svg_string = svg_string;
        this.texture = texture;
        this.title = title;
        this.uv_coordinates = uv_coordinates;
        this.x = x;
        this.y = y;
        this.z = z;
        this.pointOfInterestID = pointOfInterestID;
        this.sceneNodeID = sceneNodeID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The entity DAO is taken from the session, so passing null detaches both fields and makes
        // delete/update/refresh throw.
        myDao = daoSession != null ? daoSession.getTdomLocDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public java.util.Date getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(java.util.Date deleted_at) {
        this.deleted_at = deleted_at;
    }

    public java.util.Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(java.util.Date updated_at) {
        this.updated_at = updated_at;
    }

    public String getBooth() {
        return booth;
    }

    public void setBooth(String booth) {
        this.booth = booth;
    }

    public String getBooth_label() {
        return booth_label;
    }

    public void setBooth_label(String booth_label) {
        this.booth_label = booth_label;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getConfig_key() {
        return config_key;
    }

    public void setConfig_key(String config_key) {
        this.config_key = config_key;
    }

    public String getHighlighted_image() {
        return highlighted_image;
    }

    public void setHighlighted_image(String highlighted_image) {
        this.highlighted_image = highlighted_image;
    }

    public Double getVisible_at_standard_viewing_distance() {
        return visible_at_standard_viewing_distance;
    }

    public void setVisible_at_standard_viewing_distance(Double visible_at_standard_viewing_distance) {
        this.visible_at_standard_viewing_distance = visible_at_standard_viewing_distance;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFloorplan_logo() {
        return floorplan_logo;
    }

    public void setFloorplan_logo(String floorplan_logo) {
        this.floorplan_logo = floorplan_logo;
    }

    public String getInside_id() {
        return inside_id;
    }

    public void setInside_id(String inside_id) {
        this.inside_id = inside_id;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemote_id() {
        return remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
    }

    public String getPolygon() {
        return polygon;
    }

    public void setPolygon(String polygon) {
        this.polygon = polygon;
    }

    public String getSearch_string() {
        return search_string;
    }

    public void setSearch_string(String search_string) {
        this.search_string = search_string;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    @Override
    public Double getSort_order() {
        return sort_order;
    }

    public void setSort_order(Double sort_order) {
        this.sort_order = sort_order;
    }

    public String getSort_string() {
        return sort_string;
    }

    public void setSort_string(String sort_string) {
        this.sort_string = sort_string;
    }

    public String getSvg_string() {
        return svg_string;
    }

    public void setSvg_string(String svg_string) {
        this.svg_string = svg_string;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUv_coordinates() {
        return uv_coordinates;
    }

    public void setUv_coordinates(String uv_coordinates) {
        this.uv_coordinates = uv_coordinates;
    }

    public Float getX() {
        return x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return y;
    }

    public void setY(Float y) {
        this.y = y;
    }

    public Float getZ() {
        return z;
    }

    public void setZ(Float z) {
        this.z = z;
    }

    public Long getPointOfInterestID() {
        return pointOfInterestID;
    }

    public void setPointOfInterestID(Long pointOfInterestID) {
        this.pointOfInterestID = pointOfInterestID;
    }

    public Long getSceneNodeID() {
        return sceneNodeID;
    }

    public void setSceneNodeID(Long sceneNodeID) {
        this.sceneNodeID = sceneNodeID;
    }

    /** To-one relationship, resolved on first access. */
    public PointOfInterest getPoint_of_interest() {
        // The key is read once, so the load and the recorded resolvedKey use the same value even
        // if the ID field changes meanwhile.
        Long __key = this.pointOfInterestID;
        // Reloads when nothing was resolved yet or the ID changed since the last load. For
        // example, with key 5 resolved and the ID then set to 7, the next call loads 7. A null ID
        // leaves resolvedKey null, so this branch runs again on every call.
        if (point_of_interest__resolvedKey == null || !point_of_interest__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PointOfInterestDao targetDao = daoSession.getPointOfInterestDao();
            PointOfInterest point_of_interestNew = targetDao.load(__key);
            // The cached object and its key are written together under the entity lock, so another
            // synchronized access never sees one updated without the other.
            synchronized (this) {
                point_of_interest = point_of_interestNew;
            	point_of_interest__resolvedKey = __key;
            }
        }
        return point_of_interest;
    }

    /**
     * Keeps object, ID and resolvedKey in step, so the next getPoint_of_interest returns this
     * object without a query. A null argument clears the foreign key as well.
     */
    public void setPoint_of_interest(PointOfInterest point_of_interest) {
        synchronized (this) {
            this.point_of_interest = point_of_interest;
            pointOfInterestID = point_of_interest == null ? null : point_of_interest.getId();
            point_of_interest__resolvedKey = pointOfInterestID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public SceneNode getScene_node() {
        // Same lazy resolution as getPoint_of_interest, using sceneNodeID and SceneNodeDao.
        Long __key = this.sceneNodeID;
        if (scene_node__resolvedKey == null || !scene_node__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SceneNodeDao targetDao = daoSession.getSceneNodeDao();
            SceneNode scene_nodeNew = targetDao.load(__key);
            synchronized (this) {
                scene_node = scene_nodeNew;
            	scene_node__resolvedKey = __key;
            }
        }
        return scene_node;
    }

    /**
     * Setting the node also rewrites sceneNodeID and marks it resolved, so no reload follows.
     */
    public void setScene_node(SceneNode scene_node) {
        synchronized (this) {
            this.scene_node = scene_node;
            sceneNodeID = scene_node == null ? null : scene_node.getId();
            scene_node__resolvedKey = sceneNodeID;
        }
    }

    /** To-many relationship, queried on each call; an empty where clause matches all. */
    public List<Category> getCategories(String where) {

        // The session check comes first, so a detached entity fails before any query text is
        // built.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        where = where.isEmpty() ? " 1=1 " : where;

        CategoryDao targetDao = daoSession.getCategoryDao();
        // Builds the raw SQL tail for CategoryDao: the Category table (alias T) is joined to
        // TDOM_LOC_CATEGORY and filtered to rows whose TDOM_LOC_id is this entity's id. The
        // caller's condition is appended after AND, and an empty one was replaced by 1=1 just
        // above. With id 12 and an empty condition, the filter reads TDOM_LOC_id = 12 AND 1=1,
        // which matches every linked category.
        String whereFixed = "JOIN TDOM_LOC_CATEGORY ON TDOM_LOC_CATEGORY.CATEGORY_id = T._id WHERE TDOM_LOC_CATEGORY.TDOM_LOC_id = " + getId() + " AND " + where;
        return targetDao.queryRawCreate(whereFixed).list();
    }

    public List<Category> getCategories() {
        return getCategories("");
    }

    /** Clears the cached relation list. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /**
     * To-many query for events linked through EVENT_TDOM_LOC. The where argument is an SQL
     * condition ANDed onto the join filter, and an empty string matches all linked events.
     */
    public List<Event> getEvents(String where) {

        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        where = where.isEmpty() ? " 1=1 " : where;

        EventDao targetDao = daoSession.getEventDao();
        // Same pattern as getCategories: the join table links EVENT_id to Event's _id, restricted
        // to this location's id.
        String whereFixed = "JOIN EVENT_TDOM_LOC ON EVENT_TDOM_LOC.EVENT_id = T._id WHERE EVENT_TDOM_LOC.TDOM_LOC_id = " + getId() + " AND " + where;
        return targetDao.queryRawCreate(whereFixed).list();

    }

    /** To-many relationship, queried on each call. */
    public List<Event> getEvents() {
        return getEvents("");
    }

    /** Clears the cached relation list. */
    public synchronized void resetEvents() {
        events = null;
    }

    /**
     * Event groups linked through EVENT_GROUP_TDOM_LOC. The condition follows the same rules as
     * getEvents.
     */
    public List<EventGroup> getEvent_groups(String where) {

        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        where = where.isEmpty() ? " 1=1 " : where;

        EventGroupDao targetDao = daoSession.getEventGroupDao();
        // Join restricts EventGroup rows (T) to those whose EVENT_GROUP_TDOM_LOC entry points at
        // this location.
        String whereFixed = "JOIN EVENT_GROUP_TDOM_LOC ON EVENT_GROUP_TDOM_LOC.EVENT_GROUP_id = T._id WHERE EVENT_GROUP_TDOM_LOC.TDOM_LOC_id = " + getId() + " AND " + where;
        return targetDao.queryRawCreate(whereFixed).list();

    }

    /** To-many relationship, queried on each call. */
    public List<EventGroup> getEvent_groups() {
        return getEvent_groups("");
    }

    /** Clears the cached relation list. */
    public synchronized void resetEvent_groups() {
        event_groups = null;
    }

    /**
     * Exhibitors linked through EXHIBITOR_TDOM_LOC. Most display helpers below call this, with or
     * without an extra condition such as parent_id IS null.
     */
    public List<Exhibitor> getExhibitors(String where) {

        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        where = where.isEmpty() ? " 1=1 " : where;

        ExhibitorDao targetDao = daoSession.getExhibitorDao();
        // Same join pattern; the extra condition may refer to Exhibitor columns through the alias
        // T or to the join table.
        String whereFixed = "JOIN EXHIBITOR_TDOM_LOC ON EXHIBITOR_TDOM_LOC.EXHIBITOR_id = T._id WHERE EXHIBITOR_TDOM_LOC.TDOM_LOC_id = " + getId() + " AND " + where;
        return targetDao.queryRawCreate(whereFixed).list();

    }

    /** To-many relationship, queried on each call. */
    public List<Exhibitor> getExhibitors() {
        return getExhibitors("");
    }

    /** Clears the cached relation list. */
    public synchronized void resetExhibitors() {
        exhibitors = null;
    }

    /** To-many relationship, queried on each call. */
    public List<Event> getMain_events(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        EventDao targetDao = daoSession.getEventDao();
        // Delegates to a dedicated EventDao query keyed by this id. The where string is passed on
        // as given; it is not rewritten to 1=1 here as in getEvents.
        return targetDao._queryTdomLoc_Main_events(id, where);
    }

    /** To-many relationship, queried on each call. */
    public List<Event> getMain_events() {
        return getMain_events("");
    }

    /** Clears the cached relation list. */
    public synchronized void resetMain_events() {
        main_events = null;
    }

    /** To-many relationship, queried on each call. */
    public List<Exhibitor> getMain_exhibitors(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        ExhibitorDao targetDao = daoSession.getExhibitorDao();
        // Delegates to ExhibitorDao's main-exhibitor query with this id and the condition
        // unchanged.
        return targetDao._queryTdomLoc_Main_exhibitors(id, where);
    }

    /** To-many relationship, queried on each call. */
    public List<Exhibitor> getMain_exhibitors() {
        return getMain_exhibitors("");
    }

    /** Clears the cached relation list. */
    public synchronized void resetMain_exhibitors() {
        main_exhibitors = null;
    }

    /** To-many relationship, queried on each call. */
    public List<MediaPartner> getMain_media_partners(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        MediaPartnerDao targetDao = daoSession.getMediaPartnerDao();
        // Delegates to MediaPartnerDao's main-media-partner query with this id and the condition
        // unchanged.
        return targetDao._queryTdomLoc_Main_media_partners(id, where);
    }

    /** To-many relationship, queried on each call. */
    public List<MediaPartner> getMain_media_partners() {
        return getMain_media_partners("");
    }

    /** Clears the cached relation list. */
    public synchronized void resetMain_media_partners() {
        main_media_partners = null;
    }

    /** To-many relationship, queried on each call. */
    public List<MediaPartner> getMedia_partners(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        where = where.isEmpty() ? " 1=1 " : where;
        MediaPartnerDao targetDao = daoSession.getMediaPartnerDao();
        // Join restricts MediaPartner rows (T) through MEDIA_PARTNER_TDOM_LOC to this location. An
        // empty condition became 1=1 on the line above.
        String whereFixed = "JOIN MEDIA_PARTNER_TDOM_LOC ON MEDIA_PARTNER_TDOM_LOC.MEDIA_PARTNER_id = T._id WHERE MEDIA_PARTNER_TDOM_LOC.TDOM_LOC_id = " + getId() + " AND " + where;
        return targetDao.queryRawCreate(whereFixed).list();
    }

    /** To-many relationship, queried on each call. */
    public List<MediaPartner> getMedia_partners() {
        return getMedia_partners("");
    }

    /** Clears the cached relation list. */
    public synchronized void resetMedia_partners() {
        media_partners = null;
    }

    /** To-many relationship, queried on each call. */
    public List<Product> getProducts(String where) {

        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        where = where.isEmpty() ? " 1=1 " : where;

        ProductDao targetDao = daoSession.getProductDao();
        // Join restricts Product rows (T) through PRODUCT_TDOM_LOC to this location, with the
        // caller's condition ANDed on.
        String whereFixed = "JOIN PRODUCT_TDOM_LOC ON PRODUCT_TDOM_LOC.PRODUCT_id = T._id WHERE PRODUCT_TDOM_LOC.TDOM_LOC_id = " + getId() + " AND " + where;
        return targetDao.queryRawCreate(whereFixed).list();

    }

    /** To-many relationship, queried on each call. */
    public List<Product> getProducts() {
        return getProducts("");
    }

    /** Clears the cached relation list. */
    public synchronized void resetProducts() {
        products = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set by __setDaoSession with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public String getFullLocation() {
        return fullLocation();
    }

    /**
     * Chooses the location text by priority: booth, then booth_label, then the bare map value. The
     * first two pass map and the chosen booth value to the localized "Map %1$s Booth %2$s"
     * pattern. The checks are null checks only, so an empty booth string still takes the first
     * branch. With neither booth field set, the result is map and may be null.
     */
    public String fullLocation() {
        String location = null;

        LanguageManager languageManager = LanguageManager.getInstance();

        if (this.booth != null) {
            location = languageManager.getString("Map %1$s Booth %2$s", map, booth);
        } else if(this.booth_label != null) {
            location = languageManager.getString("Map %1$s Booth %2$s", map, booth_label);
        }
        else {
            location = map;
        }
        return location;
    }

    /**
     * The base class's column title is the same text as fullLocation.
     */
    @Override
    public String getColumnTitle() {
        return getFullLocation();
    }

    /**
     * Builds a display title through a fallback chain. A non-empty booth_label wins. Otherwise the
     * related exhibitors are used, preferring the top-level ones: more than one gives the
     * localized "%d Exhibitors" count, and exactly one gives that exhibitor's short title or else
     * its title. After that comes the point of interest's title, and finally booth. Example: four
     * linked exhibitors, two of them with no parent, yields the count text for 2.
     */
    public String locationTitle()
    {
        if (!StringUtils.isEmpty(booth_label)) {
            return booth_label;
        }

        List exhibitors = getExhibitors();
        // If any linked exhibitor has no parent, only those are counted. Otherwise the full list
        // is used.
        List parentExhibitors = getExhibitors("parent_id IS null");
        if (parentExhibitors.size() > 0) {
            exhibitors = parentExhibitors;
        }

        String title = null;
        if (exhibitors.size() > 1) {
            title = String.format(LanguageManager.getInstance().getString("%d Exhibitors"), exhibitors.size());
        }

        // This branch is reached with a non-empty list when the list has one entry, where
        // nextInt(1) is always 0. It is also reached when the count text came out empty.
        if (StringUtils.isEmpty(title) && exhibitors.size() > 0) {
            Random generator = new Random();
            Exhibitor exhibitor = (Exhibitor)exhibitors.get(generator.nextInt(exhibitors.size()));
            title = exhibitor.getShort_title();
            if (StringUtils.isEmpty(title)) {
                title = exhibitor.getTitle();
            }
        }

        // Point-of-interest fallback; the first getPoint_of_interest call may load it, and the
        // second reuses the cached result.
        if (StringUtils.isEmpty(title) && this.getPoint_of_interest() != null) {
            title = this.getPoint_of_interest().getTitle();
        }

        if (StringUtils.isEmpty(title)) {
            title = this.booth;
        }

        return title;
    }

    /**
     * Same chain as locationTitle up to the exhibitor step. When only a point of interest is left,
     * it yields a single space instead of the point's title. There is no booth fallback, so the
     * result can be null.
     */
    public String locationTitleWithoutBooth()
    {
        if (!StringUtils.isEmpty(booth_label)) {
            return booth_label;
        }

        List exhibitors = getExhibitors();
        List parentExhibitors = getExhibitors("parent_id IS null");
        if (parentExhibitors.size() > 0) {
            exhibitors = parentExhibitors;
        }

        String title = null;
        if (exhibitors.size() > 1) {
            title = String.format(LanguageManager.getInstance().getString("%d Exhibitors"), exhibitors.size());
        }

        if (StringUtils.isEmpty(title) && exhibitors.size() > 0) {
            Random generator = new Random();
            Exhibitor exhibitor = (Exhibitor)exhibitors.get(generator.nextInt(exhibitors.size()));
            title = exhibitor.getShort_title();
            if (StringUtils.isEmpty(title)) {
                title = exhibitor.getTitle();
            }
        }

        if (StringUtils.isEmpty(title) && this.getPoint_of_interest() != null) {
            // A non-empty blank, so callers that test for null or empty see a value whenever a
            // point of interest is linked.
            title = " ";
        }

        return title;
    }

    public String mainExhibitorsTitle()
    {
        String title;
        // The subquery keeps exhibitors that have a category whose INSIDE_ID is MAIN_EXHIBITOR.
        // The join in getExhibitors still limits them to this location.
        List<Exhibitor> mainExhibitors = getExhibitors("T._id IN (SELECT EC.EXHIBITOR_ID FROM EXHIBITOR_CATEGORY AS EC JOIN CATEGORY AS C ON C._ID = EC.CATEGORY_ID WHERE C.INSIDE_ID = 'MAIN_EXHIBITOR')");
        if (mainExhibitors.size() > 0) {
            List<String> parts = new ArrayList<>();
            for (Exhibitor ex : mainExhibitors) {
                parts.add(ex.getTitle());
            }
            // Titles are joined with comma and space, e.g. two main exhibitors A and B give "A,
            // B". With none, locationTitle's fallback chain decides.
            title = TextUtils.join(", ", parts);
        } else {
            title = this.locationTitle();
        }
        return title;
    }

    /**
     * Falls back to opaque white "#ffffffff" when no colour is stored or it is empty.
     */
    public String getPolygonColor() {
        String polygonColor = this.getColor();
        if (polygonColor == null || polygonColor.length() == 0) {
            polygonColor = "#ffffffff";
        }
        return polygonColor;
    }

    /**
     * Returns the first linked exhibitor, in query order, whose getParent() is null. It returns
     * null when there are none or all have parents.
     */
    public Exhibitor anyParentExhibitor() {
        Exhibitor exhibitor = null;
        for (Exhibitor ex : getExhibitors()) {
            if (ex.getParent() == null) {
                exhibitor = ex;
                break;
            }
        }
        return exhibitor;
    }


    @Override
    public IGAttachment firstImageAttachment(String preferredContent) {
        // The entity's own attachments are tried first through the base class.
        IGAttachment attachment = super.firstImageAttachment(preferredContent);
        if (attachment == null) {
            // falls back to the first related exhibitor only
            Iterator<Exhibitor> iterator = getExhibitors().iterator();
            // With no linked exhibitors the result stays null.
            if (iterator.hasNext()) {
                attachment = iterator.next().firstImageAttachment(preferredContent);
            }
        }
        return attachment;
    }

    public String locationIdentifier()
    {
        // Plain concatenation, e.g. booth "12" and inside_id "B" give "12-B"; a null field appears
        // as the text "null".
        return booth + "-" + this.inside_id;
    }

    /**
     * Comma-separated titles of all linked exhibitors, with no parent filtering. It returns an
     * empty string, not null, when there are none.
     */
    public String relatedExhibitorNames() {
        List<Exhibitor> exhibitors = this.getExhibitors();
        String names = "";
        for (int i = 0; i < exhibitors.size(); ++i) {
            Exhibitor exhibitor = exhibitors.get(i);

            if (i > 0) {
                names = names + ", ";
            }

            names = names + exhibitor.getTitle();
        }

        return names;
    }

    public boolean favoritesAmongRelations() {
        List<Exhibitor> exhibitors = this.getExhibitors();
        for (int i = 0; i < exhibitors.size(); ++i) {
            // Stops at the first exhibitor marked as favorite; false only after every linked
            // exhibitor has been checked.
            Boolean marked = exhibitors.get(i).isFavorite();
            if (marked) {
                return true;
            }
        }
        return false;
    }

    /**
     * Newline-separated titles of all linked exhibitors, or null when there are none, unlike
     * relatedExhibitorNames.
     */
    public String exhibitorTitlesMultiline() {
        List<Exhibitor> exhibitors = this.getExhibitors();
        String titles = null;
        if (exhibitors.size() > 0) {
            List<String> parts = new ArrayList<>();
            for (Exhibitor ex : exhibitors) {
                parts.add(ex.getTitle());
            }
            titles = TextUtils.join("\n", parts);
        }
        return titles;
    }

    /**
     * Uses the same parent-preferring list as locationTitle. It is true exactly when locationTitle
     * would show the exhibitor count, e.g. three linked exhibitors, none top-level, gives true.
     */
    public boolean hasManyEqualExhibitors() {
        List<Exhibitor> exhibitors = this.getExhibitors();
        List<Exhibitor> parentExhibitors = this.getExhibitors("parent_id IS null");
        if (parentExhibitors.size() > 0) {
            exhibitors = parentExhibitors;
        }

        if (exhibitors.size() > 1) {
            return true;
        } else {
            return false;
        }
    }

}
