/*
 * Links one event to one category by holding both row ids as primitive longs, and turns each id
 * into a loaded object on demand through the DAO session the entity was attached to. The id fields
 * are the source of truth: getEvent and getCategory compare a cached resolved key with the current
 * id and query the target DAO only when nothing is cached yet or the id has changed. setEvent and
 * setCategory write the object, its id and the resolved key together. The relation getters and
 * delete, update and refresh all need __setDaoSession to have been called with a non-null session
 * first, and throw DaoException otherwise.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "EVENT_CATEGORY".
 */
public class EventCategory extends DKDataObject {

    private Long id;
    /**
     * Primitive, so it starts at 0 and can never hold null; every row refers to some event id.
     */
    private long eventID;
    private long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventCategoryDao myDao;

    private Event event;
    /**
     * Id that the cached event was loaded for; null means nothing has been resolved yet.
     */
    private Long event__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    public EventCategory() {
    }

    public EventCategory(Long id) {
        this.id = id;
    }

    public EventCategory(Long id, long eventID, long categoryID) {
        this.id = id;
        this.eventID = eventID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and every later delete, update or
        // refresh throws.
        myDao = daoSession != null ? daoSession.getEventCategoryDao() : null;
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

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        // The cached category is not cleared here; getCategory sees that the id no longer matches
        // category__resolvedKey and loads again.
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        long __key = this.eventID;
        // Example: an event is cached under key 5, then setEventID(7) is called; 5 does not equal
        // 7, so event 7 is loaded. A second call with the id still at 7 returns the cached object
        // without a query.
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
            // Whatever load returns, null included, is cached under this key, so a missing row is
            // not queried again until the id changes.
            Event eventNew = targetDao.load(__key);
            // The object and its key are written under the entity's monitor, the same lock
            // setEvent takes, so these two fields are updated together.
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
            // getId returns a Long that is unboxed into the primitive field, so the passed event
            // must already have an id.
            eventID = event.getId();
            event__resolvedKey = eventID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        long __key = this.categoryID;
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            // As with the event, a null result is cached under this key and returned until
            // categoryID changes.
            Category categoryNew = targetDao.load(__key);
            synchronized (this) {
                category = categoryNew;
            	category__resolvedKey = __key;
            }
        }
        return category;
    }

    public void setCategory(Category category) {
        if (category == null) {
            throw new DaoException("To-one property 'categoryID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.category = category;
            // The category must already carry an id, because it is unboxed here; the key is then
            // marked resolved so the next getCategory makes no query.
            categoryID = category.getId();
            category__resolvedKey = categoryID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes this row through its own DAO.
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
