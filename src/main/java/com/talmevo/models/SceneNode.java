/*
 * Holds one node of a nested scene hierarchy as a greenDAO entity: its persisted columns, lazily
 * loaded links to a parent node and to child nodes, TdomLoc records, navigation nodes and beacons,
 * plus geometry helpers. Relation getters and delete, update and refresh need a session installed
 * through __setDaoSession first; otherwise they throw DaoException. Each node sits inside its
 * parent at an offset x, y, with a rotation r in degrees and a size w, h. pointForGeoLocation
 * climbs the parent chain to the nearest node with a nonzero latitude and longitude, turns a GPS
 * fix into meters relative to that node and rotates by its azimuth. It then walks back down the
 * chain, removing offsets and rotations, to land in this node's own coordinates.
 */
package com.talmevo.models;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SceneNode extends DKDataObject {

    private List<SceneNode> children;

    /**
     * The parentID for which the parent field was last loaded or set; getParent reloads whenever
     * this differs from the current parentID.
     */
    private Long parent__resolvedKey;

    /**
     * Categories derived from the suffix of scene_id in nodeType; the declared order matters
     * because sceneNodeComparator compares ordinals.
     */
    public enum NodeType {
        Undefined,
        Area,
        Venue,
        Building,
        Floor
    };

    private Long id;

    private String identifier;

    private Date deleted_at;

    private Date updated_at;

    private String config_key;

    private String inside_id;

    private String type;

    private String node_type;

    private String remote_id;

    private String search_string;

    private String section_id;

    private Double sort_order;

    private String sort_string;

    private String title;

    private String scene_id;

    private Float latitude;

    private Float longitude;

    private Float altitude;

    private Float azimuth;

    private Float x;

    private Float y;

    private Float r;

    private Float w;

    private Float h;

    private Long parentID;

    /**
     * Cached parent; convertPointFromMap reads this field directly, so it only sees links already
     * resolved by getParent or assigned by setParent.
     */
    private SceneNode parent;
    private List<TdomLoc> tdom_locs;
    private List<NavigationNode> navigation_points;
    private List<Beacon> beacons;
    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient SceneNodeDao myDao;

    public SceneNode() {
    }

    public SceneNode(Long id) {
        this.id = id;
    }

    /**
     * Sets every persisted column; the relation caches and the session stay unset until
     * __setDaoSession and the relation getters run.
     */
    public SceneNode(Long id, String identifier, Date deleted_at, Date updated_at, String config_key, String inside_id,
                     String type, String node_type, String remote_id, String search_string, String section_id, Double sort_order,
                     String sort_string, String title, String scene_id, Float latitude, Float longitude, Float altitude,
                     Float azimuth, Float x, Float y, Float r, Float w, Float h, Long parentID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.config_key = config_key;
        this.inside_id = inside_id;
        this.type = type;
        this.node_type = node_type;
        this.remote_id = remote_id;
        this.search_string = search_string;
        this.section_id = section_id;
        this.sort_order = sort_order;
        this.sort_string = sort_string;
        this.title = title;
        this.scene_id = scene_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.azimuth = azimuth;
        this.x = x;
        this.y = y;
        this.r = r;
        this.w = w;
        this.h = h;
        this.parentID = parentID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Because myDao is derived from the session, passing null detaches the entity, and later
        // delete, update, refresh and relation getters throw.
        myDao = daoSession != null ? daoSession.getSceneNodeDao() : null;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Date getDeleted_at() {
        return this.deleted_at;
    }

    public void setDeleted_at(Date deleted_at) {
        this.deleted_at = deleted_at;
    }

    public Date getUpdated_at() {
        return this.updated_at;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }

    public String getConfig_key() {
        return this.config_key;
    }

    public void setConfig_key(String config_key) {
        this.config_key = config_key;
    }

    public String getInside_id() {
        return this.inside_id;
    }

    public void setInside_id(String inside_id) {
        this.inside_id = inside_id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNode_type() {
        return this.node_type;
    }

    public void setNode_type(String node_type) {
        this.node_type = node_type;
    }

    public String getRemote_id() {
        return this.remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
    }

    public String getSearch_string() {
        return this.search_string;
    }

    public void setSearch_string(String search_string) {
        this.search_string = search_string;
    }

    public String getSection_id() {
        return this.section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    @Override
    public Double getSort_order() {
        return this.sort_order;
    }

    public void setSort_order(Double sort_order) {
        this.sort_order = sort_order;
    }

    public String getSort_string() {
        return this.sort_string;
    }

    public void setSort_string(String sort_string) {
        this.sort_string = sort_string;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScene_id() {
        return this.scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public Float getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Float getAltitude() {
        return this.altitude;
    }

    public void setAltitude(Float altitude) {
        this.altitude = altitude;
    }

    public Float getAzimuth() {
        return this.azimuth;
    }

    public void setAzimuth(Float azimuth) {
        this.azimuth = azimuth;
    }

    public Float getX() {
        return this.x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return this.y;
    }

    public void setY(Float y) {
        this.y = y;
    }

    public Float getR() {
        return this.r;
    }

    public void setR(Float r) {
        this.r = r;
    }

    public Float getW() {
        return this.w;
    }

    public void setW(Float w) {
        this.w = w;
    }

    public Float getH() {
        return this.h;
    }

    public void setH(Float h) {
        this.h = h;
    }

    public Long getParentID() {
        return this.parentID;
    }

    public void setParentID(Long parentID) {
        this.parentID = parentID;
    }

    /** To-one relationship, resolved on first access. */
    public SceneNode getParent() {
        Long __key = this.parentID;
        // Reloads only when nothing has been resolved yet or parentID has changed since, e.g.
        // after setParentID(7) following a load for key 3.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SceneNodeDao targetDao = daoSession.getSceneNodeDao();
            // The load runs outside the lock; only the pair of field writes is synchronized, so
            // parent and its resolved key are always updated together.
            SceneNode parentNew = targetDao.load(__key);
            synchronized (this) {
                parent = parentNew;
            	parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setParent(SceneNode parent) {
        synchronized (this) {
            this.parent = parent;
            // Keeping parentID and the resolved key equal to the new parent's id means the next
            // getParent returns this object without a database query.
            parentID = parent == null ? null : parent.getId();
            parent__resolvedKey = parentID;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SceneNode> getChildren(String sortOrder) {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Runs a query on every call, with this node's id as the foreign key; the result is
        // returned directly and not stored in children.
        return daoSession.getSceneNodeDao()._querySceneNode_Children(id, sortOrder);
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SceneNode> getChildren() {
        return getChildren("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        children = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TdomLoc> getTdom_locs(String sortOrder) {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Same pattern as getChildren, querying the TdomLoc rows that reference this node's id on
        // every call.
        return daoSession.getTdomLocDao()._querySceneNode_Tdom_locs(id, sortOrder);
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TdomLoc> getTdom_locs() {
        return getTdom_locs("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTdom_locs() {
        tdom_locs = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationNode> getNavigation_points(String sortOrder) {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getNavigationNodeDao()._querySceneNode_Navigation_points(id, sortOrder);
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationNode> getNavigation_points() {
        return getNavigation_points("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetNavigation_points() {
        navigation_points = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Beacon> getBeacons(String sortOrder) {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Queries the Beacon rows that point at this node's id, passing the sort order through
        // unchanged.
        return daoSession.getBeaconDao()._querySceneNode_Beacons(id, sortOrder);
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Beacon> getBeacons() {
        return getBeacons("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBeacons() {
        beacons = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Relies on myDao set by __setDaoSession; a detached entity throws instead of writing.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public List<Exhibitor> getExhibitors() {
        return getExhibitors("");
    }

    public List<Exhibitor> getExhibitors(String order) {

        ArrayList<Exhibitor> results = new ArrayList<>();

        // Collects exhibitors from every TdomLoc of this node in the order the locations come
        // back; an exhibitor linked under two locations appears twice.
        for (TdomLoc options : getTdom_locs()) {

            results.addAll(options.getExhibitors());
        }

        // Sorts ascending by sort string using String.compareTo, which is case-sensitive, so "B"
        // orders before "a".
        Collections.sort(results, new Comparator<Exhibitor>() {

            @Override
            public int compare(Exhibitor arg0, Exhibitor arg1) {
                return arg0.getSort_string().compareTo(arg1.getSort_string());
            }
        });

        return (List<Exhibitor>) results;
    }

    /**
     * This accessor and the seven below return 0 for a missing column, so geometry code can use
     * plain float arithmetic without null checks.
     */
    public float getWf() {
        return getW() != null ? getW() : 0.0f;
    }

    public float getHf() {
        return getH() != null ? getH() : 0.0f;
    }

    public float getRf() {
        return getR() != null ? getR() : 0.0f;
    }

    public float getXf() {
        return getX() != null ? getX() : 0.0f;
    }

    public float getYf() {
        return getY() != null ? getY() : 0.0f;
    }

    public float getAzimuthf() {
        return getAzimuth() != null ? getAzimuth() : 0.0f;
    }

    public float getLatitudef() {
        return getLatitude() != null ? getLatitude() : 0.0f;
    }

    public float getLongitudef() {
        return getLongitude() != null ? getLongitude() : 0.0f;
    }


    public boolean hasReferenceGeoLocation() {
        // A node counts as geo-referenced only when both coordinates are nonzero: latitude 48.1
        // with longitude 0 gives a product of 0 and returns false.
        return 0.0f != getLatitudef() * getLongitudef();
    }

    public Location geoReferenceLocation() {
        // Returns null for nodes without their own reference; callers reach an ancestor's
        // reference through ancestorWithReferenceGeoLocation.
        if (!hasReferenceGeoLocation()) {
            return null;
        }
        Location location = new Location("");
        location.setLatitude(getLatitudef());
        location.setLongitude(getLongitudef());
        return location;
    }

    public PointF pointForGeoLocation(Location location) {
        // 1. obtain referenceNode for given node;
        SceneNode referenceNode = ancestorWithReferenceGeoLocation();
        // The ancestor walk calls getParent at each step, which also fills the parent fields that
        // convertPointFromMap later follows from this node up to referenceNode.
        if (referenceNode == null) {
            return null;
        }

        // 2. northing: distance between the two latitudes
        Location nodeLocation = referenceNode.geoReferenceLocation();
        float[] result = new float[1];
        // Measures along the reference meridian with longitude held fixed, so result holds the
        // pure north-south distance in meters.
        Location.distanceBetween(nodeLocation.getLatitude(), nodeLocation.getLongitude(), location.getLatitude(), nodeLocation.getLongitude(), result);
        // The sign puts points south of the reference at positive y and points north at negative
        // y, e.g. a fix 10 m north gives northing -10.
        float northing = location.getLatitude() < nodeLocation.getLatitude() ? result[0] : -result[0];
        // 3. easting: distance between the two longitudes
        Location.distanceBetween(nodeLocation.getLatitude(), nodeLocation.getLongitude(), nodeLocation.getLatitude(), location.getLongitude(), result);
        // Measured along the reference latitude; west gives negative x and east positive, so a fix
        // 5 m east yields easting 5.
        float easting = location.getLongitude() < nodeLocation.getLongitude() ? -result[0] : result[0];

        // 4. rotate facing
        PointF point = new PointF(easting, northing);
        // Rotating by the reference node's azimuth in degrees turns the east and south meter axes
        // into the reference node's own axes; with azimuth 90 a point (1, 0) becomes (0, 1).
        rotatePoint(point, referenceNode.getAzimuthf());

        // 5. convert back into node
        return convertPointFromMap(point, referenceNode);
    }

    public boolean containsGeoLocation(Location location) {
        PointF point = this.pointForGeoLocation(location);
        if (point == null) {
            return false;
        }
        // The y axis is negated before the test, so a point (5, -3) is checked as (5, 3) against
        // bounds spanning (0, 0) to (w, h).
        PointF flippedPoint = new PointF(point.x, -point.y);
        // RectF.contains includes the left and top edges, excludes the right and bottom edges, and
        // returns false for a node with zero width or height.
        return this.bounds().contains(flippedPoint.x, flippedPoint.y);
    }

    private SceneNode ancestorWithReferenceGeoLocation() {
        SceneNode currentNode = this;
        // Starts with this node itself, so a geo-referenced node is its own reference; returns
        // null once the chain ends without one, and getParent throws DaoException if a node on the
        // way is detached.
        while (currentNode != null) {
            if (currentNode.hasReferenceGeoLocation()) {
                return currentNode;
            }
            currentNode = currentNode.getParent();
        }
        return null;
    }

    public boolean hasInheritedReferenceGeoLocation() {
        return ancestorWithReferenceGeoLocation() != null;
    }

    public boolean hasValidSize() {
        // Requires a positive product of width and height; a missing or zero side makes it false,
        // e.g. w=30 with h null gives 0.
        return getWf() * getHf() > 0.0f;
    }

    public NodeType nodeType() {
        // scene_id must be non-null here; the type comes from a case-sensitive suffix match, e.g.
        // an id ending in "floor" maps to Floor, and any other id maps to Undefined.
        String id = getScene_id();
        NodeType type = NodeType.Undefined;
        if (id.endsWith("area")) {
            type = NodeType.Area;
        } else if (id.endsWith("venue")) {
            type = NodeType.Venue;
        } else if (id.endsWith("building")) {
            type = NodeType.Building;
        } else if (id.endsWith("floor")) {
            type = NodeType.Floor;
        }
        return type;
    }

    public RectF bounds() {
        // A local rectangle anchored at the node's own origin, unlike frame, which is shifted by x
        // and y.
        return new RectF(0.0f, 0.0f, getWf(), getHf());
    }

    public RectF frame() {
        if (!hasValidSize()) {
            return new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        }
        // Frame in the parent's space: x=10, y=20, w=30, h=40 gives left 10, top 20, right 40,
        // bottom 60. The rotation r is not applied.
        return new RectF(getXf(), getYf(), getXf() + getWf(), getYf() + getHf());
    }

    public PointF convertPointFromMap(PointF point, SceneNode ancestor) {

        // 1. Construct reverse ancestry
        List<SceneNode> reversedAncestry = new ArrayList<>();
        SceneNode currentNode = this;
        // Compares references, so ancestor must be the exact instance reached through the cached
        // parent fields; otherwise the walk reaches null and throws NullPointerException.
        while (currentNode != ancestor) {
            // Inserting at the front orders the list from the ancestor's child down to this node;
            // when this node is the ancestor, the list is empty and the point comes back
            // unchanged.
            reversedAncestry.add(0, currentNode);
            currentNode = currentNode.parent;
        }
        // 2. Iterate & convert
        for (SceneNode node : reversedAncestry) {
            // Each level removes its offset and then its rotation, moving the point into that
            // child's frame: (50, 30) through a child at x=10, y=5, r=0 becomes (40, 25). The
            // point passed in is modified in place and also returned.
            point.x -= node.getXf();
            point.y -= node.getYf();
            rotatePoint(point, node.getRf());
        }

        return point;
    }

    public static Comparator sceneNodeComparator() {
        return new Comparator<SceneNode>() {
            @Override
            public int compare(SceneNode rhs, SceneNode lhs) {
                // Nodes of equal type are ordered by scene_id, ignoring case.
                if (rhs.nodeType() == lhs.nodeType()) {
                    return rhs.getScene_id().compareToIgnoreCase(lhs.getScene_id());
                }
                // Different types sort by descending ordinal: comparing Area with Floor returns 1,
                // so Floor sorts before Building, Venue, Area and Undefined. Zero is only returned
                // by the branch above, for equal types with matching ids.
                return lhs.nodeType().ordinal() > rhs.nodeType().ordinal() ? 1 : -1;
            }
        };
    }

    private void rotatePoint(PointF point, float angle) {
        Matrix matrix = new Matrix();
        // Matrix.setRotate takes degrees and rotates about the origin; the point passes through a
        // two-element array and is written back into the same PointF.
        matrix.setRotate(angle);
        float points[] = new float[2];
        points[0] = point.x;
        points[1] = point.y;
        matrix.mapPoints(points);
        point.x = points[0];
        point.y = points[1];
    }
}
