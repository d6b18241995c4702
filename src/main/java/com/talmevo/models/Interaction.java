/*
 * Holds one INTERACTION row with text fields and three optional links, to an Event, an Exhibitor
 * and a Product, stored as nullable Long IDs. Each relation getter loads its object through the
 * attached DaoSession the first time, and again whenever the ID differs from the key cached with
 * the object. The setters update the object, the ID and the cached key together. Every relation
 * setter here accepts null to clear its link. delete, update and refresh go through myDao, which
 * exists only after __setDaoSession has received a session.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "INTERACTION".
 */
public class Interaction extends DKDataObject {

    private Long id;
    private String inside_id;
    private String title;
    /**
     * Nullable, so null means no event is linked. The same holds for exhibitorID and productID.
     */
    private Long eventID;
    private Long exhibitorID;
    private Long productID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InteractionDao myDao;

    /**
     * event__resolvedKey records which eventID the cached event was loaded or set for.
     */
    private Event event;
    private Long event__resolvedKey;

    private Exhibitor exhibitor;
    private Long exhibitor__resolvedKey;

    private Product product;
    private Long product__resolvedKey;

    public Interaction() {
    }

    public Interaction(Long id) {
        this.id = id;
    }

    public Interaction(Long id, String inside_id, String title, Long eventID, Long exhibitorID, Long productID) {
        this.id = id;
        this.inside_id = inside_id;
        this.title = title;
        this.eventID = eventID;
        this.exhibitorID = exhibitorID;
        this.productID = productID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getInteractionDao() : null;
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

    public Long getEventID() {
        return eventID;
    }

    public void setEventID(Long eventID) {
        this.eventID = eventID;
    }

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Long getProductID() {
        return productID;
    }

    public void setProductID(Long productID) {
        this.productID = productID;
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        // When eventID is null the resolved key is also null, so every call takes the load branch
        // again and needs an attached session. For example, a detached Interaction with no event
        // throws here rather than returning null.
        Long __key = this.eventID;
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
            // The load happens outside the lock. Only the write of the object and its key is
            // paired under it.
            Event eventNew = targetDao.load(__key);
            synchronized (this) {
                event = eventNew;
            	event__resolvedKey = __key;
            }
        }
        return event;
    }

    public void setEvent(Event event) {
        synchronized (this) {
            this.event = event;
            // Clearing with null also sets eventID to null, so after this call the foreign key and
            // the cached object agree.
            eventID = event == null ? null : event.getId();
            event__resolvedKey = eventID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        // Same lookup as getEvent, keyed on exhibitorID and using the ExhibitorDao.
        Long __key = this.exhibitorID;
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            Exhibitor exhibitorNew = targetDao.load(__key);
            synchronized (this) {
                exhibitor = exhibitorNew;
            	exhibitor__resolvedKey = __key;
            }
        }
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        synchronized (this) {
            this.exhibitor = exhibitor;
            exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        // Changing productID through setProductID, say from 3 to 4, makes the cached key 3 unequal
        // and forces a fresh load of product 4.
        Long __key = this.productID;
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
        synchronized (this) {
            this.product = product;
            // A linked product's own ID becomes the foreign key, and null clears the object, the
            // ID and the cached key at once.
            productID = product == null ? null : product.getId();
            product__resolvedKey = productID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an earlier __setDaoSession call with a non-null session.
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
