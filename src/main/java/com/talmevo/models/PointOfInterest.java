package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "POINT_OF_INTEREST".
 */
public class PointOfInterest extends DKDataObject {

    private Long id;
    private String inside_id;
    private String title;
    private String content;
    private Double sort_order;
    private Long geoLocID;
    private Long pageID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PointOfInterestDao myDao;

    private GeoLoc geo_loc;
    /**
     * This is the key geo_loc was loaded for. getGeo_loc reloads whenever geoLocID no longer
     * equals it, so changing geoLocID through its setter makes the next get fetch again.
     */
    private Long geo_loc__resolvedKey;

    private Page page;
    private Long page__resolvedKey;

    private List<TdomLoc> tdom_locs;
    private List<Event> events;
    private List<EventGroup> event_groups;
    private List<Exhibitor> exhibitors;
    private List<Product> products;

    public PointOfInterest() {
    }

    public PointOfInterest(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches column order 0..6 as read by PointOfInterestDao.readEntity.
     */
    public PointOfInterest(Long id, String inside_id, String title, String content, Double sort_order, Long geoLocID, Long pageID) {
        this.id = id;
        this.inside_id = inside_id;
        this.title = title;
        this.content = content;
        this.sort_order = sort_order;
        this.geoLocID = geoLocID;
        this.pageID = pageID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches both fields, after which delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getPointOfInterestDao() : null;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Double getSort_order() {
        return sort_order;
    }

    public void setSort_order(Double sort_order) {
        this.sort_order = sort_order;
    }

    public Long getGeoLocID() {
        return geoLocID;
    }

    public void setGeoLocID(Long geoLocID) {
        this.geoLocID = geoLocID;
    }

    public Long getPageID() {
        return pageID;
    }

    public void setPageID(Long pageID) {
        this.pageID = pageID;
    }

    /** To-one relationship, resolved on first access. */
    public GeoLoc getGeo_loc() {
        Long __key = this.geoLocID;
        // A null resolved key means nothing was loaded yet, so the first call always goes to the
        // DAO.
        if (geo_loc__resolvedKey == null || !geo_loc__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeoLocDao targetDao = daoSession.getGeoLocDao();
            // The load runs outside the lock and only the two assignments are locked, so geo_loc
            // and its resolved key always change together.
            GeoLoc geo_locNew = targetDao.load(__key);
            synchronized (this) {
                geo_loc = geo_locNew;
            	geo_loc__resolvedKey = __key;
            }
        }
        return geo_loc;
    }

    public void setGeo_loc(GeoLoc geo_loc) {
        synchronized (this) {
            this.geo_loc = geo_loc;
            // This keeps the foreign key, the cached object and the resolved key in step. null, or
            // a GeoLoc with a null id, sets geoLocID to null.
            geoLocID = geo_loc == null ? null : geo_loc.getId();
            geo_loc__resolvedKey = geoLocID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Page getPage() {
        Long __key = this.pageID;
        if (page__resolvedKey == null || !page__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PageDao targetDao = daoSession.getPageDao();
            Page pageNew = targetDao.load(__key);
            synchronized (this) {
                page = pageNew;
            	page__resolvedKey = __key;
            }
        }
        return page;
    }

    public void setPage(Page page) {
        synchronized (this) {
            this.page = page;
            pageID = page == null ? null : page.getId();
            page__resolvedKey = pageID;
        }
    }

    /** To-many relationship, queried on every call with the given condition. */
    public List<TdomLoc> getTdom_locs(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Nothing is cached here: the query runs on every call, keyed by this entity's id.
        return daoSession.getTdomLocDao()._queryPointOfInterest_Tdom_locs(id, query);
    }

    public List<TdomLoc> getTdom_locs() {
        return getTdom_locs("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTdom_locs() {
        tdom_locs = null;
    }

    /** Many-to-many relationship through the EVENT_POINT_OF_INTEREST join table; an empty query matches all rows. */
    public List<Event> getEvents(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // An empty condition becomes "1=1" so the trailing AND still forms valid SQL. Example: for
        // id 5, getEvents("") filters on "POINT_OF_INTEREST_id = 5 AND  1=1 ".
        if (query.isEmpty()) query = " 1=1 ";
        // queryRawCreate puts this text after the EVENT select aliased T, so the join table's
        // EVENT_id is matched against T._id. query is raw SQL written against those names.
        return daoSession.getEventDao()
                .queryRawCreate("JOIN EVENT_POINT_OF_INTEREST ON EVENT_POINT_OF_INTEREST.EVENT_id = T._id WHERE EVENT_POINT_OF_INTEREST.POINT_OF_INTEREST_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Event> getEvents() {
        return getEvents("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvents() {
        events = null;
    }

    /** Many-to-many relationship through the EVENT_GROUP_POINT_OF_INTEREST join table; an empty query matches all rows. */
    public List<EventGroup> getEvent_groups(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // This uses the same "1=1" substitution as getEvents.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getEventGroupDao()
                .queryRawCreate("JOIN EVENT_GROUP_POINT_OF_INTEREST ON EVENT_GROUP_POINT_OF_INTEREST.EVENT_GROUP_id = T._id WHERE EVENT_GROUP_POINT_OF_INTEREST.POINT_OF_INTEREST_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<EventGroup> getEvent_groups() {
        return getEvent_groups("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvent_groups() {
        event_groups = null;
    }

    /** Many-to-many relationship through the EXHIBITOR_POINT_OF_INTEREST join table; an empty query matches all rows. */
    public List<Exhibitor> getExhibitors(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getExhibitorDao()
                .queryRawCreate("JOIN EXHIBITOR_POINT_OF_INTEREST ON EXHIBITOR_POINT_OF_INTEREST.EXHIBITOR_id = T._id WHERE EXHIBITOR_POINT_OF_INTEREST.POINT_OF_INTEREST_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Exhibitor> getExhibitors() {
        return getExhibitors("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExhibitors() {
        exhibitors = null;
    }

    /** Many-to-many relationship through the PRODUCT_POINT_OF_INTEREST join table; an empty query matches all rows. */
    public List<Product> getProducts(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getProductDao()
                .queryRawCreate("JOIN PRODUCT_POINT_OF_INTEREST ON PRODUCT_POINT_OF_INTEREST.PRODUCT_id = T._id WHERE PRODUCT_POINT_OF_INTEREST.POINT_OF_INTEREST_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Product> getProducts() {
        return getProducts("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProducts() {
        products = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with new must be attached by a
        // DAO insert or load first.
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
