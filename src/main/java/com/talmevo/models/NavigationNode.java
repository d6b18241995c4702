package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "NAVIGATION_NODE".
 */
public class NavigationNode extends DKDataObject {

    private Long id;
    private String inside_id;
    private String map;
    private Float x;
    private Float y;
    private Float z;
    /**
     * Foreign key to SCENE_NODE; setScene_node keeps it in step with scene_node.
     */
    private Long sceneNodeID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NavigationNodeDao myDao;

    private SceneNode scene_node;
    /**
     * Key that scene_node was loaded for; when it differs from sceneNodeID, getScene_node loads
     * again.
     */
    private Long scene_node__resolvedKey;

    private List<NavigationNode> paths;

    public NavigationNode() {
    }

    public NavigationNode(Long id) {
        this.id = id;
    }

    public NavigationNode(Long id, String inside_id, String map, Float x, Float y, Float z, Long sceneNodeID) {
        this.id = id;
        this.inside_id = inside_id;
        this.map = map;
        this.x = x;
        this.y = y;
        this.z = z;
        this.sceneNodeID = sceneNodeID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity; delete, update, refresh and the relation getters
        // then throw.
        myDao = daoSession != null ? daoSession.getNavigationNodeDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getSceneNodeID() {
        return sceneNodeID;
    }

    public void setSceneNodeID(Long sceneNodeID) {
        this.sceneNodeID = sceneNodeID;
    }

    /** To-one relationship, resolved on first access. */
    public SceneNode getScene_node() {
        Long __key = this.sceneNodeID;
        // A null resolved key always triggers a load, even when sceneNodeID is also null.
        if (scene_node__resolvedKey == null || !scene_node__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SceneNodeDao targetDao = daoSession.getSceneNodeDao();
            // The load runs outside the lock; only the paired assignment is synchronized so
            // scene_node and its key stay consistent.
            SceneNode scene_nodeNew = targetDao.load(__key);
            synchronized (this) {
                scene_node = scene_nodeNew;
            	scene_node__resolvedKey = __key;
            }
        }
        return scene_node;
    }

    public void setScene_node(SceneNode scene_node) {
        synchronized (this) {
            this.scene_node = scene_node;
            // Clearing the node also clears sceneNodeID, and the resolved key is updated so the
            // next get does not query again.
            sceneNodeID = scene_node == null ? null : scene_node.getId();
            scene_node__resolvedKey = sceneNodeID;
        }
    }

    /** Many-to-many relationship through the NAVIGATION_PATH join table; an empty query matches all rows. */
    public List<NavigationNode> getPaths(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // query must not be null. It is appended after AND, so " 1=1 " keeps the SQL valid when no
        // filter is given.
        if (query.isEmpty()) query = " 1=1 ";
        // The id is written into the SQL text; for a node with no id this becomes "= null", which
        // matches no rows.
        return daoSession.getNavigationNodeDao()
                .queryRawCreate("JOIN NAVIGATION_PATH ON NAVIGATION_PATH.TO_NAVIGATION_NODE_id = T._id WHERE NAVIGATION_PATH.NAVIGATION_NODE_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<NavigationNode> getPaths() {
        return getPaths("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPaths() {
        paths = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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

}
