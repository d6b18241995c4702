/*
 * Holds one product row's columns plus four optional foreign-key ids, and resolves related records
 * through the DaoSession that greenDAO attaches with __setDaoSession. Each to-one getter loads its
 * target only when the foreign-key id differs from the id cached at the last resolution, and the
 * matching setter updates object, id and cache together. To-many getters run a fresh query on
 * every call, either a raw join over a link table keyed by this product's id or a relation query
 * on the target DAO, with optional extra SQL conditions. Relation access and delete, update and
 * refresh throw DaoException until a session is attached.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Product entity.
 */
public class Product extends DKDataObject {

    /**
     * Row key; the join-based to-many getters write it into their SQL text and the DAO-based ones
     * pass it to the target DAO.
     */
    private Long id;
    private String identifier;
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String content;
    private String data;
    private String config_key;
    private String inside_id;
    private String type;
    private String remote_id;
    private String search_string;
    private String section_id;
    private Double sort_order;
    private String sort_string;
    private String title;
    private String price;
    private Integer year;
    private Integer followers_count;
    /**
     * Foreign-key ids of the four optional to-one relations; each may be null, and changing one
     * directly makes the matching getter load again because it no longer equals the cached
     * resolved key.
     */
    private Long brandID;
    private Long exhibitorID;
    private Long producerID;
    private Long mediaPartnerID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductDao myDao;

    private Brand brand;
    /**
     * Id that brand was last resolved for; getBrand compares it with brandID to decide whether the
     * cached brand is still current.
     */
    private Long brand__resolvedKey;

    private Exhibitor exhibitor;
    private Long exhibitor__resolvedKey;

    private Producer producer;
    private Long producer__resolvedKey;

    private MediaPartner media_partner;
    private Long media_partner__resolvedKey;

    private List<Category> categories;
    private List<PointOfInterest> point_of_interests;
    private List<TdomLoc> tdom_locs;
    private List<Event> events;
    private List<Interaction> interactions;
    private List<Banner> banners;
    private List<Post> posts;
    private List<ExternalLink> external_links;

    public Product() {
    }

    public Product(Long id) {
        this.id = id;
    }

    /**
     * Takes every column in declaration order, id first and the four foreign-key ids last, with no
     * checks; any argument may be null.
     */
    public Product(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String content, String data, String config_key, String inside_id, String type, String remote_id, String search_string, String section_id, Double sort_order, String sort_string, String title, String price, Integer year, Integer followers_count, Long brandID, Long exhibitorID, Long producerID, Long mediaPartnerID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.content = content;
        this.data = data;
        this.config_key = config_key;
        this.inside_id = inside_id;
        this.type = type;
        this.remote_id = remote_id;
        this.search_string = search_string;
        this.section_id = section_id;
        this.sort_order = sort_order;
        this.sort_string = sort_string;
        this.title = title;
        this.price = price;
        this.year = year;
        this.followers_count = followers_count;
        this.brandID = brandID;
        this.exhibitorID = exhibitorID;
        this.producerID = producerID;
        this.mediaPartnerID = mediaPartnerID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Also caches this entity's own DAO for delete, update and refresh; passing null detaches
        // the entity, so those calls and relation access throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProductDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public java.util.Date getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(java.util.Date deleted_at) {
        this.deleted_at = deleted_at;
    }

