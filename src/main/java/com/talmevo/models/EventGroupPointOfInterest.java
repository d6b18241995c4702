/*
 * Joins one event group to one point of interest by storing both ids as primitive longs, and loads
 * each related object only when its getter is called. Each side keeps a cached object together
 * with the id it was loaded for. getEvent_group and getPoint_of_interest go to the target DAO when
 * that key is missing or no longer equals the stored id, and otherwise return the cache. The
 * object setters update object, id and key together, while the id setters leave the stale object
 * for the next getter to replace. Every relation lookup and every delete, update or refresh needs
 * the session set by __setDaoSession and throws DaoException while it is null.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "EVENT_GROUP_POINT_OF_INTEREST".
 */
public class EventGroupPointOfInterest extends DKDataObject {

    private Long id;
    private long eventGroupID;
    /**
     * Primitive long, so it reads as 0 when never set and can never be null.
     */
    private long pointOfInterestID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventGroupPointOfInterestDao myDao;

    private EventGroup event_group;
    private Long event_group__resolvedKey;

    private PointOfInterest point_of_interest;
    /**
     * Holds the pointOfInterestID that point_of_interest was loaded for, or null before the first
     * lookup.
     */
    private Long point_of_interest__resolvedKey;

    public EventGroupPointOfInterest() {
    }

    public EventGroupPointOfInterest(Long id) {
        this.id = id;
    }

    public EventGroupPointOfInterest(Long id, long eventGroupID, long pointOfInterestID) {
        this.id = id;
        this.eventGroupID = eventGroupID;
        this.pointOfInterestID = pointOfInterestID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null and the convenience methods
        // throw.
        myDao = daoSession != null ? daoSession.getEventGroupPointOfInterestDao() : null;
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

    public long getPointOfInterestID() {
        return pointOfInterestID;
    }

    public void setPointOfInterestID(long pointOfInterestID) {
        // Does not clear point_of_interest; getPoint_of_interest sees the key mismatch and loads
        // again.
        this.pointOfInterestID = pointOfInterestID;
    }

    /** To-one relationship, resolved on first access. */
    public EventGroup getEvent_group() {
        long __key = this.eventGroupID;
        // Reloads only on the first call or after eventGroupID changes, for example from 8 to 9;
        // with the id unchanged the cached group is returned.
        if (event_group__resolvedKey == null || !event_group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventGroupDao targetDao = daoSession.getEventGroupDao();
            // The result, even null, is cached under this key and not queried again while the id
            // stays the same.
            EventGroup event_groupNew = targetDao.load(__key);
            // Object and key are assigned under the entity's monitor, the same lock setEvent_group
            // takes.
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
            // The group's Long id is unboxed, so the group must already have one; the key is
            // marked resolved to skip the next query.
            eventGroupID = event_group.getId();
            event_group__resolvedKey = eventGroupID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PointOfInterest getPoint_of_interest() {
        long __key = this.pointOfInterestID;
        // Example: a point is cached under key 4 and setPointOfInterestID(11) is called; 4 is not
        // equal to 11, so point 11 is loaded and cached under 11.
        if (point_of_interest__resolvedKey == null || !point_of_interest__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PointOfInterestDao targetDao = daoSession.getPointOfInterestDao();
            // A missing row gives a cached null that stays until pointOfInterestID changes.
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
            // The passed point must already have an id, because it is unboxed here before being
            // recorded as the resolved key.
            pointOfInterestID = point_of_interest.getId();
            point_of_interest__resolvedKey = pointOfInterestID;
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
