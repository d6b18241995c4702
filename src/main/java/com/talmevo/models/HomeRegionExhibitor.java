/*
 * Holds one HOME_REGION_EXHIBITOR row, which links one BusinessRegion to one Exhibitor through two
 * required long IDs. Each related object is loaded lazily through the attached DaoSession and
 * cached together with the ID it was loaded for. A getter goes back to the database only when the
 * stored ID no longer matches that cached key. The session and myDao arrive through
 * __setDaoSession. Until then, delete, update, refresh and any relation that has not been set yet
 * throw DaoException.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "HOME_REGION_EXHIBITOR".
 */
public class HomeRegionExhibitor extends DKDataObject {

    private Long id;
    /**
     * Primitive, so it is 0 under the no-argument and id-only constructors and has no null state
     * for this relation.
     */
    private long businessRegionID;
    private long exhibitorID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HomeRegionExhibitorDao myDao;

    /**
     * Cached object and the ID it belongs to. A null resolved key means nothing has been loaded or
     * set yet.
     */
    private BusinessRegion business_region;
    private Long business_region__resolvedKey;

    private Exhibitor exhibitor;
    private Long exhibitor__resolvedKey;

    public HomeRegionExhibitor() {
    }

    public HomeRegionExhibitor(Long id) {
        this.id = id;
    }

    public HomeRegionExhibitor(Long id, long businessRegionID, long exhibitorID) {
        this.id = id;
        this.businessRegionID = businessRegionID;
        this.exhibitorID = exhibitorID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. Both fields become null, so later relation loads and
        // delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getHomeRegionExhibitorDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBusinessRegionID() {
        return businessRegionID;
    }

    public void setBusinessRegionID(long businessRegionID) {
        this.businessRegionID = businessRegionID;
    }

    public long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    /** To-one relationship, resolved on first access. */
    public BusinessRegion getBusiness_region() {
        // The primitive key is boxed for equals. A resolved key of 5 and a businessRegionID of 5
        // compare equal and skip the database, while after setBusinessRegionID(7) the mismatch
        // forces a new load.
        long __key = this.businessRegionID;
        if (business_region__resolvedKey == null || !business_region__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BusinessRegionDao targetDao = daoSession.getBusinessRegionDao();
            // The load runs outside the lock. Only the object and its key are written together
            // under it, so they stay paired.
            BusinessRegion business_regionNew = targetDao.load(__key);
            synchronized (this) {
                business_region = business_regionNew;
            	business_region__resolvedKey = __key;
            }
        }
        return business_region;
    }

    public void setBusiness_region(BusinessRegion business_region) {
        // Null is refused because businessRegionID is a primitive long and cannot express an
        // absent relation.
        if (business_region == null) {
            throw new DaoException("To-one property 'businessRegionID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.business_region = business_region;
            // Taking the ID from the object and marking it resolved means the next
            // getBusiness_region returns this object without a database load or a session.
            businessRegionID = business_region.getId();
            business_region__resolvedKey = businessRegionID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        long __key = this.exhibitorID;
        // Same cache check as getBusiness_region, keyed on exhibitorID and using the ExhibitorDao.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            Exhibitor exhibitorNew = targetDao.load(__key);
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
            exhibitorID = exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session.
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