    public java.util.Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(java.util.Date updated_at) {
        this.updated_at = updated_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getConfig_key() {
        return config_key;
    }

    public void setConfig_key(String config_key) {
        this.config_key = config_key;
    }

    public String getInside_id() {
        return inside_id;
    }

    public void setInside_id(String inside_id) {
        this.inside_id = inside_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemote_id() {
        return remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
    }

    public String getSearch_string() {
        return search_string;
    }

    public void setSearch_string(String search_string) {
        this.search_string = search_string;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    @Override
    public Double getSort_order() {
        return sort_order;
    }

    public void setSort_order(Double sort_order) {
        this.sort_order = sort_order;
    }

    public String getSort_string() {
        return sort_string;
    }

    public void setSort_string(String sort_string) {
        this.sort_string = sort_string;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    public Long getBrandID() {
        return brandID;
    }

    public void setBrandID(Long brandID) {
        this.brandID = brandID;
    }

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Long getProducerID() {
        return producerID;
    }

    public void setProducerID(Long producerID) {
        this.producerID = producerID;
    }

    public Long getMediaPartnerID() {
        return mediaPartnerID;
    }

    public void setMediaPartnerID(Long mediaPartnerID) {
        this.mediaPartnerID = mediaPartnerID;
    }

    /** To-one relationship, resolved on first access. */
    public Brand getBrand() {
        Long __key = this.brandID;
        // Example: with brandID 7 and nothing loaded yet the cached key is null, so brand 7 is
        // loaded and 7 cached; a later call with brandID still 7 returns the cached object, while
        // changing brandID to 9 forces a new load. When brandID is null the cached key stays null,
        // so every call goes to the DAO again.
        if (brand__resolvedKey == null || !brand__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BrandDao targetDao = daoSession.getBrandDao();
            Brand brandNew = targetDao.load(__key);
            // The load runs outside the lock and only the pair of assignments is synchronized, so
            // object and cached key change together.
            synchronized (this) {
                brand = brandNew;
            	brand__resolvedKey = __key;
            }
        }
        return brand;
    }

    public void setBrand(Brand brand) {
        synchronized (this) {
            this.brand = brand;
            // Taking the id from the given brand and caching it as resolved lets the next getBrand
            // return this object without a query; a null brand, or one whose id is null, sets both
            // brandID and the cached key to null.
            brandID = brand == null ? null : brand.getId();
            brand__resolvedKey = brandID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        Long __key = this.exhibitorID;
        // Same resolution rule as getBrand, keyed on exhibitorID and exhibitor__resolvedKey.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            Exhibitor exhibitorNew = targetDao.load(__key);
            synchronized (this) {
                exhibitor = exhibitorNew;
            	exhibitor__resolvedKey = __key;
            }
        }
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        synchronized (this) {
            this.exhibitor = exhibitor;
            // As in setBrand, the id and cached key are taken from the given exhibitor so the next
            // getExhibitor does not reload.
            exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Producer getProducer() {
        Long __key = this.producerID;
        // Same resolution rule as getBrand, keyed on producerID and producer__resolvedKey.
        if (producer__resolvedKey == null || !producer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProducerDao targetDao = daoSession.getProducerDao();
            Producer producerNew = targetDao.load(__key);
            synchronized (this) {
                producer = producerNew;
            	producer__resolvedKey = __key;
            }
        }
        return producer;
    }

    public void setProducer(Producer producer) {
        synchronized (this) {
            this.producer = producer;
            // As in setBrand, the id and cached key are taken from the given producer so the next
            // getProducer does not reload.
            producerID = producer == null ? null : producer.getId();
            producer__resolvedKey = producerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MediaPartner getMedia_partner() {
        Long __key = this.mediaPartnerID;
        // Same resolution rule as getBrand, keyed on mediaPartnerID and
        // media_partner__resolvedKey.
        if (media_partner__resolvedKey == null || !media_partner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaPartnerDao targetDao = daoSession.getMediaPartnerDao();
            MediaPartner media_partnerNew = targetDao.load(__key);
            synchronized (this) {
                media_partner = media_partnerNew;
            	media_partner__resolvedKey = __key;
            }
        }
        return media_partner;
    }

    public void setMedia_partner(MediaPartner media_partner) {
        synchronized (this) {
            this.media_partner = media_partner;
            // As in setBrand, the id and cached key are taken from the given media partner so the
            // next getMedia_partner does not reload.
            mediaPartnerID = media_partner == null ? null : media_partner.getId();
            media_partner__resolvedKey = mediaPartnerID;
        }
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Category> getCategories(String filters) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		// filters must not be null; an empty string becomes " 1=1 ", an always-true condition, so
		// the SQL stays valid after the trailing AND.
		if (filters.isEmpty()) {
			filters = " 1=1 ";
		}
		// T is the alias the target DAO's raw query gives the category table; the join keeps only
		// categories linked to this product's id in PRODUCT_CATEGORY. The id goes into the text,
		// so a null id reads "= null", which matches no row in SQL, and filters is appended as raw
		// SQL.
		return daoSession.getCategoryDao().queryRawCreate("JOIN PRODUCT_CATEGORY ON PRODUCT_CATEGORY.CATEGORY_id = T._id " +
                "WHERE PRODUCT_CATEGORY.PRODUCT_id = " + getId() + " AND " + filters).list();
    }

    public List<Category> getCategories() {
        // Passes an empty filter, which the overload turns into " 1=1 ".
        return getCategories("");
    }

    /** Clears the cached to-many list field. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PointOfInterest> getPoint_of_interests(String filters) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		// Same empty-filter rule as getCategories; filters must not be null.
		if (filters.isEmpty()) {
			filters = " 1=1 ";
		}
		// Same join pattern as getCategories, through the PRODUCT_POINT_OF_INTEREST link table.
		return daoSession.getPointOfInterestDao().queryRawCreate("JOIN PRODUCT_POINT_OF_INTEREST ON PRODUCT_POINT_OF_INTEREST.POINT_OF_INTEREST_id = T._id " +
                "WHERE PRODUCT_POINT_OF_INTEREST.PRODUCT_id = " + getId() + " AND " + filters).list();
    }

    public List<PointOfInterest> getPoint_of_interests() {
        return getPoint_of_interests("");
    }

    /** Clears the cached to-many list field. */
    public synchronized void resetPoint_of_interests() {
        point_of_interests = null;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TdomLoc> getTdom_locs(String filters) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		// Same empty-filter rule as getCategories; filters must not be null.
		if (filters.isEmpty()) {
			filters = " 1=1 ";
		}
		// Same join pattern as getCategories, through the PRODUCT_TDOM_LOC link table.
		return daoSession.getTdomLocDao().queryRawCreate("JOIN PRODUCT_TDOM_LOC ON PRODUCT_TDOM_LOC.TDOM_LOC_id = T._id " +
                "WHERE PRODUCT_TDOM_LOC.PRODUCT_id = " + getId() + " AND " + filters).list();
    }

    public List<TdomLoc> getTdom_locs() {
        return getTdom_locs("");
    }

    /** Clears the cached to-many list field. */
    public synchronized void resetTdom_locs() {
        tdom_locs = null;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Event> getEvents(String filters) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		// Same empty-filter rule as getCategories; filters must not be null.
		if (filters.isEmpty()) {
			filters = " 1=1 ";
		}
		// Same join pattern, but this link table is named EVENT_PRODUCT, with the event column
		// first.
		return daoSession.getEventDao().queryRawCreate("JOIN EVENT_PRODUCT ON EVENT_PRODUCT.EVENT_id = T._id " +
                "WHERE EVENT_PRODUCT.PRODUCT_id = " + getId() + " AND " + filters).list();
    }

    public List<Event> getEvents() {
        return getEvents("");
    }

    /** Clears the cached to-many list field. */
    public synchronized void resetEvents() {
        events = null;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Interaction> getInteractions(String filters) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		// Unlike the join-based getters, this hands the filter string and this product's id to the
		// target DAO's relation query, with no empty-string substitution here.
		return daoSession.getInteractionDao()._queryProduct_Interactions(id, filters);
    }

    public List<Interaction> getInteractions() {
        return getInteractions("");
    }

    /** Clears the cached to-many list field. */
    public synchronized void resetInteractions() {
        interactions = null;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Banner> getBanners(String filters) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		// Same as getInteractions, through the banner DAO's relation query.
		return daoSession.getBannerDao()._queryProduct_Banners(id, filters);
    }

    public List<Banner> getBanners() {
        return getBanners("");
    }

    /** Clears the cached to-many list field. */
    public synchronized void resetBanners() {
        banners = null;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Post> getPosts(String filters) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		// Same as getInteractions, through the post DAO's relation query.
		return daoSession.getPostDao()._queryProduct_Posts(id, filters);
    }

    public List<Post> getPosts() {
        return getPosts("");
    }

    /** Clears the cached to-many list field. */
    public synchronized void resetPosts() {
        posts = null;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ExternalLink> getExternal_links(String filters) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		// Same as getInteractions, through the external link DAO's relation query.
		return daoSession.getExternalLinkDao()._queryProduct_External_links(id, filters);
    }

    public List<ExternalLink> getExternal_links() {
        return getExternal_links("");
    }

    /** Clears the cached to-many list field. */
    public synchronized void resetExternal_links() {
        external_links = null;
    }

    /**
    * Delete this Product from the database.
    */
    public void delete() {
        // myDao is set only by __setDaoSession, so delete, update and refresh work only on an
        // attached entity.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /**
     * Update this Product with new values in the database.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /**
     * Forces updating all properties of this Product from the database, even if properties have been changed (losing pending changes).
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Overwrites every field, including unsaved changes, with the stored values for this id.
        myDao.refresh(this);
    }

    public String plainTextContent() {
        // Passes content to the inherited toPlainText and returns its result.
        return super.toPlainText(this.content);
    }

    @Override
    public boolean supportsFavorite() {
        // Overrides the parent to report that products can be marked as favorites.
        return true;
    }

}
