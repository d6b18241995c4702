/*
 * Joins one event group to one GeoLoc row through two primitive id columns, and resolves each id
 * into a loaded object the first time it is asked for. The ids decide which row is meant; each
 * cached object is trusted only while its resolved key equals the current id, so changing an id
 * through a plain setter makes the next getter reload. setEvent_group and setGeo_loc set object,
 * id and key together under the entity's lock. Relation lookups and the delete, update and refresh
 * methods go through the session passed to __setDaoSession, and throw DaoException while it is
 * null.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "EVENT_GROUP_GEO_LOC".
 */
public class EventGroupGeoLoc extends DKDataObject {

    private Long id;
    /**
     * Primitive long: defaults to 0 and cannot hold null.
     */
    private long eventGroupID;
    private long geoLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventGroupGeoLocDao myDao;

    private EventGroup event_group;
    /**
     * Null until the first resolution; afterwards, the eventGroupID that event_group belongs to.
     */
    private Long event_group__resolvedKey;

    private GeoLoc geo_loc;
    private Long geo_loc__resolvedKey;

    public EventGroupGeoLoc() {
    }

    public EventGroupGeoLoc(Long id) {
        this.id = id;
    }

    public EventGroupGeoLoc(Long id, long eventGroupID, long geoLocID) {
        this.id = id;
        this.eventGroupID = eventGroupID;
        this.geoLocID = geoLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also leaves myDao null, so the convenience writes below throw.
        myDao = daoSession != null ? daoSession.getEventGroupGeoLocDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getEventGroupID() {
        return eventGroupID;
    }

    public void setEventGroupID(long eventGroupID) {
        this.eventGroupID = eventGroupID;
    }

    public long getGeoLocID() {
        return geoLocID;
    }

    public void setGeoLocID(long geoLocID) {
        // The cached geo_loc is left as is; getGeo_loc compares keys and loads the new row on its
        // next call.
        this.geoLocID = geoLocID;
    }

    /** To-one relationship, resolved on first access. */
    public EventGroup getEvent_group() {
        long __key = this.eventGroupID;
        // The first call always loads, because the key starts null; if eventGroupID then moves
        // from 2 to 6, the next call loads group 6.
        if (event_group__resolvedKey == null || !event_group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventGroupDao targetDao = daoSession.getEventGroupDao();
            // A null result from load is cached as well, so a missing group is not queried again
            // until the id changes.
            EventGroup event_groupNew = targetDao.load(__key);
            synchronized (this) {
                event_group = event_groupNew;
            	event_group__resolvedKey = __key;
            }
        }
        return event_group;
    }

    public void setEvent_group(EventGroup event_group) {
        if (event_group == null) {
            throw new DaoException("To-one property 'eventGroupID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.event_group = event_group;
            // Unboxes the group's Long id into the primitive field, so the group must already have
            // an id when passed in.
            eventGroupID = event_group.getId();
            event_group__resolvedKey = eventGroupID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GeoLoc getGeo_loc() {
        long __key = this.geoLocID;
        // Reuses geo_loc while geo_loc__resolvedKey equals geoLocID, and otherwise queries the
        // GeoLoc DAO.
        if (geo_loc__resolvedKey == null || !geo_loc__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeoLocDao targetDao = daoSession.getGeoLocDao();
            GeoLoc geo_locNew = targetDao.load(__key);
            // The loaded object and its key are assigned under the monitor that setGeo_loc also
            // takes.
            synchronized (this) {
                geo_loc = geo_locNew;
            	geo_loc__resolvedKey = __key;
            }
        }
        return geo_loc;
    }

    public void setGeo_loc(GeoLoc geo_loc) {
        if (geo_loc == null) {
            throw new DaoException("To-one property 'geoLocID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.geo_loc = geo_loc;
            // The row must already have an id, since it is unboxed here; recording it as the
            // resolved key means the next getGeo_loc makes no query.
            geoLocID = geo_loc.getId();
            geo_loc__resolvedKey = geoLocID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes this row through the entity's own DAO.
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
