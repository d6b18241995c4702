/*
 * Entity for one row linking a Brand to a Category by their ids, with lazy access to both linked
 * objects. Both foreign ids are primitive longs, so they are never null and default to 0 until
 * they are set. getBrand and getCategory load the target through the attached DaoSession and cache
 * it together with the key it was loaded for; the setters update the id, the cached object and
 * that key together. delete, update and refresh forward to myDao, which is set only by
 * __setDaoSession with a non-null session.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "BRAND_CATEGORY".
 */
public class BrandCategory extends DKDataObject {

    private Long id;
    /**
     * Defaults to 0 when only the id constructors are used, and getBrand would then look up key 0.
     */
    private long brandID;
    private long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BrandCategoryDao myDao;

    private Brand brand;
    /**
     * Key the cached brand was loaded for; null means nothing is cached yet, and a value different
     * from brandID marks the cache as stale.
     */
    private Long brand__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    public BrandCategory() {
    }

    public BrandCategory(Long id) {
        this.id = id;
    }

    public BrandCategory(Long id, long brandID, long categoryID) {
        this.id = id;
        this.brandID = brandID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, which detaches the entity from delete, update and
        // refresh.
        myDao = daoSession != null ? daoSession.getBrandCategoryDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBrandID() {
        return brandID;
    }

    public void setBrandID(long brandID) {
        this.brandID = brandID;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public Brand getBrand() {
        long __key = this.brandID;
        // The primitive key is boxed for equals, so after setBrandID(7) with a cached key of 5 the
        // comparison fails and brand 7 is loaded; while the key stays 5, no query runs.
        if (brand__resolvedKey == null || !brand__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BrandDao targetDao = daoSession.getBrandDao();
            // load may return null when no row has this key; the null is cached under the key too,
            // so later calls do not query again until brandID changes.
            Brand brandNew = targetDao.load(__key);
            // Object and key are written together under the entity's lock, so another thread never
            // sees a new brand paired with an old key.
            synchronized (this) {
                brand = brandNew;
            	brand__resolvedKey = __key;
            }
        }
        return brand;
    }

    public void setBrand(Brand brand) {
        if (brand == null) {
            // Refused because brandID is a primitive and cannot express a missing brand.
            throw new DaoException("To-one property 'brandID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.brand = brand;
            // The id is copied from the given brand, so that brand must already carry a key.
            brandID = brand.getId();
            brand__resolvedKey = brandID;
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
