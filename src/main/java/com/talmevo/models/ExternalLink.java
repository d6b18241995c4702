/*
 * Maps one external link row to an entity object whose plain fields mirror the stored columns and
 * whose DAO calls run only after a DaoSession is attached through __setDaoSession. Three to-one
 * relations (exhibitor, type category, product) are loaded lazily from their ID fields and cached
 * against the key they were loaded for. Two to-many relations (categories, banners) are queried
 * afresh on every call. delete, update and refresh hand the entity to its own DAO, and
 * attachmentsOfGroup sends one named group to the type category's profile images.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class ExternalLink extends DKDataObject {

    private Long id;
    private String identifier;
    private String permission;
    
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private Double sort_order;
    private String sort_string;
    private String search_string;
    
    
    private String data;
    private String title;
    private String config_key;
    private String remote_id;
    private String inside_id;
    private String type;
    private String url;
    private Long exhibitorID;
    private Long typeCategoryID;
    private Long productID;

    /**
     * Transient and null until __setDaoSession runs; every relation getter throws DaoException
     * while it is null.
     */
    private transient DaoSession daoSession;

    private Exhibitor exhibitor;
    /**
     * Holds the exhibitorID the cached exhibitor was loaded for; when it differs from exhibitorID,
     * the cache is treated as stale and getExhibitor reloads.
     */
    private Long exhibitor__resolvedKey;

    private Category type_category;
    private Long type_category__resolvedKey;

    private Product product;
    private Long product__resolvedKey;

    /**
     * Only ever set to null by resetCategories; getCategories never reads it and queries on every
     * call instead.
     */
    private List<Category> categories;
    /**
     * Like categories, only cleared by resetBanners and never read by getBanners.
     */
    private List<Banner> banners;

    /**
     * Derived from daoSession, so it is null whenever the session is null; delete, update and
     * refresh depend on it.
     */
    private transient ExternalLinkDao myDao;


    public ExternalLink() {
    }

    public ExternalLink(Long id) {
        this.id = id;
    }

    public ExternalLink(Long id, String identifier, String permission, java.util.Date deleted_at, java.util.Date updated_at, Double sort_order, String sort_string, String search_string, String data, String title, String config_key, String remote_id, String inside_id, String type, String url, Long exhibitorID, Long typeCategoryID, Long productID) {
        this.id = id;
        this.identifier = identifier;
        this.permission = permission;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.sort_order = sort_order;
        this.sort_string = sort_string;
        this.search_string = search_string;
        this.data = data;
        this.title = title;
        this.config_key = config_key;
        this.remote_id = remote_id;
        this.inside_id = inside_id;
        this.type = type;
        this.url = url;
        this.exhibitorID = exhibitorID;
        this.typeCategoryID = typeCategoryID;
        this.productID = productID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, which clears both the session and the DAO together.
        myDao = daoSession != null ? daoSession.getExternalLinkDao() : null;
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

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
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

    public String getSearch_string() {
        return search_string;
    }

    public void setSearch_string(String search_string) {
        this.search_string = search_string;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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

    public String getRemote_id() {
        return remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Long getTypeCategoryID() {
        return typeCategoryID;
    }

    public void setTypeCategoryID(Long typeCategoryID) {
        this.typeCategoryID = typeCategoryID;
    }

    public Long getProductID() {
        return productID;
    }

    public void setProductID(Long productID) {
        this.productID = productID;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        // The key is read once, so the comparison, the load and the recorded key all use the same
        // value even if exhibitorID changes meanwhile.
        Long __key = this.exhibitorID;
        // For example, with exhibitor__resolvedKey 5 and exhibitorID since changed to 7, the keys
        // differ and a reload runs. When both are null, the condition is still true, so a lookup
        // runs on every call.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            // The load runs outside the lock; only the pair of assignments below is synchronized,
            // so the cached object and its key always change together.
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
            // Keeps the ID, the cache and the resolved key in step, so the next getExhibitor
            // returns this object without a load. An exhibitor whose getId is null leaves the ID
            // and key null, so the next get loads again.
            exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getType_category() {
        // Uses the same stale-key check as getExhibitor, keyed by typeCategoryID.
        Long __key = this.typeCategoryID;
        if (type_category__resolvedKey == null || !type_category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            Category type_categoryNew = targetDao.load(__key);
            synchronized (this) {
                type_category = type_categoryNew;
            	type_category__resolvedKey = __key;
            }
        }
        return type_category;
    }

    public void setType_category(Category type_category) {
        synchronized (this) {
            this.type_category = type_category;
            // Setting the category also rewrites typeCategoryID, so a later setTypeCategoryID with
            // a different value makes getType_category reload.
            typeCategoryID = type_category == null ? null : type_category.getId();
            type_category__resolvedKey = typeCategoryID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        // Uses the same stale-key check as getExhibitor, keyed by productID.
        Long __key = this.productID;
        if (product__resolvedKey == null || !product__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            Product productNew = targetDao.load(__key);
            synchronized (this) {
                product = productNew;
            	product__resolvedKey = __key;
            }
        }
        return product;
    }

    public void setProduct(Product product) {
        synchronized (this) {
            this.product = product;
            // A null product clears productID and marks the null key as resolved.
            productID = product == null ? null : product.getId();
            product__resolvedKey = productID;
        }
    }

    /** To-many relationship, queried on each call; an empty condition matches all rows. */
    public List<Category> getCategories(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // query must not be null. An empty condition becomes " 1=1 " so that the trailing AND
        // still forms a valid clause.
        if (query.isEmpty()) { query = " 1=1 "; }
        // Builds the WHERE clause through the join table. With id 42 and an empty query, it ends
        // in "EXTERNAL_LINK_id = 42 AND  1=1 ", which returns every category linked to this link.
        // A non-empty query is appended as raw SQL over the category row T.
        return daoSession.getCategoryDao().queryRawCreate("JOIN CATEGORY_EXTERNAL_LINK ON CATEGORY_EXTERNAL_LINK.CATEGORY_id = T._id WHERE CATEGORY_EXTERNAL_LINK.EXTERNAL_LINK_id = " + this.getId() + " AND " + query).list();
    }


    public List<Category> getCategories() {
        // Passes an empty condition, which getCategories(String) turns into a match on every
        // linked category.
        return getCategories("");
    }
    

    /** Clears the cached to-many list. */
    public synchronized void resetCategories() {
        // Only clears the field; getCategories does not use it, so this changes no query result.
        categories = null;
    }

    /** To-many relationship, queried on each call. */
    public List<Banner> getBanners(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Unlike getCategories, the query string is passed on unchanged, so how an empty condition
        // is handled depends on BannerDao._queryExternalLink_Banners.
        return daoSession.getBannerDao()._queryExternalLink_Banners(id, query);
    }


    public List<Banner> getBanners() {
        // Passes an empty condition to getBanners(String), which forwards it unchanged.
        return getBanners("");
    }

    /** Clears the cached to-many list. */
    public synchronized void resetBanners() {
        banners = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null until a session is attached, so calling this on a freshly constructed
        // entity throws instead of deleting.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes the current field values through the attached DAO; it throws when the entity is
        // detached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads this entity's fields from storage through its DAO; it throws when the entity is
        // detached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public List<IGAttachment> attachmentsOfGroup(String group){
        // Only the exact group name "typeCategoryAttachmentsGroup" is redirected; a null group or
        // any other name goes straight to the base lookup.
        if (group != null && group.equals("typeCategoryAttachmentsGroup")) {
            // This can throw DaoException when the entity is detached, and it may query the
            // category table if the cached key is stale.
            Category cat = this.getType_category();
            if (cat != null) {
                // Any non-null type category, for example one with ID 3, answers with its
                // "profile_image" attachments instead of the requested group name.
                return cat.attachmentsOfGroup("profile_image");
            } else {
                // With no type category, the base lookup receives the original group name, not
                // "profile_image".
                return super.attachmentsOfGroup(group);
            }
        } else {
            return super.attachmentsOfGroup(group);
        }

    }
    
}
