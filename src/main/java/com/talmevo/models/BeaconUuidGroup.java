package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "BEACON_UUID_GROUP".
 */
public class BeaconUuidGroup extends DKDataObject {

    private Long id;
    private String inside_id;
    private String title;
    private String uuid;
    private String enter_message;
    private String exit_message;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BeaconUuidGroupDao myDao;

    private List<Beacon> beacons;

    public BeaconUuidGroup() {
    }

    public BeaconUuidGroup(Long id) {
        this.id = id;
    }

    public BeaconUuidGroup(Long id, String inside_id, String title, String uuid, String enter_message, String exit_message) {
        this.id = id;
        this.inside_id = inside_id;
        this.title = title;
        this.uuid = uuid;
        this.enter_message = enter_message;
        this.exit_message = exit_message;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBeaconUuidGroupDao() : null;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEnter_message() {
        return enter_message;
    }

    public void setEnter_message(String enter_message) {
        this.enter_message = enter_message;
    }

    public String getExit_message() {
        return exit_message;
    }

    public void setExit_message(String exit_message) {
        this.exit_message = exit_message;
    }

    /** To-many relationship, queried on every call with the given condition. */
    public List<Beacon> getBeacons(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getBeaconDao()._queryBeaconUuidGroup_Beacons(id, query);
    }

    public List<Beacon> getBeacons() {
        return getBeacons("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBeacons() {
        beacons = null;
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
