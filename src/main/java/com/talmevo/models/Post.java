/*
 * Holds one post as a greenDAO entity: its stored columns, six foreign-key IDs plus a parent post
 * ID, and display helpers built on them. Each to-one relation keeps a cached object and the key it
 * was loaded for; the getter reloads through the attached DaoSession whenever the current ID
 * differs from that key. The to-many children relation runs a new query on every call and is never
 * cached. __setDaoSession must run before any relation getter or delete, update or refresh, since
 * each of those throws DaoException while the session or DAO is null.
 */
package com.talmevo.models;

import android.text.TextUtils;

import com.talmevo.app.App;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Overrides getId and supportsFavorite from DKDataObject; everything else is column access,
 * relation resolution and presentation helpers.
 */
public class Post extends DKDataObject {

    /**
     * Primary key, also passed to the children query, so a post's responses are looked up by this
     * value.
     */
    private Long id;
    private String identifier;
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String inside_id;
    private String permission;
    private java.util.Date created_at;
    private String remote_id;
    private String config_key;
    private String type;
    private String message;
    private String data;
    private String status;
    private String author_name;
    private String author_type;
    private String subject_name;
    private String subject_relation;
    private String sort_string;
    /**
     * Each foreign-key ID pairs with a cached object and a __resolvedKey field below; changing an
     * ID through its plain setter leaves the cached object in place until the matching getter
     * notices the mismatch.
     */
    private Long authorID;
    private Long exhibitorID;
    private Long productID;
    private Long producerID;
    private Long pageID;
    private Long eventID;
    private Long parentID;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient PostDao myDao;

    private User author;
    /**
     * Records which authorID the cached author was loaded for; null means not yet resolved, or
     * resolved for a null ID.
     */
    private Long author__resolvedKey;

    private Exhibitor exhibitor;
    private Long exhibitor__resolvedKey;

    private Product product;
    private Long product__resolvedKey;

    private Producer producer;
    private Long producer__resolvedKey;

    private Page page;
    private Long page__resolvedKey;

    private Event event;
    private Long event__resolvedKey;

    private Post parent;
    private Long parent__resolvedKey;

    /**
     * Only resetChildren touches this field; getChildren returns a fresh query result without
     * storing it here.
     */
    private List<Post> children;

    public Post() {
    }

    public Post(Long id) {
        this.id = id;
    }

