/*
 * Holds one row linking an Event to a PointOfInterest by their ids, and lets callers reach either
 * side as a full object. Each to-one getter loads its target through the DaoSession on first use
 * and caches it with the key it was loaded for. Each setter writes the object and its id together.
 * The DAO must first hand the entity its session through __setDaoSession; until then the getters
 * cannot load, and delete, update and refresh throw.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "EVENT_POINT_OF_INTEREST".
 */
public class EventPointOfInterest extends DKDataObject {

    /**
     * Boxed so it can stay null until the row has a key.
     */
    private Long id;
    /**
     * A plain long, so the no-argument and id-only constructors leave it at 0, not null; getEvent
     * would then look up key 0.
     */
    private long eventID;
    private long pointOfInterestID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventPointOfInterestDao myDao;

    private Event event;
    /**
     * The key the cached event belongs to; null means it was never resolved. Because getEvent
     * compares this with eventID, calling setEventID(7) on an entity resolved for 5 makes the next
     * getEvent load 7 instead of returning the old object.
     */
    private Long event__resolvedKey;

    private PointOfInterest point_of_interest;
    private Long point_of_interest__resolvedKey;

    public EventPointOfInterest() {
    }

    public EventPointOfInterest(Long id) {
        this.id = id;
    }

    public EventPointOfInterest(Long id, long eventID, long pointOfInterestID) {
        this.id = id;
        this.eventID = eventID;
        this.pointOfInterestID = pointOfInterestID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity.
        myDao = daoSession != null ? daoSession.getEventPointOfInterestDao() : null;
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

    public long getPointOfInterestID() {
        return pointOfInterestID;
    }

    public void setPointOfInterestID(long pointOfInterestID) {
        this.pointOfInterestID = pointOfInterestID;
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        long __key = this.eventID;
        // The getter queries only when nothing is cached or the id has changed. A cached object is
        // returned even when the entity is detached.
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
            // load can return null when no row has this key. That null is then cached under the
            // key, so later calls return null without querying again.
            Event eventNew = targetDao.load(__key);
            // The query runs outside the lock. Only the object and its key are written inside it,
            // on the same monitor that setEvent takes.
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
            // getId returns a Long that is unboxed here, so an Event with no id yet throws
            // NullPointerException.
            eventID = event.getId();
            event__resolvedKey = eventID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PointOfInterest getPoint_of_interest() {
        long __key = this.pointOfInterestID;
        if (point_of_interest__resolvedKey == null || !point_of_interest__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PointOfInterestDao targetDao = daoSession.getPointOfInterestDao();
            PointOfInterest point_of_interestNew = targetDao.load(__key);
            synchronized (this) {
                point_of_interest = point_of_interestNew;
            	point_of_interest__resolvedKey = __key;
            }
        }
        return point_of_interest;
    }

    public void setPoint_of_interest(PointOfInterest point_of_interest) {
        if (point_of_interest == null) {
            throw new DaoException("To-one property 'pointOfInterestID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.point_of_interest = point_of_interest;
            pointOfInterestID = point_of_interest.getId();
            point_of_interest__resolvedKey = pointOfInterestID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh each act through the entity's own DAO, which only
        // __setDaoSession supplies.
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
