package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "BUSINESS_REGION".
 */
public class BusinessRegion extends DKDataObject {

    private Long id;
    private String inside_id;
    private String title;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BusinessRegionDao myDao;

    private List<Exhibitor> export_exhibitors;
    private List<Exhibitor> home_exhibitors;

    public BusinessRegion() {
    }

    public BusinessRegion(Long id) {
        this.id = id;
    }

    public BusinessRegion(Long id, String inside_id, String title) {
        this.id = id;
        this.inside_id = inside_id;
        this.title = title;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity: myDao is cleared too, so delete, update and refresh
        // throw until it is attached again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBusinessRegionDao() : null;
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

    /** Many-to-many relationship through the EXPORT_REGION_EXHIBITOR join table; an empty query matches all rows. */
    public List<Exhibitor> getExport_exhibitors(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // The caller's condition always follows AND, so an empty one becomes 1=1 to keep the SQL
        // valid. A null query throws NullPointerException here.
        if (query.isEmpty()) query = " 1=1 ";
        // T is the alias the exhibitor DAO gives its own table. A null id is written as the text
        // null, and SQL equality with NULL never holds, so an unsaved region gets an empty list.
        return daoSession.getExhibitorDao()
                .queryRawCreate("JOIN EXPORT_REGION_EXHIBITOR ON EXPORT_REGION_EXHIBITOR.EXHIBITOR_id = T._id WHERE EXPORT_REGION_EXHIBITOR.BUSINESS_REGION_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Exhibitor> getExport_exhibitors() {
        // No extra condition, so this returns every exhibitor linked through
        // EXPORT_REGION_EXHIBITOR.
        return getExport_exhibitors("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExport_exhibitors() {
        export_exhibitors = null;
    }

    /** Many-to-many relationship through the HOME_REGION_EXHIBITOR join table; an empty query matches all rows. */
    public List<Exhibitor> getHome_exhibitors(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same rule as for export exhibitors: the condition follows AND, so an empty one becomes
        // 1=1, and a null one throws.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getExhibitorDao()
                .queryRawCreate("JOIN HOME_REGION_EXHIBITOR ON HOME_REGION_EXHIBITOR.EXHIBITOR_id = T._id WHERE HOME_REGION_EXHIBITOR.BUSINESS_REGION_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Exhibitor> getHome_exhibitors() {
        return getHome_exhibitors("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetHome_exhibitors() {
        home_exhibitors = null;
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