    /**
     * Fills every column but attaches no session, so relation getters throw until __setDaoSession
     * runs.
     */
    public Post(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String inside_id, String permission, java.util.Date created_at, String remote_id, String config_key, String type, String message, String data, String status, String author_name, String author_type, String subject_name, String subject_relation, String sort_string, Long authorID, Long exhibitorID, Long productID, Long producerID, Long pageID, Long eventID, Long parentID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.inside_id = inside_id;
        this.permission = permission;
        this.created_at = created_at;
        this.remote_id = remote_id;
        this.config_key = config_key;
        this.type = type;
        this.message = message;
        this.data = data;
        this.status = status;
        this.author_name = author_name;
        this.author_type = author_type;
        this.subject_name = subject_name;
        this.subject_relation = subject_relation;
        this.sort_string = sort_string;
        this.authorID = authorID;
        this.exhibitorID = exhibitorID;
        this.productID = productID;
        this.producerID = producerID;
        this.pageID = pageID;
        this.eventID = eventID;
        this.parentID = parentID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity completely, clearing both the session and the active
        // DAO.
        myDao = daoSession != null ? daoSession.getPostDao() : null;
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

    public String getInside_id() {
        return inside_id;
    }

    public void setInside_id(String inside_id) {
        this.inside_id = inside_id;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public java.util.Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(java.util.Date created_at) {
        this.created_at = created_at;
    }

    public String getRemote_id() {
        return remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
    }

    public String getConfig_key() {
        return config_key;
    }

    public void setConfig_key(String config_key) {
        this.config_key = config_key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_type() {
        return author_type;
    }

    public void setAuthor_type(String author_type) {
        this.author_type = author_type;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getSubject_relation() {
        return subject_relation;
    }

    public void setSubject_relation(String subject_relation) {
        this.subject_relation = subject_relation;
    }

    public String getSort_string() {
        return sort_string;
    }

    public void setSort_string(String sort_string) {
        this.sort_string = sort_string;
    }

    public Long getAuthorID() {
        return authorID;
    }

    public void setAuthorID(Long authorID) {
        this.authorID = authorID;
    }

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Long getProductID() {
        return productID;
    }

    public void setProductID(Long productID) {
        this.productID = productID;
    }

    public Long getProducerID() {
        return producerID;
    }

    public void setProducerID(Long producerID) {
        this.producerID = producerID;
    }

    public Long getPageID() {
        return pageID;
    }

    public void setPageID(Long pageID) {
        this.pageID = pageID;
    }

    public Long getEventID() {
        return eventID;
    }

    public void setEventID(Long eventID) {
        this.eventID = eventID;
    }

    public Long getParentID() {
        return parentID;
    }

    /**
     * Changing parentID here does not drop the cached parent; getParent reloads on its next call
     * because the stored resolved key no longer matches.
     */
    public void setParentID(Long parentID) {
        this.parentID = parentID;
    }

    /** To-one relationship, resolved on first access. */
    public User getAuthor() {
        // The key is read once so the comparison and the load use the same value. Example: first
        // call with authorID 5 loads user 5 and stores resolved key 5; later calls return the
        // cache; after setAuthorID(7) the keys differ and user 7 is loaded. With authorID null the
        // stored key stays null, so the DAO is queried on every call.
        Long __key = this.authorID;
        if (author__resolvedKey == null || !author__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the paired assignment is synchronized, so the
            // cached object and its key always change together.
            User authorNew = daoSession.getUserDao().load(__key);
            synchronized (this) {
                author = authorNew;
            	author__resolvedKey = __key;
            }
        }
        return author;
    }

    /**
     * The ID comes from the given user, so an unsaved user with a null ID leaves authorID and the
     * resolved key null, and the next getAuthor reloads and replaces the object set here.
     */
    public void setAuthor(User author) {
        synchronized (this) {
            this.author = author;
            authorID = author == null ? null : author.getId();
            author__resolvedKey = authorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        // Same resolve-on-key-change rule as getAuthor, applied to exhibitorID.
        Long __key = this.exhibitorID;
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Exhibitor exhibitorNew = daoSession.getExhibitorDao().load(__key);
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
            exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        // Same resolve-on-key-change rule as getAuthor, applied to productID.
        Long __key = this.productID;
        if (product__resolvedKey == null || !product__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Product productNew = daoSession.getProductDao().load(__key);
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
            productID = product == null ? null : product.getId();
            product__resolvedKey = productID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Producer getProducer() {
        // Same resolve-on-key-change rule as getAuthor, applied to producerID.
        Long __key = this.producerID;
        if (producer__resolvedKey == null || !producer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Producer producerNew = daoSession.getProducerDao().load(__key);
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
            producerID = producer == null ? null : producer.getId();
            producer__resolvedKey = producerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Page getPage() {
        // Same resolve-on-key-change rule as getAuthor, applied to pageID.
        Long __key = this.pageID;
        if (page__resolvedKey == null || !page__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Page pageNew = daoSession.getPageDao().load(__key);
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

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        // Same resolve-on-key-change rule as getAuthor, applied to eventID.
        Long __key = this.eventID;
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Event eventNew = daoSession.getEventDao().load(__key);
            synchronized (this) {
                event = eventNew;
            	event__resolvedKey = __key;
            }
        }
        return event;
    }

    public void setEvent(Event event) {
        synchronized (this) {
            this.event = event;
            eventID = event == null ? null : event.getId();
            event__resolvedKey = eventID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Post getParent() {
        // Loads from the same PostDao, so a post's parent is another row of this table; a parentID
        // with no matching row caches null.
        Long __key = this.parentID;
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Post parentNew = daoSession.getPostDao().load(__key);
            synchronized (this) {
                parent = parentNew;
            	parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    public void setParent(Post parent) {
        synchronized (this) {
            this.parent = parent;
            parentID = parent == null ? null : parent.getId();
            parent__resolvedKey = parentID;
        }
    }

    /** To-many relationship, queried on every call with the given condition. */
    public List<Post> getChildren(String condititon) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PostDao targetDao = daoSession.getPostDao();
            return targetDao._queryPost_Children(id, condititon);
    }

    public List<Post> getChildren() {
        // An empty condition asks for all children with no extra filter.
        return getChildren("");
    }

    /** Clears the children field. */
    public synchronized void resetChildren() {
        children = null;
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

    /** Returns formatted time. */
    public String createdAtString() {
        Date date = getCreated_at();
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        String timezone = App.getContext().configuration.timezone();
        formatter.setTimeZone(TimeZone.getTimeZone(timezone.length() == 0  ? "CET" : timezone));
        return formatter.format(date);
    }

    /** Returns whether post was authored by current user or not. */
    public boolean authoredByMe() {
        // Checked first so a logged-out state returns false without touching the database through
        // getAuthor.
        String currentUserInsideId = App.getContext().getAuthenticationManager().currentUserInsideId();

        if (TextUtils.isEmpty(currentUserInsideId)) {
            return false;
        }

        // May load the author from the database, and throws DaoException if this post is detached.
        User author = getAuthor();
        if (author == null) {
            return false;
        }
        String authorsInsideId = author.getInside_id();
        if (TextUtils.isEmpty(authorsInsideId)) {
            return false;
        }

        return currentUserInsideId.equals(authorsInsideId);
    }

    /** Returns whether post is response to other post or not. */
    public boolean isResponse() {
        // Resolves the parent relation, so a parentID pointing at no stored post counts as not a
        // response.
        return getParent() != null;
    }

    /** Returns whether post has responses or not. */
    public boolean hasResponses() {
        // Runs the full children query each time just to test emptiness.
        return getChildren().size() > 0;
    }

    /**
     * Returns the localized label only when subject_name is non-empty, otherwise null, so callers
     * must handle a null result.
     */
    public String commentInfo() {
        if (!TextUtils.isEmpty(subject_name)) {
            return LanguageManager.getInstance().getString("Commented on:");
        }
        return null;
    }

    @Override
    public boolean supportsFavorite() {
        return false;
    }

}
