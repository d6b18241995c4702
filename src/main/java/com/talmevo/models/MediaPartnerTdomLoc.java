/*
 * Holds one MEDIA_PARTNER_TDOM_LOC row that links a MediaPartner to a TdomLoc through two required
 * primitive long IDs. Each linked object is loaded lazily through the DaoSession and cached with
 * the ID it belongs to. Changing that ID makes the next get reload. The setters refuse null
 * because a primitive ID cannot express a missing link. delete, update and refresh depend on the
 * myDao set by __setDaoSession.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "MEDIA_PARTNER_TDOM_LOC".
 */
public class MediaPartnerTdomLoc extends DKDataObject {

    private Long id;
    /**
     * Defaults to 0 under the shorter constructors, in which case getMedia_partner would look up
     * key 0.
     */
    private long mediaPartnerID;
    private long tdomLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MediaPartnerTdomLocDao myDao;

    /**
     * Cached partner plus the mediaPartnerID it was loaded or set for. A null key means not yet
     * resolved.
     */
    private MediaPartner media_partner;
    private Long media_partner__resolvedKey;

    private TdomLoc tdom_loc;
    private Long tdom_loc__resolvedKey;

    public MediaPartnerTdomLoc() {
    }

    public MediaPartnerTdomLoc(Long id) {
        this.id = id;
    }

    public MediaPartnerTdomLoc(Long id, long mediaPartnerID, long tdomLocID) {
        this.id = id;
        this.mediaPartnerID = mediaPartnerID;
        this.tdomLocID = tdomLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao and detaches the entity from further loads.
        myDao = daoSession != null ? daoSession.getMediaPartnerTdomLocDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMediaPartnerID() {
        return mediaPartnerID;
    }

    public void setMediaPartnerID(long mediaPartnerID) {
        this.mediaPartnerID = mediaPartnerID;
    }

    public long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(long tdomLocID) {
        this.tdomLocID = tdomLocID;
    }

    /** To-one relationship, resolved on first access. */
    public MediaPartner getMedia_partner() {
        // Boxed for the equals check against the cached key. For example, a cached key of 3 and a
        // mediaPartnerID of 3 return the cached object without touching the session.
        long __key = this.mediaPartnerID;
        if (media_partner__resolvedKey == null || !media_partner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaPartnerDao targetDao = daoSession.getMediaPartnerDao();
            // The load runs outside the lock. Only the object and its key are then written
            // together.
            MediaPartner media_partnerNew = targetDao.load(__key);
            synchronized (this) {
                media_partner = media_partnerNew;
            	media_partner__resolvedKey = __key;
            }
        }
        return media_partner;
    }

    public void setMedia_partner(MediaPartner media_partner) {
        // Refused because mediaPartnerID is a primitive long with no value for an absent link.
        if (media_partner == null) {
            throw new DaoException("To-one property 'mediaPartnerID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.media_partner = media_partner;
            // Marking the new ID as resolved means the getter returns this object without a
            // database load.
            mediaPartnerID = media_partner.getId();
            media_partner__resolvedKey = mediaPartnerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getTdom_loc() {
        // Same rule as getMedia_partner, keyed on tdomLocID and using the TdomLocDao.
        long __key = this.tdomLocID;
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
            // Copies the location's ID into tdomLocID so the stored foreign key follows the object
            // just set.
            tdomLocID = tdom_loc.getId();
            tdom_loc__resolvedKey = tdomLocID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao exists only after __setDaoSession has received a non-null session.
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
