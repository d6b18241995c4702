/*
 * Represents one link row joining a producer to an event by their ids, and lazily turns each id
 * into a full Producer or Event through the attached DaoSession. A session must be attached with
 * __setDaoSession before getProducer, getEvent, delete, update or refresh are called; while it is
 * absent each of them throws DaoException. Each relation caches the loaded object together with
 * the key it was loaded for. Changing an id field therefore makes the next getter reload, while a
 * setter stores the object, the id and the cache key together.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PERFORMER_EVENT".
 */
public class PerformerEvent extends DKDataObject {

    /**
     * Boxed so it can be null, unlike the two link ids, which are primitives and default to 0.
     */
    private Long id;
    private long producerID;
    private long eventID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PerformerEventDao myDao;

    private Producer producer;
    /**
     * The producerID the cached producer was loaded for; null means nothing has been resolved yet.
     */
    private Long producer__resolvedKey;

    private Event event;
    private Long event__resolvedKey;

    public PerformerEvent() {
    }

    public PerformerEvent(Long id) {
        this.id = id;
    }

    public PerformerEvent(Long id, long producerID, long eventID) {
        this.id = id;
        this.producerID = producerID;
        this.eventID = eventID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null, and later relation or
        // persistence calls throw.
        myDao = daoSession != null ? daoSession.getPerformerEventDao() : null;
    }

    /**
     * The annotation shows getId overrides or implements a method declared on a supertype.
     */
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

    public long getEventID() {
        return eventID;
    }

    public void setEventID(long eventID) {
        this.eventID = eventID;
    }

    /** To-one relationship, resolved on first access. */
    public Producer getProducer() {
        long __key = this.producerID;
        // Example: with producerID 7 and no cached key, producer 7 is loaded and key 7 is cached;
        // after setProducerID(9) the keys differ, so the next call loads 9. Whatever load returns,
        // null included, is cached.
        if (producer__resolvedKey == null || !producer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProducerDao targetDao = daoSession.getProducerDao();
            Producer producerNew = targetDao.load(__key);
            // Only the pair assignment is locked, so the object and its key are always updated
            // together.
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
            // The given producer must already have a non-null id, because unboxing it into the
            // primitive field would throw.
            producerID = producer.getId();
            producer__resolvedKey = producerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        long __key = this.eventID;
        // Same caching rule as getProducer, keyed on eventID instead.
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
            Event eventNew = targetDao.load(__key);
            synchronized (this) {
                event = eventNew;
            	event__resolvedKey = __key;
            }
        }
        return event;
    }

    public void setEvent(Event event) {
        if (event == null) {
            throw new DaoException("To-one property 'eventID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.event = event;
            // The event must carry a non-null id; setting the cache key here avoids a reload on
            // the next getEvent.
            eventID = event.getId();
            event__resolvedKey = eventID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set by __setDaoSession, so an entity built with a constructor alone cannot
        // be deleted, updated or refreshed.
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
