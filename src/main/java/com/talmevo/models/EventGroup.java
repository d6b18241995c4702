package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "EVENT_GROUP".
 */
public class EventGroup extends DKDataObject {

    /**
     * Null until the entity is inserted. The DAO then sets it to the new rowid.
     */
    private Long id;
    /**
     * The INSIDE_ID column is UNIQUE, so two stored groups cannot share a non-null value.
     */
    private String inside_id;
    private String title;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventGroupDao myDao;

    private List<Event> events;
    private List<Producer> producers;
    private List<Category> categories;
    private List<GeoLoc> geo_locs;
    private List<PointOfInterest> point_of_interests;
    private List<TdomLoc> tdom_locs;

    public EventGroup() {
    }

    public EventGroup(Long id) {
        this.id = id;
    }

    public EventGroup(Long id, String inside_id, String title) {
        this.id = id;
        this.inside_id = inside_id;
        this.title = title;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao follows the session. Passing null detaches the entity, and after that delete,
        // update and refresh throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEventGroupDao() : null;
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

    /** To-many relationship, queried on every call with the given condition. */
    public List<Event> getEvents(String query) {
        // The session is set only when the entity is loaded or inserted through a DAO session.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getEventDao()._queryEventGroup_Events(id, query);
    }

    public List<Event> getEvents() {
        // "" adds no extra condition to the events query.
        return getEvents("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvents() {
        events = null;
    }

    /** Many-to-many relationship through the PRODUCER_EVENT_GROUP join table; an empty query matches all rows. */
    public List<Producer> getProducers(String query) {
        // query must not be null, because isEmpty is called on it.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // query is spliced after AND. An empty one becomes " 1=1 " so the SQL stays valid.
        if (query.isEmpty()) query = " 1=1 ";
        // For id 5 and an empty query this ends "... EVENT_GROUP_id = 5 AND  1=1 ". Each call runs
        // a new query and never reads the producers field.
        return daoSession.getProducerDao()
                .queryRawCreate("JOIN PRODUCER_EVENT_GROUP ON PRODUCER_EVENT_GROUP.PRODUCER_id = T._id WHERE PRODUCER_EVENT_GROUP.EVENT_GROUP_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Producer> getProducers() {
        return getProducers("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProducers() {
        producers = null;
    }

    /** Many-to-many relationship through the EVENT_GROUP_CATEGORY join table; an empty query matches all rows. */
    public List<Category> getCategories(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // An empty condition becomes " 1=1 " so the trailing AND stays valid.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getCategoryDao()
                .queryRawCreate("JOIN EVENT_GROUP_CATEGORY ON EVENT_GROUP_CATEGORY.CATEGORY_id = T._id WHERE EVENT_GROUP_CATEGORY.EVENT_GROUP_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Category> getCategories() {
        return getCategories("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** Many-to-many relationship through the EVENT_GROUP_GEO_LOC join table; an empty query matches all rows. */
    public List<GeoLoc> getGeo_locs(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // An empty condition becomes " 1=1 " so the trailing AND stays valid.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getGeoLocDao()
                .queryRawCreate("JOIN EVENT_GROUP_GEO_LOC ON EVENT_GROUP_GEO_LOC.GEO_LOC_id = T._id WHERE EVENT_GROUP_GEO_LOC.EVENT_GROUP_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<GeoLoc> getGeo_locs() {
        return getGeo_locs("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGeo_locs() {
        geo_locs = null;
    }

    /** Many-to-many relationship through the EVENT_GROUP_POINT_OF_INTEREST join table; an empty query matches all rows. */
    public List<PointOfInterest> getPoint_of_interests(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // An empty condition becomes " 1=1 " so the trailing AND stays valid.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getPointOfInterestDao()
                .queryRawCreate("JOIN EVENT_GROUP_POINT_OF_INTEREST ON EVENT_GROUP_POINT_OF_INTEREST.POINT_OF_INTEREST_id = T._id WHERE EVENT_GROUP_POINT_OF_INTEREST.EVENT_GROUP_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<PointOfInterest> getPoint_of_interests() {
        return getPoint_of_interests("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPoint_of_interests() {
        point_of_interests = null;
    }

    /** Many-to-many relationship through the EVENT_GROUP_TDOM_LOC join table; an empty query matches all rows. */
    public List<TdomLoc> getTdom_locs(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // An empty condition becomes " 1=1 " so the trailing AND stays valid.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getTdomLocDao()
                .queryRawCreate("JOIN EVENT_GROUP_TDOM_LOC ON EVENT_GROUP_TDOM_LOC.TDOM_LOC_id = T._id WHERE EVENT_GROUP_TDOM_LOC.EVENT_GROUP_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<TdomLoc> getTdom_locs() {
        return getTdom_locs("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTdom_locs() {
        tdom_locs = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session.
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
