package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "MEDIA_PARTNER".
 */
public class MediaPartner extends DKDataObject {

    private Long id;
    private String inside_id;
    private String title;
    private Long mainLocationId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MediaPartnerDao myDao;

    /**
     * main_location__resolvedKey records which mainLocationId main_location was loaded for, and a
     * mismatch forces a reload.
     */
    private TdomLoc main_location;
    private Long main_location__resolvedKey;

    private List<Address> addresses;
    private List<Event> events;
    private List<Product> products;
    private List<Category> categories;
    private List<TdomLoc> tdom_locs;

    public MediaPartner() {
    }

    public MediaPartner(Long id) {
        this.id = id;
    }

    public MediaPartner(Long id, String inside_id, String title, Long mainLocationId) {
        this.id = id;
        this.inside_id = inside_id;
        this.title = title;
        this.mainLocationId = mainLocationId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null also clears myDao, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getMediaPartnerDao() : null;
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

    public Long getMainLocationId() {
        return mainLocationId;
    }

    public void setMainLocationId(Long mainLocationId) {
        this.mainLocationId = mainLocationId;
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getMain_location() {
        Long __key = this.mainLocationId;
        // While mainLocationId is null, resolvedKey stays null, so every call reaches the DAO
        // again.
        if (main_location__resolvedKey == null || !main_location__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TdomLocDao targetDao = daoSession.getTdomLocDao();
            // The load runs outside the lock; only the two assignments are guarded, so the object
            // and its key always change together.
            TdomLoc main_locationNew = targetDao.load(__key);
            synchronized (this) {
                main_location = main_locationNew;
            	main_location__resolvedKey = __key;
            }
        }
        return main_location;
    }

    public void setMain_location(TdomLoc main_location) {
        synchronized (this) {
            this.main_location = main_location;
            // Setting the object also rewrites the foreign key and marks it resolved, so the
            // getter will not reload. Nothing is written to the database until update().
            mainLocationId = main_location == null ? null : main_location.getId();
            main_location__resolvedKey = mainLocationId;
        }
    }

    /** To-many relationship, queried on every call with the given condition. */
    public List<Address> getAddresses(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Filters by this entity's id; query is passed on as extra SQL.
        return daoSession.getAddressDao()._queryMediaPartner_Addresses(id, query);
    }

    public List<Address> getAddresses() {
        // An empty condition adds no filter.
        return getAddresses("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAddresses() {
        addresses = null;
    }

    /** To-many relationship, queried on every call with the given condition. */
    public List<Event> getEvents(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getEventDao()._queryMediaPartner_Events(id, query);
    }

    public List<Event> getEvents() {
        return getEvents("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvents() {
        events = null;
    }

    /** To-many relationship, queried on every call with the given condition. */
    public List<Product> getProducts(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getProductDao()._queryMediaPartner_Products(id, query);
    }

    public List<Product> getProducts() {
        return getProducts("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProducts() {
        products = null;
    }

    /** Many-to-many relationship through the CATEGORY_MEDIA_PARTNER join table; an empty query matches all rows. */
    public List<Category> getCategories(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // query must not be null. " 1=1 " keeps the trailing AND valid when there is no extra
        // condition. The id is inserted as text, so a null id gives "= null", which matches no
        // rows.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getCategoryDao()
                .queryRawCreate("JOIN CATEGORY_MEDIA_PARTNER ON CATEGORY_MEDIA_PARTNER.CATEGORY_id = T._id WHERE CATEGORY_MEDIA_PARTNER.MEDIA_PARTNER_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Category> getCategories() {
        return getCategories("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** Many-to-many relationship through the MEDIA_PARTNER_TDOM_LOC join table; an empty query matches all rows. */
    public List<TdomLoc> getTdom_locs(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same rule as getCategories: a non-null query, where empty means no extra filter, and a
        // null id matches nothing.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getTdomLocDao()
                .queryRawCreate("JOIN MEDIA_PARTNER_TDOM_LOC ON MEDIA_PARTNER_TDOM_LOC.TDOM_LOC_id = T._id WHERE MEDIA_PARTNER_TDOM_LOC.MEDIA_PARTNER_id = " + this.getId() + " AND " + query)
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
        // Requires __setDaoSession with a non-null session first, which attaching through the DAO
        // does.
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
