/*
 * Entity for one row linking a Category to an ExternalLink by primitive id, so neither id can be
 * null and each defaults to 0 until set. Each side is loaded lazily through the attached
 * DaoSession and cached together with the key it was loaded for, and the cache is reused only
 * while that key still equals the current id. The setters store the object, copy its id and record
 * that id as resolved in one locked step. delete, update and refresh go through myDao and throw
 * DaoException while the entity is detached.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "CATEGORY_EXTERNAL_LINK".
 */
public class CategoryExternalLink extends DKDataObject {

    /**
     * Nullable so an entity that has not been inserted can leave key assignment to the database.
     */
    private Long id;
    private long categoryID;
    private long externalLinkID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CategoryExternalLinkDao myDao;

    private Category category;
    /**
     * Paired with category: the cached object counts only while this equals categoryID.
     */
    private Long category__resolvedKey;

    private ExternalLink external_link;
    private Long external_link__resolvedKey;

    public CategoryExternalLink() {
    }

    public CategoryExternalLink(Long id) {
        this.id = id;
    }

    public CategoryExternalLink(Long id, long categoryID, long externalLinkID) {
        this.id = id;
        this.categoryID = categoryID;
        this.externalLinkID = externalLinkID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Detaching with null also clears this DAO reference.
        myDao = daoSession != null ? daoSession.getCategoryExternalLinkDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    public long getExternalLinkID() {
        return externalLinkID;
    }

    public void setExternalLinkID(long externalLinkID) {
        this.externalLinkID = externalLinkID;
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        long __key = this.categoryID;
        // Reloads when nothing is cached or categoryID changed since the last load; for example, a
        // cached key of 3 after setCategoryID(9) causes a load of 9.
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            // Only checked when a load is needed, so an object that is already cached can still be
            // returned after detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            // A missing row gives null, and that null is cached for this key.
            Category categoryNew = targetDao.load(__key);
            // Locking makes the object and its key change together for other threads.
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

    /** To-one relationship, resolved on first access. */
    public ExternalLink getExternal_link() {
        long __key = this.externalLinkID;
        // Same rule as the category side: the id is compared with the key the cached link was
        // loaded for.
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
        if (external_link == null) {
            // Not allowed because externalLinkID is a primitive with no null state.
            throw new DaoException("To-one property 'externalLinkID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.external_link = external_link;
            // Takes the link's own id, so the link passed in must already have a key.
            externalLinkID = external_link.getId();
            external_link__resolvedKey = externalLinkID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Requires attachment; the DAO deletes the row whose key is this entity's id.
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
