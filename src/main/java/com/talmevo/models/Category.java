package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "CATEGORY".
 */
public class Category extends DKDataObject {

    /**
     * parentID and sponsorID are the stored foreign keys; the parent and sponsor fields only hold
     * the objects resolved from them.
     */
    private Long id;
    private String inside_id;
    private String title;
    private String config_key;
    private String color;
    private String data;
    private Long parentID;
    private Long sponsorID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CategoryDao myDao;

    private Category parent;
    /**
     * Key the held parent was loaded for; compared against parentID to tell whether that object is
     * stale.
     */
    private Long parent__resolvedKey;

    private Exhibitor sponsor;
    private Long sponsor__resolvedKey;

    private List<Category> children;
    private List<Page> pages;
    private List<Banner> banners;
    private List<MediaPartner> media_partners;
    private List<ExternalLink> external_links;
    private List<Producer> producers;
    private List<Event> events;
    private List<EventGroup> event_groups;
    private List<Exhibitor> exhibitors;
    private List<Brand> brands;
    private List<Product> products;
    private List<TdomLoc> tdom_locs;

    public Category() {
    }

    public Category(Long id) {
        this.id = id;
    }

    public Category(Long id, String inside_id, String title, String config_key, String color, String data, Long parentID, Long sponsorID) {
        this.id = id;
        this.inside_id = inside_id;
        this.title = title;
        this.config_key = config_key;
        this.color = color;
        this.data = data;
        this.parentID = parentID;
        this.sponsorID = sponsorID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw until the entity
        // is attached again.
        myDao = daoSession != null ? daoSession.getCategoryDao() : null;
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

    public String getConfig_key() {
        return config_key;
    }

    public void setConfig_key(String config_key) {
        this.config_key = config_key;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Long getParentID() {
        return parentID;
    }

    public void setParentID(Long parentID) {
        this.parentID = parentID;
    }

    public Long getSponsorID() {
        return sponsorID;
    }

    public void setSponsorID(Long sponsorID) {
        this.sponsorID = sponsorID;
    }

    /** To-one relationship, resolved on first access. */
    public Category getParent() {
        Long __key = this.parentID;
        // Reloads only when parentID differs from the key resolved last time. While parentID is
        // null the resolved key stays null too, so every call repeats the lookup.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            // Checked only when a reload is due, so a detached entity still returns a parent it
            // resolved earlier for the same key.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            // The load runs outside the lock, so two threads may both load and the later
            // assignment is kept.
            Category parentNew = targetDao.load(__key);
            // Same lock as setParent, so the object and its resolved key are always stored
            // together.
            synchronized (this) {
                parent = parentNew;
            	parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    public void setParent(Category parent) {
        synchronized (this) {
            this.parent = parent;
            parentID = parent == null ? null : parent.getId();
            // Marking the new key as resolved lets the next getParent return this object without a
            // query. If the given parent has no id yet, both keys become null and the next
            // getParent looks it up again, dropping this object.
            parent__resolvedKey = parentID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getSponsor() {
        Long __key = this.sponsorID;
        // Same resolve rule as getParent: a changed or null sponsorID triggers a fresh load of the
        // exhibitor.
        if (sponsor__resolvedKey == null || !sponsor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            Exhibitor sponsorNew = targetDao.load(__key);
            synchronized (this) {
                sponsor = sponsorNew;
            	sponsor__resolvedKey = __key;
            }
        }
        return sponsor;
    }

    public void setSponsor(Exhibitor sponsor) {
        synchronized (this) {
            this.sponsor = sponsor;
            sponsorID = sponsor == null ? null : sponsor.getId();
            // As in setParent, an exhibitor without an id leaves the key unresolved, so the next
            // getSponsor queries again.
            sponsor__resolvedKey = sponsorID;
        }
    }

    /** To-many relationship, queried on every call with the given condition. */
    public List<Category> getChildren(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Rows whose PARENT_ID equals this id. An empty query adds no condition; a non-empty one
        // is added as raw SQL next to that match.
        return daoSession.getCategoryDao()._queryCategory_Children(id, query);
    }

    public List<Category> getChildren() {
        return getChildren("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        children = null;
    }

    /** To-many relationship, queried on every call with the given condition. */
    public List<Page> getPages(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Same pattern through the page DAO, keyed by this category's id.
        return daoSession.getPageDao()._queryCategory_Pages(id, query);
    }

    public List<Page> getPages() {
        return getPages("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPages() {
        pages = null;
    }

    /** Many-to-many relationship through the BANNER_CATEGORY join table; an empty query matches all rows. */
    public List<Banner> getBanners(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // The caller's condition always follows AND, so an empty one becomes 1=1 to keep the SQL
        // valid. A null query throws NullPointerException.
        if (query.isEmpty()) query = " 1=1 ";
        // An unsaved category renders its id as null, and SQL equality with NULL never holds, so
        // the list is empty.
        return daoSession.getBannerDao()
                .queryRawCreate("JOIN BANNER_CATEGORY ON BANNER_CATEGORY.BANNER_id = T._id WHERE BANNER_CATEGORY.CATEGORY_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Banner> getBanners() {
        return getBanners("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBanners() {
        banners = null;
    }

    /** Many-to-many relationship through the CATEGORY_MEDIA_PARTNER join table; an empty query matches all rows. */
    public List<MediaPartner> getMedia_partners(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same empty and null query rules as getBanners.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getMediaPartnerDao()
                .queryRawCreate("JOIN CATEGORY_MEDIA_PARTNER ON CATEGORY_MEDIA_PARTNER.MEDIA_PARTNER_id = T._id WHERE CATEGORY_MEDIA_PARTNER.CATEGORY_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<MediaPartner> getMedia_partners() {
        return getMedia_partners("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMedia_partners() {
        media_partners = null;
    }

    /** Many-to-many relationship through the CATEGORY_EXTERNAL_LINK join table; an empty query matches all rows. */
    public List<ExternalLink> getExternal_links(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same empty and null query rules as getBanners.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getExternalLinkDao()
                .queryRawCreate("JOIN CATEGORY_EXTERNAL_LINK ON CATEGORY_EXTERNAL_LINK.EXTERNAL_LINK_id = T._id WHERE CATEGORY_EXTERNAL_LINK.CATEGORY_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<ExternalLink> getExternal_links() {
        return getExternal_links("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExternal_links() {
        external_links = null;
    }

    /** Many-to-many relationship through the PRODUCER_CATEGORY join table; an empty query matches all rows. */
    public List<Producer> getProducers(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same empty and null query rules as getBanners.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getProducerDao()
                .queryRawCreate("JOIN PRODUCER_CATEGORY ON PRODUCER_CATEGORY.PRODUCER_id = T._id WHERE PRODUCER_CATEGORY.CATEGORY_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Producer> getProducers() {
        return getProducers("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProducers() {
        producers = null;
    }

    /** Many-to-many relationship through the EVENT_CATEGORY join table; an empty query matches all rows. */
    public List<Event> getEvents(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same empty and null query rules as getBanners.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getEventDao()
                .queryRawCreate("JOIN EVENT_CATEGORY ON EVENT_CATEGORY.EVENT_id = T._id WHERE EVENT_CATEGORY.CATEGORY_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Event> getEvents() {
        return getEvents("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvents() {
        events = null;
    }

    /** Many-to-many relationship through the EVENT_GROUP_CATEGORY join table; an empty query matches all rows. */
    public List<EventGroup> getEvent_groups(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same empty and null query rules as getBanners.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getEventGroupDao()
                .queryRawCreate("JOIN EVENT_GROUP_CATEGORY ON EVENT_GROUP_CATEGORY.EVENT_GROUP_id = T._id WHERE EVENT_GROUP_CATEGORY.CATEGORY_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<EventGroup> getEvent_groups() {
        return getEvent_groups("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvent_groups() {
        event_groups = null;
    }

    /** Many-to-many relationship through the EXHIBITOR_CATEGORY join table; an empty query matches all rows. */
    public List<Exhibitor> getExhibitors(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same empty and null query rules as getBanners.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getExhibitorDao()
                .queryRawCreate("JOIN EXHIBITOR_CATEGORY ON EXHIBITOR_CATEGORY.EXHIBITOR_id = T._id WHERE EXHIBITOR_CATEGORY.CATEGORY_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Exhibitor> getExhibitors() {
        return getExhibitors("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExhibitors() {
        exhibitors = null;
    }

    /** Many-to-many relationship through the BRAND_CATEGORY join table; an empty query matches all rows. */
    public List<Brand> getBrands(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same empty and null query rules as getBanners.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getBrandDao()
                .queryRawCreate("JOIN BRAND_CATEGORY ON BRAND_CATEGORY.BRAND_id = T._id WHERE BRAND_CATEGORY.CATEGORY_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Brand> getBrands() {
        return getBrands("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBrands() {
        brands = null;
    }

    /** Many-to-many relationship through the PRODUCT_CATEGORY join table; an empty query matches all rows. */
    public List<Product> getProducts(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same empty and null query rules as getBanners.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getProductDao()
                .queryRawCreate("JOIN PRODUCT_CATEGORY ON PRODUCT_CATEGORY.PRODUCT_id = T._id WHERE PRODUCT_CATEGORY.CATEGORY_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Product> getProducts() {
        return getProducts("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProducts() {
        products = null;
    }

    /** Many-to-many relationship through the TDOM_LOC_CATEGORY join table; an empty query matches all rows. */
    public List<TdomLoc> getTdom_locs(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same empty and null query rules as getBanners.
        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getTdomLocDao()
                .queryRawCreate("JOIN TDOM_LOC_CATEGORY ON TDOM_LOC_CATEGORY.TDOM_LOC_id = T._id WHERE TDOM_LOC_CATEGORY.CATEGORY_id = " + this.getId() + " AND " + query)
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
        // The title also serves as the column title declared in DKDataObject.
        return getTitle();
    }

}
