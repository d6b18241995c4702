/*
 * Joins one event group to one TdomLoc row by storing both ids as primitive longs, and resolves
 * each id into a loaded object only when it is asked for. A resolved-key field next to each cached
 * object records which id the object belongs to. getEvent_group and getTdom_loc load from the
 * target DAO when that key is null or differs from the current id, and otherwise return the cache.
 * setEvent_group and setTdom_loc assign object, id and key in one locked step. The relation
 * getters and delete, update and refresh use the session given to __setDaoSession and throw
 * DaoException while it is null.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "EVENT_GROUP_TDOM_LOC".
 */
public class EventGroupTdomLoc extends DKDataObject {

    private Long id;
    private long eventGroupID;
    /**
     * Primitive, so it defaults to 0 and can never be null.
     */
    private long tdomLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventGroupTdomLocDao myDao;

    private EventGroup event_group;
    private Long event_group__resolvedKey;

    private TdomLoc tdom_loc;
    /**
     * The tdomLocID that tdom_loc was loaded for; null until the first lookup or set.
     */
    private Long tdom_loc__resolvedKey;

    public EventGroupTdomLoc() {
    }

    public EventGroupTdomLoc(Long id) {
        this.id = id;
    }

    public EventGroupTdomLoc(Long id, long eventGroupID, long tdomLocID) {
        this.id = id;
        this.eventGroupID = eventGroupID;
        this.tdomLocID = tdomLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null too, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getEventGroupTdomLocDao() : null;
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

    public long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(long tdomLocID) {
        // The cached tdom_loc stays in place; the key comparison in getTdom_loc triggers a reload
        // on the next call.
        this.tdomLocID = tdomLocID;
    }

    /** To-one relationship, resolved on first access. */
    public EventGroup getEvent_group() {
        long __key = this.eventGroupID;
        // The first call always queries, because the key starts null; later calls query again only
        // after eventGroupID changes.
        if (event_group__resolvedKey == null || !event_group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventGroupDao targetDao = daoSession.getEventGroupDao();
            // Whatever load returns, null included, is cached with its key, so a missing group is
            // not queried again while the id stays the same.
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
            // Unboxes the group's Long id, so the group must already have an id; storing it as the
            // resolved key avoids a reload.
            eventGroupID = event_group.getId();
            event_group__resolvedKey = eventGroupID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getTdom_loc() {
        long __key = this.tdomLocID;
        // Example: a TdomLoc is cached under key 1 and setTdomLocID(5) is called; 1 is not equal
        // to 5, so row 5 is loaded and cached under 5.
        if (tdom_loc__resolvedKey == null || !tdom_loc__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TdomLocDao targetDao = daoSession.getTdomLocDao();
            TdomLoc tdom_locNew = targetDao.load(__key);
            // The object and its key are assigned together under the monitor that setTdom_loc also
            // holds.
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
            // The passed row's id is unboxed into the primitive field, so it must not be null.
            tdomLocID = tdom_loc.getId();
            tdom_loc__resolvedKey = tdomLocID;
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
