/*
 * Stores one link between a product and a TdomLoc row as two numeric keys and fetches each linked
 * object lazily. A session passed to __setDaoSession provides the DAOs used both for resolving the
 * relations and for this entity's delete, update and refresh. Each getter caches the loaded object
 * with the key it was loaded under and refetches once productID or tdomLocID changes. The object
 * setters reject null and write the object, its key and the cache key in one synchronized step.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PRODUCT_TDOM_LOC".
 */
public class ProductTdomLoc extends DKDataObject {

    private Long id;
    private long productID;
    /**
     * Until set, both keys are 0 because they are primitive longs.
     */
    private long tdomLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductTdomLocDao myDao;

    private Product product;
    private Long product__resolvedKey;

    private TdomLoc tdom_loc;
    /**
     * This holds the key tdom_loc was resolved for, or null before the first resolve. The getter
     * compares it with tdomLocID.
     */
    private Long tdom_loc__resolvedKey;

    public ProductTdomLoc() {
    }

    public ProductTdomLoc(Long id) {
        this.id = id;
    }

    public ProductTdomLoc(Long id, long productID, long tdomLocID) {
        this.id = id;
        this.productID = productID;
        this.tdomLocID = tdomLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Setting the session also selects this entity's own DAO, and a null session clears both.
        myDao = daoSession != null ? daoSession.getProductTdomLocDao() : null;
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

    public long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(long tdomLocID) {
        this.tdomLocID = tdomLocID;
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        long __key = this.productID;
        // For example, if product 2 is cached and productID is still 2, the object is returned
        // without any lookup or session check. If productID were 8, the product for 8 is loaded,
        // and a missing session throws instead.
        if (product__resolvedKey == null || !product__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            // The load runs outside the lock, and only the store of the result and its key is
            // synchronized.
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
    public TdomLoc getTdom_loc() {
        long __key = this.tdomLocID;
        // Stale detection works the same way here, using tdomLocID against the cached key.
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
            // The key comes from the given object's getId, and the cache key is set to match, so
            // getTdom_loc returns this instance without querying.
            tdomLocID = tdom_loc.getId();
            tdom_loc__resolvedKey = tdomLocID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // This throws for any entity that has not been attached or has been detached with a null
        // session.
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
