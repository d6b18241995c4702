/*
 * Links one banner to one category through two id columns, and loads each side lazily through the
 * DAO session. Each getter compares the stored id with the key it last loaded and queries the
 * target DAO only when they differ, so changing bannerID or categoryID makes the next get reload.
 * The setters store the object and its id together, refuse null, and mark that key as resolved.
 * delete, update and refresh need a session given by __setDaoSession first.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "BANNER_CATEGORY".
 */
public class BannerCategory extends DKDataObject {

    private Long id;
    private long bannerID;
    private long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BannerCategoryDao myDao;

    private Banner banner;
    /**
     * Key of the banner last loaded or set; null means nothing loaded yet, so the first getBanner
     * always queries.
     */
    private Long banner__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    public BannerCategory() {
    }

    public BannerCategory(Long id) {
        this.id = id;
    }

    public BannerCategory(Long id, long bannerID, long categoryID) {
        this.id = id;
        this.bannerID = bannerID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears the DAO too, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getBannerCategoryDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBannerID() {
        return bannerID;
    }

    public void setBannerID(long bannerID) {
        this.bannerID = bannerID;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public Banner getBanner() {
        long __key = this.bannerID;
        // Reloads whenever the id changed since the last load, e.g. setBannerID(7) after the
        // banner with id 5 was loaded.
        if (banner__resolvedKey == null || !banner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BannerDao targetDao = daoSession.getBannerDao();
            // The query runs outside the lock, and only assigning the object and its key is
            // synchronized; a missing row yields null, which stays cached until the id changes.
            Banner bannerNew = targetDao.load(__key);
            synchronized (this) {
                banner = bannerNew;
            	banner__resolvedKey = __key;
            }
        }
        return banner;
    }

    public void setBanner(Banner banner) {
        if (banner == null) {
            throw new DaoException("To-one property 'bannerID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.banner = banner;
            // The banner must already have an id, because its Long id is unboxed into the long
            // column.
            bannerID = banner.getId();
            banner__resolvedKey = bannerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        long __key = this.categoryID;
        // Same rule as for the banner: only a changed categoryID or a first access queries the
        // category DAO.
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
            // As with the banner, the category needs an id, since it is unboxed into the long
            // column.
            categoryID = category.getId();
            category__resolvedKey = categoryID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Uses the DAO of this entity type taken from the session, so the entity must have been
        // attached first.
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
