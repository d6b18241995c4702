/*
 * Stores one link between a TdomLoc row and a category by their numeric keys and loads each linked
 * object on first use. __setDaoSession attaches the session whose DAOs serve both the relation
 * lookups and the entity's own delete, update and refresh. Each getter keeps the loaded object
 * along with the key it was loaded for and loads again only when tdomLocID or categoryID no longer
 * matches that key. The object setters require a non-null argument and update object, key and
 * cache key under one lock.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "TDOM_LOC_CATEGORY".
 */
public class TdomLocCategory extends DKDataObject {

    private Long id;
    private long tdomLocID;
    /**
     * Both keys are primitive, so an entity built without them points at key 0.
     */
    private long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TdomLocCategoryDao myDao;

    private TdomLoc tdom_loc;
    private Long tdom_loc__resolvedKey;

    private Category category;
    /**
     * This holds the key the cached category was loaded for. It stays null until the first resolve
     * or setCategory call.
     */
    private Long category__resolvedKey;

    public TdomLocCategory() {
    }

    public TdomLocCategory(Long id) {
        this.id = id;
    }

    public TdomLocCategory(Long id, long tdomLocID, long categoryID) {
        this.id = id;
        this.tdomLocID = tdomLocID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session with null also clears myDao, which makes the active methods throw.
        myDao = daoSession != null ? daoSession.getTdomLocCategoryDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(long tdomLocID) {
        this.tdomLocID = tdomLocID;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getTdom_loc() {
        long __key = this.tdomLocID;
        // For example, with TdomLoc 6 cached and setTdomLocID(11) called, 6 differs from 11, so
        // the TdomLoc for 11 is loaded. A missing session throws only on this path.
        if (tdom_loc__resolvedKey == null || !tdom_loc__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TdomLocDao targetDao = daoSession.getTdomLocDao();
            // The lookup runs outside the lock, and only the paired assignment of object and key
            // is synchronized.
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
            // tdomLocID is taken from the given object's getId and the resolved key is set equal
            // to it, so the cache is valid at once.
            tdomLocID = tdom_loc.getId();
            tdom_loc__resolvedKey = tdomLocID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        long __key = this.categoryID;
        // The same key comparison as getTdom_loc applies here, using categoryID.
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
            // The category's getId becomes categoryID and the cache key, so getCategory returns
            // this object without a query.
            categoryID = category.getId();
            category__resolvedKey = categoryID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // This throws until a non-null session has been attached through __setDaoSession.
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
