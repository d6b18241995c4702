/*
 * Stores one link between a product and a point of interest by their numeric keys and resolves
 * each side on demand. Once __setDaoSession has run, getProduct and getPoint_of_interest load
 * their target through the session's DAOs and remember which key that object came from. A key
 * change made through setProductID or setPointOfInterestID is detected on the next getter call,
 * which triggers a reload. delete, update and refresh forward to this entity's own DAO, and they
 * need an attached session first.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PRODUCT_POINT_OF_INTEREST".
 */
public class ProductPointOfInterest extends DKDataObject {

    private Long id;
    private long productID;
    /**
     * Both keys are primitives and start at 0 when built by the no-arg or id-only constructor.
     */
    private long pointOfInterestID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductPointOfInterestDao myDao;

    private Product product;
    private Long product__resolvedKey;

    private PointOfInterest point_of_interest;
    /**
     * This is the key the cached point_of_interest was resolved for. Null means the relation has
     * not been resolved yet.
     */
    private Long point_of_interest__resolvedKey;

    public ProductPointOfInterest() {
    }

    public ProductPointOfInterest(Long id) {
        this.id = id;
    }

    public ProductPointOfInterest(Long id, long productID, long pointOfInterestID) {
        this.id = id;
        this.productID = productID;
        this.pointOfInterestID = pointOfInterestID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The session fields are transient, so a serialized copy comes back detached until this is
        // called again.
        myDao = daoSession != null ? daoSession.getProductPointOfInterestDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getProductID() {
        return productID;
    }

    public void setProductID(long productID) {
        this.productID = productID;
    }

    public long getPointOfInterestID() {
        return pointOfInterestID;
    }

    public void setPointOfInterestID(long pointOfInterestID) {
        this.pointOfInterestID = pointOfInterestID;
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        long __key = this.productID;
        // A reload happens only when no product is cached or productID differs from the cached
        // key. For example, cached key 4 with productID set to 9 loads the product for 9.
        // Otherwise the cached object is returned without touching the session.
        if (product__resolvedKey == null || !product__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            // The load happens outside the synchronized block, which guards only the combined
            // update of object and key.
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

    /** To-one relationship, resolved on first access. */
    public PointOfInterest getPoint_of_interest() {
        long __key = this.pointOfInterestID;
        // A stale cache is detected by comparing the stored key against pointOfInterestID. A
        // detached entity throws only when a reload is needed.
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
            // The numeric key comes from the passed object's getId, and the resolved key is set to
            // the same value, so the cache is current immediately.
            pointOfInterestID = point_of_interest.getId();
            point_of_interest__resolvedKey = pointOfInterestID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until __setDaoSession receives a non-null session, and it becomes null
        // again when the session is cleared.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // The same attachment requirement applies here as for delete.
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
