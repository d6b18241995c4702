/*
 * Entity for one row linking a Category to a MediaPartner by primitive ids that default to 0 and
 * are never null. The to-one getters load through the DaoSession given by __setDaoSession and
 * cache the result under the key used, reloading only when the id field no longer matches that
 * key. The setters reject null and keep object, id and resolved key consistent under a lock.
 * delete, update and refresh forward to myDao and throw DaoException when the entity is detached.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "CATEGORY_MEDIA_PARTNER".
 */
public class CategoryMediaPartner extends DKDataObject {

    private Long id;
    private long categoryID;
    /**
     * Changing it with setMediaPartnerID makes the next getMedia_partner call load the new target.
     */
    private long mediaPartnerID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CategoryMediaPartnerDao myDao;

    private Category category;
    private Long category__resolvedKey;

    private MediaPartner media_partner;
    /**
     * null until the first load or set; afterwards it holds the mediaPartnerID the cached partner
     * belongs to.
     */
    private Long media_partner__resolvedKey;

    public CategoryMediaPartner() {
    }

    public CategoryMediaPartner(Long id) {
        this.id = id;
    }

    public CategoryMediaPartner(Long id, long categoryID, long mediaPartnerID) {
        this.id = id;
        this.categoryID = categoryID;
        this.mediaPartnerID = mediaPartnerID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Both references are kept in step, so a null session leaves the entity fully detached.
        myDao = daoSession != null ? daoSession.getCategoryMediaPartnerDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    public long getMediaPartnerID() {
        return mediaPartnerID;
    }

    public void setMediaPartnerID(long mediaPartnerID) {
        this.mediaPartnerID = mediaPartnerID;
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        long __key = this.categoryID;
        // A null resolved key forces the first load; a key that differs, such as 4 cached while
        // categoryID is now 6, forces a reload.
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            // The load runs outside the lock; only the assignment of the result is synchronized.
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

    /** To-one relationship, resolved on first access. */
    public MediaPartner getMedia_partner() {
        long __key = this.mediaPartnerID;
        // Reloads when no partner has been resolved yet or mediaPartnerID moved away from the
        // cached key.
        if (media_partner__resolvedKey == null || !media_partner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaPartnerDao targetDao = daoSession.getMediaPartnerDao();
            // If no partner row has this id, null is returned and cached until the id changes.
            MediaPartner media_partnerNew = targetDao.load(__key);
            synchronized (this) {
                media_partner = media_partnerNew;
            	media_partner__resolvedKey = __key;
            }
        }
        return media_partner;
    }

    public void setMedia_partner(MediaPartner media_partner) {
        if (media_partner == null) {
            // Refused because the primitive mediaPartnerID cannot represent the absence of a
            // partner.
            throw new DaoException("To-one property 'mediaPartnerID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.media_partner = media_partner;
            // The partner's id is unboxed into the primitive field, so the partner must already
            // have been given an id.
            mediaPartnerID = media_partner.getId();
            media_partner__resolvedKey = mediaPartnerID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
        // Writes the current field values to the row with this entity's id, and requires
        // attachment.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads every field from the database through the DAO and requires attachment.
        myDao.refresh(this);
    }

}
