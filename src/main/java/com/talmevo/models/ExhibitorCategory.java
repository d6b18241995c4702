/*
 * Represents one row that assigns an Exhibitor to a Category, kept as two long ids plus lazily
 * resolved objects for each. Reading a relation compares its id with the key it last resolved and
 * queries the session's DAO only when they differ. Writing a relation stores the object and adopts
 * its id, so the link and the cached object cannot drift apart through these setters. The entity
 * must be attached through __setDaoSession before relations can load or before delete, update or
 * refresh can run.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "EXHIBITOR_CATEGORY".
 */
public class ExhibitorCategory extends DKDataObject {

    /**
     * Kept boxed so an unsaved row can carry a null key.
     */
    private Long id;
    /**
     * Has no null state and is 0 unless it is set.
     */
    private long exhibitorID;
    private long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExhibitorCategoryDao myDao;

    private Exhibitor exhibitor;
    /**
     * This is null before the first resolution, and otherwise holds the exhibitorID the cached
     * exhibitor matches. setExhibitorID leaves it alone, so the mismatch forces a reload on the
     * next getExhibitor.
     */
    private Long exhibitor__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    public ExhibitorCategory() {
    }

    public ExhibitorCategory(Long id) {
        this.id = id;
    }

    public ExhibitorCategory(Long id, long exhibitorID, long categoryID) {
        this.id = id;
        this.exhibitorID = exhibitorID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so every active operation below throws.
        myDao = daoSession != null ? daoSession.getExhibitorCategoryDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        long __key = this.exhibitorID;
        // A cached exhibitor, even one that was not found, is reused as long as exhibitorID has
        // not changed. The database is read only on a mismatch.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            // The result is null if no Exhibitor has this id, and that null is cached under the
            // key.
            Exhibitor exhibitorNew = targetDao.load(__key);
            // Only the assignment of the object and its key is locked; the query itself runs
            // before the lock is taken.
            synchronized (this) {
                exhibitor = exhibitorNew;
            	exhibitor__resolvedKey = __key;
            }
        }
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        if (exhibitor == null) {
            throw new DaoException("To-one property 'exhibitorID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.exhibitor = exhibitor;
            // Unboxing the Exhibitor's Long id means an unsaved Exhibitor with a null id throws
            // NullPointerException here.
            exhibitorID = exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        long __key = this.categoryID;
        // Uses the same rule for categoryID. For example, a category resolved for 10 and then
        // setCategoryID(11) is reloaded as row 11.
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
        // Requires an attached entity, as update and refresh do; each runs against this entity's
        // own DAO.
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
