/*
 * Stores one link between a producer and an exhibitor as two numeric keys and loads each linked
 * object only when it is asked for. After a DaoSession arrives through __setDaoSession,
 * getProducer and getExhibitor load the target through that session's DAOs and cache it together
 * with the key it was loaded for. Changing producerID or exhibitorID therefore forces a reload on
 * the next getter call. The delete, update and refresh methods forward to this entity's own DAO
 * and throw while no session is attached.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PRODUCER_EXHIBITOR".
 */
public class ProducerExhibitor extends DKDataObject {

    private Long id;
    /**
     * These are primitives, so a link made with the no-arg or id-only constructor points at key 0
     * until a key is set.
     */
    private long producerID;
    private long exhibitorID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProducerExhibitorDao myDao;

    private Producer producer;
    /**
     * This is the key that the cached producer belongs to. A null value means nothing is cached
     * yet, and a mismatch with producerID marks the cache as stale.
     */
    private Long producer__resolvedKey;

    private Exhibitor exhibitor;
    private Long exhibitor__resolvedKey;

    public ProducerExhibitor() {
    }

    public ProducerExhibitor(Long id) {
        this.id = id;
    }

    public ProducerExhibitor(Long id, long producerID, long exhibitorID) {
        this.id = id;
        this.producerID = producerID;
        this.exhibitorID = exhibitorID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by setting both fields to null. After that, delete,
        // update, refresh and any relation lookup that needs a reload throw.
        myDao = daoSession != null ? daoSession.getProducerExhibitorDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getProducerID() {
        return producerID;
    }

    public void setProducerID(long producerID) {
        this.producerID = producerID;
    }

    public long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    /** To-one relationship, resolved on first access. */
    public Producer getProducer() {
        long __key = this.producerID;
        // The producer is reloaded only when nothing is cached or the key has moved. For example,
        // if key 5 is cached and setProducerID(7) is called, 5 differs from 7, so the producer for
        // 7 is loaded. A still-valid cached value is returned even after the session is removed.
        if (producer__resolvedKey == null || !producer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProducerDao targetDao = daoSession.getProducerDao();
            // The load runs outside the lock, and only storing the object and its key together is
            // synchronized.
            Producer producerNew = targetDao.load(__key);
            synchronized (this) {
                producer = producerNew;
            	producer__resolvedKey = __key;
            }
        }
        return producer;
    }

    public void setProducer(Producer producer) {
        if (producer == null) {
            throw new DaoException("To-one property 'producerID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.producer = producer;
            // The key is taken from the given producer's getId and copied into the cache key, so
            // the next getProducer call returns this object without loading.
            producerID = producer.getId();
            producer__resolvedKey = producerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        long __key = this.exhibitorID;
        // This uses the same stale-key test as getProducer, applied to exhibitorID.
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
        // Only __setDaoSession sets myDao, so this throws for an entity that was never attached or
        // was detached with null.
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
