/*
 * Joins one event group to one category by storing both row ids as primitive longs, and loads each
 * side as an object only on demand through the attached DAO session. Each relation keeps a cached
 * object and the key it was loaded for. getEvent_group and getCategory reuse the cache while that
 * key equals the current id, and otherwise query the target DAO. The object setters assign object,
 * id and key in a single locked step, while the plain id setters change only the id and leave the
 * next getter to notice the mismatch. The relation getters and the delete, update and refresh
 * methods need a non-null session from __setDaoSession and throw DaoException without one.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "EVENT_GROUP_CATEGORY".
 */
public class EventGroupCategory extends DKDataObject {

    private Long id;
    /**
     * Primitive, so an unset value reads as 0 rather than null.
     */
    private long eventGroupID;
    private long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventGroupCategoryDao myDao;

    private EventGroup event_group;
    /**
     * Records the eventGroupID that event_group was loaded for; null until the first resolution.
     */
    private Long event_group__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    public EventGroupCategory() {
    }

    public EventGroupCategory(Long id) {
        this.id = id;
    }

    public EventGroupCategory(Long id, long eventGroupID, long categoryID) {
        this.id = id;
        this.eventGroupID = eventGroupID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session myDao is null too, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getEventGroupCategoryDao() : null;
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
        // Does not touch event_group; getEvent_group compares this id with
        // event_group__resolvedKey and reloads when they differ.
        this.eventGroupID = eventGroupID;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public EventGroup getEvent_group() {
        long __key = this.eventGroupID;
        // Example: a group is cached under key 10 and setEventGroupID(12) is called; 10 is not
        // equal to 12, so group 12 is loaded and cached under 12.
        if (event_group__resolvedKey == null || !event_group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventGroupDao targetDao = daoSession.getEventGroupDao();
            // The result is cached even when it is null, and is returned as is until the id
            // changes.
            EventGroup event_groupNew = targetDao.load(__key);
            // Object and key are assigned under the entity's monitor, the lock setEvent_group also
            // holds.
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
            // Unboxes the group's Long id, so the group must already have an id; the key is marked
            // resolved so the next get makes no query.
            eventGroupID = event_group.getId();
            event_group__resolvedKey = eventGroupID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        long __key = this.categoryID;
        // The DAO is queried only on the first call or after categoryID has changed since the last
        // load.
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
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
            // The category's id is unboxed into the primitive field and recorded as the resolved
            // key in the same locked block.
            categoryID = category.getId();
            category__resolvedKey = categoryID;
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
