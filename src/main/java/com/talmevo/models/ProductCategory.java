/*
 * Stores one link between a product and a category as two numeric keys and lazily resolves each
 * side. __setDaoSession supplies the session whose DAOs are used for lookups and for the entity's
 * own delete, update and refresh. Each relation getter caches the loaded object next to the key it
 * came from and reloads only when productID or categoryID no longer matches that key. The setters
 * that take objects update the object, the numeric key and the cache key together, so the three
 * stay consistent.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PRODUCT_CATEGORY".
 */
public class ProductCategory extends DKDataObject {

    private Long id;
    private long productID;
    /**
     * Both keys default to 0 until they are set through a constructor or a setter.
     */
    private long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductCategoryDao myDao;

    private Product product;
    /**
     * Null until the first resolve. It stays null after a set of productID alone, which is why the
     * getter compares keys instead of checking whether product is null.
     */
    private Long product__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    public ProductCategory() {
    }

    public ProductCategory(Long id) {
        this.id = id;
    }

    public ProductCategory(Long id, long productID, long categoryID) {
        this.id = id;
        this.productID = productID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session, so a null session disables the active delete, update and
        // refresh methods as well.
        myDao = daoSession != null ? daoSession.getProductCategoryDao() : null;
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

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        long __key = this.productID;
        // For example, if category 3 is cached and setProductID is called while productID is
        // unchanged, the key check passes and no query runs. The session check sits only inside
        // this branch, so a detached entity still returns its cached product.
        if (product__resolvedKey == null || !product__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            // The lookup runs without holding the lock. Only the paired write of object and key is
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
            // productID is copied from the given product's getId, and the cache key is set to
            // match, so a later getProduct returns this instance.
            productID = product.getId();
            product__resolvedKey = productID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        long __key = this.categoryID;
        // This follows the same rule as getProduct, applied to categoryID and the category cache.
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
            categoryID = category.getId();
            category__resolvedKey = categoryID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // This throws until __setDaoSession has been called with a non-null session.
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
