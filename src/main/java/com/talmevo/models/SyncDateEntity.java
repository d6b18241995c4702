package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "SYNC_DATE_ENTITY".
 * One row per finished offline sync batch.
 */
public class SyncDateEntity extends DKDataObject {

    private Long id;
    private Integer count;
    private Integer limit;
    private Integer total;
    private Integer remaining_count;
    private Long sync_point;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SyncDateEntityDao myDao;

    public SyncDateEntity() {
    }

    public SyncDateEntity(Long id) {
        this.id = id;
    }

    public SyncDateEntity(Long id, Integer count, Integer limit, Integer total, Integer remaining_count, Long sync_point) {
        this.id = id;
        this.count = count;
        this.limit = limit;
        this.total = total;
        this.remaining_count = remaining_count;
        this.sync_point = sync_point;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSyncDateEntityDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getRemaining_count() {
        return remaining_count;
    }

    public void setRemaining_count(Integer remaining_count) {
        this.remaining_count = remaining_count;
    }

    public Long getSync_point() {
        return sync_point;
    }

    public void setSync_point(Long sync_point) {
        this.sync_point = sync_point;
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
