/*
 * Holds one JOB_OFFER row with an inside ID, a title and two optional links, to an Exhibitor and a
 * Producer, kept as nullable Long IDs. Each linked object is fetched lazily from the DaoSession
 * and cached with the ID it was fetched for. The setters keep the object, the ID and the cached
 * key in step. Database writes on the row itself go through myDao, which __setDaoSession supplies.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "JOB_OFFER".
 */
public class JobOffer extends DKDataObject {

    private Long id;
    private String inside_id;
    private String title;
    /**
     * Null means no exhibitor is linked, which is the state setExhibitor(null) produces.
     */
    private Long exhibitorID;
    private Long producerID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient JobOfferDao myDao;

    /**
     * exhibitor__resolvedKey is the exhibitorID the cached exhibitor belongs to, and stays null
     * until a load or a set.
     */
    private Exhibitor exhibitor;
    private Long exhibitor__resolvedKey;

    private Producer producer;
    private Long producer__resolvedKey;

    public JobOffer() {
    }

    public JobOffer(Long id) {
        this.id = id;
    }

    public JobOffer(Long id, String inside_id, String title, Long exhibitorID, Long producerID) {
        this.id = id;
        this.inside_id = inside_id;
        this.title = title;
        this.exhibitorID = exhibitorID;
        this.producerID = producerID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getJobOfferDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInside_id() {
        return inside_id;
    }

    public void setInside_id(String inside_id) {
        this.inside_id = inside_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Long getProducerID() {
        return producerID;
    }

    public void setProducerID(Long producerID) {
        this.producerID = producerID;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        // A mismatch, such as a cached key of 10 after setExhibitorID(11), triggers a load of
        // exhibitor 11. A null key never matches, so a detached offer with no exhibitor throws
        // here.
        Long __key = this.exhibitorID;
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            // Loaded outside the lock. The object and its key are then stored together.
            Exhibitor exhibitorNew = targetDao.load(__key);
            synchronized (this) {
                exhibitor = exhibitorNew;
            	exhibitor__resolvedKey = __key;
            }
        }
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        synchronized (this) {
            this.exhibitor = exhibitor;
            // A linked exhibitor's own ID becomes the foreign key, and null clears the object, the
            // ID and the cached key together.
            exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Producer getProducer() {
        // Follows the same cache rule as getExhibitor, using producerID and the ProducerDao.
        Long __key = this.producerID;
        if (producer__resolvedKey == null || !producer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProducerDao targetDao = daoSession.getProducerDao();
            Producer producerNew = targetDao.load(__key);
            synchronized (this) {
                producer = producerNew;
            	producer__resolvedKey = __key;
            }
        }
        return producer;
    }

    public void setProducer(Producer producer) {
        synchronized (this) {
            this.producer = producer;
            // The producer ID is copied from the object and marked resolved, so the next
            // getProducer returns this object without a load.
            producerID = producer == null ? null : producer.getId();
            producer__resolvedKey = producerID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until __setDaoSession runs with a session, and becomes null again if it
        // runs with null.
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
