/*
 * Holds one beacon row with its major and minor numbers and two nullable links, to a UUID group
 * and to a scene node, each loaded lazily through the DAO session. A getter queries the target DAO
 * only when the stored id differs from the key last loaded, so assigning a new id makes the next
 * get reload. The setters accept null, which clears the stored id as well. The active operations
 * delete, update and refresh need __setDaoSession called first.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "BEACON".
 */
public class Beacon extends DKDataObject {

    private Long id;
    private String inside_id;
    private Integer major;
    private Integer minor;
    /**
     * Both link columns are nullable Long, so a beacon may belong to no group and to no scene
     * node.
     */
    private Long beaconUuidGroupID;
    private Long sceneNodeID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BeaconDao myDao;

    private BeaconUuidGroup beacon_uuid_group;
    /**
     * Key of the group last loaded or set; null means nothing loaded yet.
     */
    private Long beacon_uuid_group__resolvedKey;

    private SceneNode scene_node;
    private Long scene_node__resolvedKey;

    public Beacon() {
    }

    public Beacon(Long id) {
        this.id = id;
    }

    public Beacon(Long id, String inside_id, Integer major, Integer minor, Long beaconUuidGroupID, Long sceneNodeID) {
        this.id = id;
        this.inside_id = inside_id;
        this.major = major;
        this.minor = minor;
        this.beaconUuidGroupID = beaconUuidGroupID;
        this.sceneNodeID = sceneNodeID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session clears the DAO too, after which the active operations throw.
        myDao = daoSession != null ? daoSession.getBeaconDao() : null;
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

    public Integer getMajor() {
        return major;
    }

    public void setMajor(Integer major) {
        this.major = major;
    }

    public Integer getMinor() {
        return minor;
    }

    public void setMinor(Integer minor) {
        this.minor = minor;
    }

    public Long getBeaconUuidGroupID() {
        return beaconUuidGroupID;
    }

    public void setBeaconUuidGroupID(Long beaconUuidGroupID) {
        this.beaconUuidGroupID = beaconUuidGroupID;
    }

    public Long getSceneNodeID() {
        return sceneNodeID;
    }

    public void setSceneNodeID(Long sceneNodeID) {
        this.sceneNodeID = sceneNodeID;
    }

    /** To-one relationship, resolved on first access. */
    public BeaconUuidGroup getBeacon_uuid_group() {
        Long __key = this.beaconUuidGroupID;
        // The keys are boxed Long, so they are compared with equals; a changed id, e.g. 3 after 2
        // was loaded, triggers a new load.
        if (beacon_uuid_group__resolvedKey == null || !beacon_uuid_group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BeaconUuidGroupDao targetDao = daoSession.getBeaconUuidGroupDao();
            // The query runs outside the lock, and only the object and its key are assigned
            // together under it.
            BeaconUuidGroup beacon_uuid_groupNew = targetDao.load(__key);
            synchronized (this) {
                beacon_uuid_group = beacon_uuid_groupNew;
            	beacon_uuid_group__resolvedKey = __key;
            }
        }
        return beacon_uuid_group;
    }

    public void setBeacon_uuid_group(BeaconUuidGroup beacon_uuid_group) {
        synchronized (this) {
            this.beacon_uuid_group = beacon_uuid_group;
            // A null group clears the id as well, so the stored link and the cached object stay
            // consistent.
            beaconUuidGroupID = beacon_uuid_group == null ? null : beacon_uuid_group.getId();
            beacon_uuid_group__resolvedKey = beaconUuidGroupID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public SceneNode getScene_node() {
        Long __key = this.sceneNodeID;
        // Same check as for the group: only a changed sceneNodeID or a first access queries the
        // scene node DAO.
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

    public void setScene_node(SceneNode scene_node) {
        synchronized (this) {
            this.scene_node = scene_node;
            // A null node clears sceneNodeID, unlinking the beacon from any scene node.
            sceneNodeID = scene_node == null ? null : scene_node.getId();
            scene_node__resolvedKey = sceneNodeID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Uses the beacon DAO taken from the session, so this throws for a beacon that was never
        // attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Writes the current field values back through the same DAO, with the same attachment
        // requirement.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Reloads the fields from the database through the same DAO, with the same attachment
        // requirement.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
