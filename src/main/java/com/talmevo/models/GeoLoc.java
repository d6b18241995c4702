package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "GEO_LOC".
 */
public class GeoLoc extends DKDataObject {

    private Long id;
    private String inside_id;
    private String title;
    private Double latitude;
    private Double longitude;
    private Double sort_order;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GeoLocDao myDao;

    private List<Event> events;
    private List<EventGroup> event_groups;

    public GeoLoc() {
    }

    public GeoLoc(Long id) {
        this.id = id;
    }

    public GeoLoc(Long id, String inside_id, String title, Double latitude, Double longitude, Double sort_order) {
        this.id = id;
        this.inside_id = inside_id;
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.sort_order = sort_order;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGeoLocDao() : null;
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

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public Double getSort_order() {
        return sort_order;
    }

    public void setSort_order(Double sort_order) {
        this.sort_order = sort_order;
    }

    /** Many-to-many relationship through the EVENT_GEO_LOC join table; an empty query matches all rows. */
    public List<Event> getEvents(String query) {
        // Relations are read through the session, so a detached entity cannot resolve them.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // query must not be null because isEmpty is called on it. An empty string becomes 1=1 so
        // the trailing AND stays valid SQL. Otherwise the text is inserted as raw SQL, where T is
        // the EVENT table alias. A null id renders as "= null", which matches no rows.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getEventDao()
                .queryRawCreate("JOIN EVENT_GEO_LOC ON EVENT_GEO_LOC.EVENT_id = T._id WHERE EVENT_GEO_LOC.GEO_LOC_id = " + this.getId() + " AND " + query)
                .list();
    }

    /**
     * An empty filter returns every event linked through EVENT_GEO_LOC.
     */
    public List<Event> getEvents() {
        return getEvents("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvents() {
        events = null;
    }

    /** Many-to-many relationship through the EVENT_GROUP_GEO_LOC join table; an empty query matches all rows. */
    public List<EventGroup> getEvent_groups(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same rules as getEvents: null query is not allowed, empty becomes 1=1, and other text is
        // raw SQL against alias T.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getEventGroupDao()
                .queryRawCreate("JOIN EVENT_GROUP_GEO_LOC ON EVENT_GROUP_GEO_LOC.EVENT_GROUP_id = T._id WHERE EVENT_GROUP_GEO_LOC.GEO_LOC_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<EventGroup> getEvent_groups() {
        return getEvent_groups("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvent_groups() {
        event_groups = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so entities built with the constructors alone
        // must be attached first.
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

    @Override
    public String getColumnTitle() {
        return getTitle();
    }

}
