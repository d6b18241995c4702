/*
 * Holds one banner row with four optional links (event, exhibitor, external link and product) and
 * a many-to-many list of categories. Each link is kept as a nullable Long id, a lazily loaded
 * object and the id that object was loaded for; a getter reloads through the DaoSession when those
 * ids differ. Setters store object and id together, and null clears both. getCategories runs a
 * fresh raw query through BANNER_CATEGORY on every call. All of these, and delete/update/refresh,
 * need __setDaoSession to have attached a session.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "BANNER".
 */
public class Banner extends DKDataObject {

    private Long id;
    private String inside_id;
    private String title;
    /**
     * Nullable, like the other three link ids, so a banner can exist without an event.
     */
    private Long eventID;
    private Long exhibitorID;
    private Long externalLinkID;
    private Long productID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BannerDao myDao;

    private Event event;
    /**
     * The eventID the cached event was loaded for. Null means not loaded, or loaded for a null
     * eventID.
     */
    private Long event__resolvedKey;

    private Exhibitor exhibitor;
    private Long exhibitor__resolvedKey;

    private ExternalLink external_link;
    private Long external_link__resolvedKey;

    private Product product;
    private Long product__resolvedKey;

    private List<Category> categories;

    public Banner() {
    }

    public Banner(Long id) {
        this.id = id;
    }

    public Banner(Long id, String inside_id, String title, Long eventID, Long exhibitorID, Long externalLinkID, Long productID) {
        this.id = id;
        this.inside_id = inside_id;
        this.title = title;
        this.eventID = eventID;
        this.exhibitorID = exhibitorID;
        this.externalLinkID = externalLinkID;
        this.productID = productID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the active-entity calls throw afterwards.
        myDao = daoSession != null ? daoSession.getBannerDao() : null;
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

    public Long getExternalLinkID() {
        return externalLinkID;
    }

    public void setExternalLinkID(Long externalLinkID) {
        this.externalLinkID = externalLinkID;
    }

    public Long getProductID() {
        return productID;
    }

    public void setProductID(Long productID) {
        this.productID = productID;
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        Long __key = this.eventID;
        // If eventID is null, the resolved key is stored as null, so this condition stays true and
        // every call repeats the load.
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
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
        synchronized (this) {
            this.event = event;
            // Passing null clears eventID too, keeping the id and the cached object consistent.
            eventID = event == null ? null : event.getId();
            event__resolvedKey = eventID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        Long __key = this.exhibitorID;
        // Works like getEvent, but keyed on exhibitorID.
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
    public ExternalLink getExternal_link() {
        Long __key = this.externalLinkID;
        // Works like getEvent, but keyed on externalLinkID.
        if (external_link__resolvedKey == null || !external_link__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExternalLinkDao targetDao = daoSession.getExternalLinkDao();
            ExternalLink external_linkNew = targetDao.load(__key);
            synchronized (this) {
                external_link = external_linkNew;
            	external_link__resolvedKey = __key;
            }
        }
        return external_link;
    }

    public void setExternal_link(ExternalLink external_link) {
        synchronized (this) {
            this.external_link = external_link;
            externalLinkID = external_link == null ? null : external_link.getId();
            external_link__resolvedKey = externalLinkID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        Long __key = this.productID;
        // Works like getEvent, but keyed on productID.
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
            productID = product == null ? null : product.getId();
            product__resolvedKey = productID;
        }
    }

    /** Many-to-many relationship through the BANNER_CATEGORY join table; an empty query matches all rows. */
    public List<Category> getCategories(String query) {
        // The session is needed for its CategoryDao. Without one, this throws before any SQL is
        // built.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // An empty condition becomes " 1=1 " so the trailing AND always has a right-hand side. For
        // example, banner 12 gives "... BANNER_id = 12 AND  1=1 ", which lists all of its
        // categories.
        if (query.isEmpty()) query = " 1=1 ";
        // The text is appended to the CategoryDao's own select, whose alias T the join uses. The
        // caller's condition is inserted verbatim. If this banner's id is null, the clause reads
        // "= null", which matches no rows.
        return daoSession.getCategoryDao()
                .queryRawCreate("JOIN BANNER_CATEGORY ON BANNER_CATEGORY.CATEGORY_id = T._id WHERE BANNER_CATEGORY.BANNER_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Category> getCategories() {
        // Returns every category joined to this banner, without any extra filter.
        return getCategories("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Forwards to the DAO set by __setDaoSession. Deleting removes only the BANNER row; this
        // code does not touch BANNER_CATEGORY rows.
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
