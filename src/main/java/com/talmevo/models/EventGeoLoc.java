/*
 * Links one event to one GeoLoc row by storing both ids as primitive longs, and resolves each id
 * into an object only when its getter is called. A resolved-key field next to each cached object
 * records which id that object was loaded for. getEvent and getGeo_loc reload from the DAO of the
 * target type whenever that key is missing or differs from the current id. setEvent and setGeo_loc
 * set object, id and key at once. Every relation lookup and every delete, update or refresh goes
 * through the session set by __setDaoSession, and throws DaoException while that session is null.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "EVENT_GEO_LOC".
 */
public class EventGeoLoc extends DKDataObject {

    private Long id;
    /**
     * Primitive long, defaulting to 0; it cannot be null.
     */
    private long eventID;
    private long geoLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventGeoLocDao myDao;

    private Event event;
    /**
     * Null until getEvent or setEvent runs; afterwards, the eventID that the cached event belongs
     * to.
     */
    private Long event__resolvedKey;

    private GeoLoc geo_loc;
    private Long geo_loc__resolvedKey;

    public EventGeoLoc() {
    }

    public EventGeoLoc(Long id) {
        this.id = id;
    }

    public EventGeoLoc(Long id, long eventID, long geoLocID) {
        this.id = id;
        this.eventID = eventID;
        this.geoLocID = geoLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so the convenience methods below throw instead of
        // writing.
        myDao = daoSession != null ? daoSession.getEventGeoLocDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getEventID() {
        return eventID;
    }

    public void setEventID(long eventID) {
        this.eventID = eventID;
    }

    public long getGeoLocID() {
        return geoLocID;
    }

    public void setGeoLocID(long geoLocID) {
        // Changing the id leaves geo_loc in place, but the key comparison in getGeo_loc makes the
        // next call load the new row.
        this.geoLocID = geoLocID;
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        long __key = this.eventID;
        // The first call always loads, because the key starts null; later calls query again only
        // if eventID has changed since, for example from 3 to 4.
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
            // A null result is still cached with its key, so a missing event is not looked up
            // again until the id changes.
            Event eventNew = targetDao.load(__key);
            synchronized (this) {
                event = eventNew;
            	event__resolvedKey = __key;
            }
        }
        return event;
    }

    public void setEvent(Event event) {
        if (event == null) {
            throw new DaoException("To-one property 'eventID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.event = event;
            // The event's Long id is unboxed into the primitive field, so it must not be null when
            // this runs.
            eventID = event.getId();
            event__resolvedKey = eventID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GeoLoc getGeo_loc() {
        long __key = this.geoLocID;
        // Same check as getEvent: the DAO is queried only when the cached key is null or differs
        // from geoLocID.
        if (geo_loc__resolvedKey == null || !geo_loc__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeoLocDao targetDao = daoSession.getGeoLocDao();
            GeoLoc geo_locNew = targetDao.load(__key);
            // The object and its key are assigned together under the monitor that setGeo_loc also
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
            // Requires a geo_loc that already has an id; the key is marked resolved so no query
            // follows.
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
