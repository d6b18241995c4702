/*
 * Stores a link between an Event and a TdomLoc as two long ids, and gives object access to both
 * ends. getEvent and getTdom_loc query through the DaoSession only when the stored id differs from
 * the key of the last object they resolved. setEvent and setTdom_loc make the object, its id and
 * that key agree at once. The session, and with it this class's own DAO, arrives through
 * __setDaoSession; without it, loading and the delete, update and refresh calls throw a
 * DaoException.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "EVENT_TDOM_LOC".
 */
public class EventTdomLoc extends DKDataObject {

    /**
     * This stays null until the row has been given a key.
     */
    private Long id;
    /**
     * A primitive long: it cannot be null and starts at 0.
     */
    private long eventID;
    private long tdomLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventTdomLocDao myDao;

    private Event event;
    /**
     * A null value means the event has not been resolved. Otherwise it is the eventID the cached
     * event was loaded or set for.
     */
    private Long event__resolvedKey;

    private TdomLoc tdom_loc;
    private Long tdom_loc__resolvedKey;

    public EventTdomLoc() {
    }

    public EventTdomLoc(Long id) {
        this.id = id;
    }

    public EventTdomLoc(Long id, long eventID, long tdomLocID) {
        this.id = id;
        this.eventID = eventID;
        this.tdomLocID = tdomLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by clearing both the session and myDao.
        myDao = daoSession != null ? daoSession.getEventTdomLocDao() : null;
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

    public long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(long tdomLocID) {
        this.tdomLocID = tdomLocID;
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        long __key = this.eventID;
        // A reload is needed on first access or after setEventID changes the id. If the entity is
        // resolved for 2 and eventID becomes 9, row 9 is loaded.
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
            // A missing row yields null. Since the key is still recorded, that null is kept and
            // returned until eventID changes.
            Event eventNew = targetDao.load(__key);
            // The fetched value and its key are published together under the same monitor that
            // setEvent uses.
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
            // The id is unboxed from the Event's Long, so an Event without an id throws
            // NullPointerException here.
            eventID = event.getId();
            event__resolvedKey = eventID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getTdom_loc() {
        long __key = this.tdomLocID;
        // The same key check as getEvent applies, using tdomLocID and the TdomLoc DAO.
        if (tdom_loc__resolvedKey == null || !tdom_loc__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TdomLocDao targetDao = daoSession.getTdomLocDao();
            TdomLoc tdom_locNew = targetDao.load(__key);
            synchronized (this) {
                tdom_loc = tdom_locNew;
            	tdom_loc__resolvedKey = __key;
            }
        }
        return tdom_loc;
    }

    public void setTdom_loc(TdomLoc tdom_loc) {
        if (tdom_loc == null) {
            throw new DaoException("To-one property 'tdomLocID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.tdom_loc = tdom_loc;
            tdomLocID = tdom_loc.getId();
            tdom_loc__resolvedKey = tdomLocID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Throws if the entity is detached. Otherwise it deletes this row through its DAO, as
        // update and refresh below do for their operations.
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
