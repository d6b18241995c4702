/*
 * Represents one row pairing an Event with a Product through two long ids, and resolves each id to
 * its object on demand. The relation getters load through the attached DaoSession and remember the
 * key they loaded for, so changing an id through its plain setter triggers a fresh load on the
 * next access. The object setters store the object, copy its id and mark it as resolved in one
 * synchronized step. delete, update and refresh need the entity to be attached through
 * __setDaoSession first.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "EVENT_PRODUCT".
 */
public class EventProduct extends DKDataObject {

    private Long id;
    private long eventID;
    /**
     * Defaults to 0 when a constructor without it is used.
     */
    private long productID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventProductDao myDao;

    private Event event;
    private Long event__resolvedKey;

    private Product product;
    /**
     * This is null until getProduct or setProduct runs. After that it holds the productID that the
     * cached product matches.
     */
    private Long product__resolvedKey;

    public EventProduct() {
    }

    public EventProduct(Long id) {
        this.id = id;
    }

    public EventProduct(Long id, long eventID, long productID) {
        this.id = id;
        this.eventID = eventID;
        this.productID = productID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // When the session is null, myDao is null too, so delete, update and refresh throw a
        // DaoException.
        myDao = daoSession != null ? daoSession.getEventProductDao() : null;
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

    public long getProductID() {
        return productID;
    }

    public void setProductID(long productID) {
        this.productID = productID;
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        long __key = this.eventID;
        // A mismatch between the cached key and eventID forces a reload. A match returns the
        // cached event, even null, without touching the database.
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            // A detached entity throws only when a load is actually needed.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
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
            // The Event must already have an id. A null Long fails when it is unboxed into this
            // long field.
            eventID = event.getId();
            // Marking the key as resolved means the next getEvent returns this very object with no
            // query.
            event__resolvedKey = eventID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        long __key = this.productID;
        // The lookup follows the same rule as getEvent, keyed on productID. For example, a product
        // resolved for 3 and then setProductID(4) loads row 4 on the next call.
        if (product__resolvedKey == null || !product__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            Product productNew = targetDao.load(__key);
            synchronized (this) {
                product = productNew;
            	product__resolvedKey = __key;
            }
        }
        return product;
    }

    public void setProduct(Product product) {
        if (product == null) {
            throw new DaoException("To-one property 'productID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.product = product;
            productID = product.getId();
            product__resolvedKey = productID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The entity must be attached first. update and refresh below check the same condition.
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
