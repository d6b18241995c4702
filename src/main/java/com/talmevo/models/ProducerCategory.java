/*
 * Represents one link row joining a producer to a category by their ids, and lazily resolves each
 * id into its Producer or Category through the attached DaoSession. The session must be attached
 * with __setDaoSession before the relation getters or delete, update and refresh are used, or they
 * throw DaoException. Each relation caches the loaded object alongside the key it came from. The
 * getters compare that key with the current id field and reload when the two differ. The setters
 * write the object, the id and the cache key together.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PRODUCER_CATEGORY".
 */
public class ProducerCategory extends DKDataObject {

    /**
     * Nullable key held in a boxed Long, while the two link ids are primitives that default to 0.
     */
    private Long id;
    private long producerID;
    private long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProducerCategoryDao myDao;

    private Producer producer;
    /**
     * Records which producerID the cached producer belongs to; null until the first resolve.
     */
    private Long producer__resolvedKey;

    private Category category;
    /**
     * Records which categoryID the cached category belongs to; null until the first resolve.
     */
    private Long category__resolvedKey;

    public ProducerCategory() {
    }

    public ProducerCategory(Long id) {
        this.id = id;
    }

    public ProducerCategory(Long id, long producerID, long categoryID) {
        this.id = id;
        this.producerID = producerID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears both fields, detaching the entity from further relation and
        // persistence calls.
        myDao = daoSession != null ? daoSession.getProducerCategoryDao() : null;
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

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public Producer getProducer() {
        long __key = this.producerID;
        // Reloads only when no key is cached or the cached key differs from producerID. Example:
        // cached key 3 with producerID 3 returns the cached object, but after setProducerID(5) it
        // loads producer 5.
        if (producer__resolvedKey == null || !producer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProducerDao targetDao = daoSession.getProducerDao();
            Producer producerNew = targetDao.load(__key);
            // The object and its key are assigned under one lock so another thread never sees one
            // without the other.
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
            // Unboxing the producer's id into the primitive field throws if that id is null, so
            // the producer must already carry one.
            producerID = producer.getId();
            producer__resolvedKey = producerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        long __key = this.categoryID;
        // Works like getProducer but compares categoryID against category__resolvedKey, and caches
        // whatever load returns, null included.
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
            // The category must already have a non-null id; the cached key is set too, so the next
            // getCategory does not query again.
            categoryID = category.getId();
            category__resolvedKey = categoryID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Each persistence method needs the DAO obtained in __setDaoSession and throws while the
        // entity is detached.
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
