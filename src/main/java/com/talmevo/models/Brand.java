package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "BRAND".
 */
public class Brand extends DKDataObject {

    private Long id;
    private String inside_id;
    private String title;
    private Long exhibitorID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BrandDao myDao;

    private Exhibitor exhibitor;
    /**
     * Holds the exhibitorID that the cached exhibitor was loaded for. While it is null the
     * relation counts as unresolved, so a null exhibitorID is looked up again on every
     * getExhibitor call.
     */
    private Long exhibitor__resolvedKey;

    private List<Product> products;
    private List<Category> categories;

    public Brand() {
    }

    public Brand(Long id) {
        this.id = id;
    }

    public Brand(Long id, String inside_id, String title, Long exhibitorID) {
        this.id = id;
        this.inside_id = inside_id;
        this.title = title;
        this.exhibitorID = exhibitorID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session myDao is also null, so delete, update and refresh throw DaoException
        // until the entity is attached again.
        myDao = daoSession != null ? daoSession.getBrandDao() : null;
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

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        Long __key = this.exhibitorID;
        // The exhibitor is reloaded only when exhibitorID has changed since the last resolve.
        // Changing the key through setExhibitorID therefore forces a fresh load on the next
        // access.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            // The load runs outside the lock. Two threads may both load; the key and the object
            // are then written together, so they never disagree.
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
            // Sets the foreign key and the resolved key together, so the next getExhibitor returns
            // this object without a database load.
            exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-many relationship, queried on every call with the given condition. */
    public List<Product> getProducts(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getProductDao()._queryBrand_Products(id, query);
    }

    public List<Product> getProducts() {
        return getProducts("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProducts() {
        products = null;
    }

    /** Many-to-many relationship through the BRAND_CATEGORY join table; an empty query matches all rows. */
    public List<Category> getCategories(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // An empty condition becomes an always-true one so the trailing "AND" still forms valid
        // SQL. A null query throws NullPointerException.
        if (query.isEmpty()) query = " 1=1 ";
        // The id is written into the SQL text. A null id yields "= null", which matches no rows,
        // so an empty list is returned.
        return daoSession.getCategoryDao()
                .queryRawCreate("JOIN BRAND_CATEGORY ON BRAND_CATEGORY.CATEGORY_id = T._id WHERE BRAND_CATEGORY.BRAND_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Category> getCategories() {
        return getCategories("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
