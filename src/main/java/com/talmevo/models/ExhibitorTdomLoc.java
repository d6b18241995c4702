/*
 * Represents a single row joining an Exhibitor to a TdomLoc by their ids, with on-demand access to
 * both objects. Each getter compares the current id with the key it last resolved, loads through
 * the DaoSession only on a mismatch, and caches the result. The setters take a non-null object,
 * copy its id and record it as resolved. This class's own DAO supplies the session via
 * __setDaoSession, which the relation loads and the delete, update and refresh calls all depend
 * on.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "EXHIBITOR_TDOM_LOC".
 */
public class ExhibitorTdomLoc extends DKDataObject {

    /**
     * Null until a key is assigned.
     */
    private Long id;
    /**
     * Starts at 0 in the constructors that do not take it, because a primitive cannot be null.
     */
    private long exhibitorID;
    private long tdomLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExhibitorTdomLocDao myDao;

    private Exhibitor exhibitor;
    private Long exhibitor__resolvedKey;

    private TdomLoc tdom_loc;
    /**
     * Null means tdom_loc has never been resolved. Otherwise it is the tdomLocID the cached value
     * matches, so changing tdomLocID invalidates the cache.
     */
    private Long tdom_loc__resolvedKey;

    public ExhibitorTdomLoc() {
    }

    public ExhibitorTdomLoc(Long id) {
        this.id = id;
    }

    public ExhibitorTdomLoc(Long id, long exhibitorID, long tdomLocID) {
        this.id = id;
        this.exhibitorID = exhibitorID;
        this.tdomLocID = tdomLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null argument sets both fields to null, which detaches the entity.
        myDao = daoSession != null ? daoSession.getExhibitorTdomLocDao() : null;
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

    public long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(long tdomLocID) {
        this.tdomLocID = tdomLocID;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        long __key = this.exhibitorID;
        // The database is queried only on first access or after exhibitorID has changed. Otherwise
        // the cached value, which may be null, is returned even when the entity is detached.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            // When no matching row exists, load returns null, and that null stays cached for this
            // key.
            Exhibitor exhibitorNew = targetDao.load(__key);
            // The object and its key are written as a pair under the same lock that setExhibitor
            // holds.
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
            // The Exhibitor's Long id is unboxed here, so passing one that has no id yet throws
            // NullPointerException.
            exhibitorID = exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getTdom_loc() {
        long __key = this.tdomLocID;
        // Uses the same check keyed on tdomLocID. For example, a value resolved for 1 and then
        // setTdomLocID(6) loads row 6 next time.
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
            tdomLocID = tdom_loc.getId();
            tdom_loc__resolvedKey = tdomLocID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Throws when the entity is detached. update and refresh below follow the same pattern
        // through this entity's DAO.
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
