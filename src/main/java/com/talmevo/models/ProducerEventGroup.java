/*
 * Represents one link row joining a producer to an event group by their ids, and lazily resolves
 * those ids into Producer and EventGroup objects through the attached DaoSession. A session must
 * be attached with __setDaoSession before either relation getter or delete, update or refresh is
 * called; until then each throws DaoException. Each relation stores the loaded object with the id
 * it was loaded for. A getter reloads whenever the current id differs from that stored key. A
 * setter writes the object, the id and the key in one locked step.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PRODUCER_EVENT_GROUP".
 */
public class ProducerEventGroup extends DKDataObject {

    /**
     * The key is a boxed Long and may be null, whereas producerID and eventGroupID are primitives
     * that start at 0.
     */
    private Long id;
    private long producerID;
    private long eventGroupID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProducerEventGroupDao myDao;

    private Producer producer;
    /**
     * The producerID that the cached producer was loaded for, or null before the first lookup.
     */
    private Long producer__resolvedKey;

    private EventGroup event_group;
    /**
     * The eventGroupID that event_group was loaded for, or null before the first lookup.
     */
    private Long event_group__resolvedKey;

    public ProducerEventGroup() {
    }

    public ProducerEventGroup(Long id) {
        this.id = id;
    }

    public ProducerEventGroup(Long id, long producerID, long eventGroupID) {
        this.id = id;
        this.producerID = producerID;
        this.eventGroupID = eventGroupID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, returning the entity to the detached state.
        myDao = daoSession != null ? daoSession.getProducerEventGroupDao() : null;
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

    public long getEventGroupID() {
        return eventGroupID;
    }

    public void setEventGroupID(long eventGroupID) {
        this.eventGroupID = eventGroupID;
    }

    /** To-one relationship, resolved on first access. */
    public Producer getProducer() {
        long __key = this.producerID;
        // Example: with producerID 4 and a cached key of 4, the cached object is returned without
        // a query. After setProducerID(6) the comparison fails and producer 6 is loaded and
        // cached.
        if (producer__resolvedKey == null || !producer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProducerDao targetDao = daoSession.getProducerDao();
            Producer producerNew = targetDao.load(__key);
            // The lock covers only the paired assignment, keeping the cached object and its key
            // consistent with each other.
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
            // The producer's id must be non-null; unboxing it into the long field throws
            // otherwise.
            producerID = producer.getId();
            producer__resolvedKey = producerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public EventGroup getEvent_group() {
        long __key = this.eventGroupID;
        // Same rule as getProducer, keyed on eventGroupID; a null result from load is cached like
        // any other.
        if (event_group__resolvedKey == null || !event_group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventGroupDao targetDao = daoSession.getEventGroupDao();
            EventGroup event_groupNew = targetDao.load(__key);
            synchronized (this) {
                event_group = event_groupNew;
            	event_group__resolvedKey = __key;
            }
        }
        return event_group;
    }

    public void setEvent_group(EventGroup event_group) {
        if (event_group == null) {
            throw new DaoException("To-one property 'eventGroupID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.event_group = event_group;
            // The group must already have a non-null id. Storing its id as the cache key lets the
            // next getEvent_group return it without a query.
            eventGroupID = event_group.getId();
            event_group__resolvedKey = eventGroupID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Delete, update and refresh all go through myDao and throw while the entity is detached.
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
