/*
 * Models an event row that is loaded and saved through a DAO session, and derives display text,
 * sort orders and a reservation state from it. Scalar columns sit in plain fields. Each foreign
 * key has a lazily loaded to-one object that is cached against the key it was loaded for. To-many
 * relations are queried again on every call, either through a join table or through a DAO helper.
 * __setDaoSession must attach a session before any relation getter, delete/update/refresh,
 * updateFromData or the overlap query is used. The time and date strings render begin_date and
 * end_date in the configured timezone, and updateFromData applies a server JSON payload and writes
 * it back through the DAO.
 */
package com.talmevo.models;

import android.text.TextUtils;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.App;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKReservationState;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.dataKit.IGComparator;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Overrides several DKDataObject hooks (id, sort order, group, title, JSON update, reservation
 * state and strings), so the base class reaches this type's data only through those overrides.
 */
public class Event extends DKDataObject {

    /**
     * Primary key. It is concatenated into the join-table queries and passed to the DAO helper
     * queries, so an event that has not been saved yet (null id) matches no related rows.
     */
    private Long id;
    private String identifier;
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    /**
     * Must be non-null for timeString, shortDateString, longDateString, compare() and the overlap
     * query, all of which read it without a check.
     */
    private java.util.Date begin_date;
    private String content;
    private String data;
    private String config_key;
    /**
     * Must be non-null for timeString, endString, sortByEndDate and the overlap query.
     */
    private java.util.Date end_date;
    private String inside_id;
    private String type;
    private String remote_id;
    private String search_string;
    private String section_id;
    /**
     * Returned through the getSort_order override, so location comparators elsewhere can order
     * events by this value.
     */
    private Double sort_order;
    private String short_title;
    private String sort_string;
    private String title;
    /**
     * Nullable; getTotalSeats treats null as 0, and updateFromData overwrites it with 0 when the
     * payload has no total_seats.
     */
    private Integer total_seats;
    /**
     * Nullable; getBookedSeats treats null as 0. updateFromData sets it either directly or as
     * total minus remaining.
     */
    private Integer booked_seats;
    private Integer followers_count;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventDao myDao;

    /**
     * Last-resort text for locationsInfo, used only when the event has no tdom or geo locations.
     */
    private String location_string;
    /**
     * Foreign key for getParent. Setting it directly leaves the cached parent in place until the
     * next getParent notices that the key no longer matches parent__resolvedKey.
     */
    private Long parentID;

    /**
     * Key that the cached parent was loaded for. The other four __resolvedKey fields do the same
     * job for their own relations.
     */
    private Long parent__resolvedKey;


    /**
     * Foreign key for getMain_location, which mainlocation reads.
     */
    private Long mainLocationId;

    private Long main_location__resolvedKey;


    private Long exhibitorID;

    private Long exhibitor__resolvedKey;


    private Long mediaPartnerID;

    private Long media_partner__resolvedKey;


    /**
     * Foreign key for getEvent_group, which drives getGroup and the sibling lookup in
     * siblingEvents.
     */
    private Long eventGroupID;

    private Long event_group__resolvedKey;

    /** To-one relationship, resolved on first access. */
    private Event parent;

    /** To-one relationship, resolved on first access. */
    private TdomLoc main_location;

    /** To-one relationship, resolved on first access. */
    private Exhibitor exhibitor;

    /** To-one relationship, resolved on first access. */
    private MediaPartner media_partner;

    /** To-one relationship, resolved on first access. */
    private EventGroup event_group;

    private List<Category> categories;

    private List<Event> children;

    private List<GeoLoc> geo_locs;

    private List<Producer> authors;

    private List<Producer> performers;

    private List<PointOfInterest> point_of_interests;

    private List<TdomLoc> tdom_locs;

    private List<Product> products;

    private List<Interaction> interactions;

    private List<Banner> banners;

    private List<Post> posts;

    public Event() {
    }

    /**
     * Sets only the key. The other columns stay null until the DAO fills them in or refresh is
     * called.
     */
    public Event(Long id) {
        this.id = id;
    }

    /**
     * Sets every column, including all five foreign keys. The resolved keys stay null, so the
     * first call to each to-one getter loads from the DAO.
     */
    public Event(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, java.util.Date begin_date, String content, String data, String config_key, java.util.Date end_date, String inside_id, String type, String remote_id, String search_string, String section_id, Double sort_order, String short_title, String sort_string, String title, Integer total_seats, Integer booked_seats, Integer followers_count, String location_string, Long parentID, Long mainLocationId, Long exhibitorID, Long mediaPartnerID, Long eventGroupID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.begin_date = begin_date;
        this.content = content;
        this.data = data;
        this.config_key = config_key;
        this.end_date = end_date;
        this.inside_id = inside_id;
        this.type = type;
        this.remote_id = remote_id;
        this.search_string = search_string;
        this.section_id = section_id;
        this.sort_order = sort_order;
        this.short_title = short_title;
        this.sort_string = sort_string;
        this.title = title;
        this.total_seats = total_seats;
        this.booked_seats = booked_seats;
        this.followers_count = followers_count;
        this.location_string = location_string;
        this.parentID = parentID;
        this.mainLocationId = mainLocationId;
        this.exhibitorID = exhibitorID;
        this.mediaPartnerID = mediaPartnerID;
        this.eventGroupID = eventGroupID;
    }

    /**
     * Passing null detaches the entity: myDao becomes null too, so every relation getter and
     * delete/update/refresh then throws DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEventDao() : null;
    }

    /**
     * Overrides the DKDataObject id accessor, so base-class logic and the DAO see the same key.
     */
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

    public java.util.Date getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(java.util.Date begin_date) {
        this.begin_date = begin_date;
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

    public java.util.Date getEnd_date() {
        return end_date;
    }

    public void setEnd_date(java.util.Date end_date) {
        this.end_date = end_date;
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

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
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

    public Integer getTotal_seats() {
        return total_seats;
    }

    public void setTotal_seats(Integer total_seats) {
        this.total_seats = total_seats;
    }

    public Integer getBooked_seats() {
        return booked_seats;
    }

    public void setBooked_seats(Integer booked_seats) {
        this.booked_seats = booked_seats;
    }

    public Integer getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    public String getLocation_string() {
        return location_string;
    }

    public void setLocation_string(String location_string) {
        this.location_string = location_string;
    }

    public Long getParentID() {
        return parentID;
    }

    /**
     * Does not touch the cached parent. For example, changing parentID from 4 to 9 makes the next
     * getParent see resolved key 4 ≠ 9 and reload.
     */
    public void setParentID(Long parentID) {
        this.parentID = parentID;
    }

    public Long getMainLocationId() {
        return mainLocationId;
    }

    public void setMainLocationId(Long mainLocationId) {
        this.mainLocationId = mainLocationId;
    }

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Long getMediaPartnerID() {
        return mediaPartnerID;
    }

    public void setMediaPartnerID(Long mediaPartnerID) {
        this.mediaPartnerID = mediaPartnerID;
    }

    public Long getEventGroupID() {
        return eventGroupID;
    }

    public void setEventGroupID(Long eventGroupID) {
        this.eventGroupID = eventGroupID;
    }

    /** To-one relationship, resolved on first access. */
    public EventGroup getEvent_group() {
        // Takes a snapshot of the key so the load and the recorded resolved key agree even if
        // eventGroupID changes meanwhile. Example: eventGroupID 7 with a null resolved key loads
        // group 7 and records 7, so later calls return the cached object until the id changes. A
        // null foreign key leaves the resolved key null, so the load is attempted again on every
        // call.
        Long __key = this.eventGroupID;
        if (event_group__resolvedKey == null || !event_group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventGroupDao targetDao = daoSession.getEventGroupDao();
            EventGroup eventGroupNew = targetDao.load(__key);
            // The object and its resolved key are swapped together under the entity lock so
            // setEvent_group cannot interleave between them; the DAO load itself runs outside the
            // lock.
            synchronized (this) {
                event_group = eventGroupNew;
            	event_group__resolvedKey = __key;
            }
        }
        return event_group;
    }

    /**
     * Derives the foreign key from the object and marks it resolved, so the next get does no
     * query. A group with a null id leaves the resolved key null, so the next get goes to the DAO
     * again.
     */
    public void setEvent_group(EventGroup event_group) {
        synchronized (this) {
            this.event_group = event_group;
            eventGroupID = event_group == null ? null : event_group.getId();
            event_group__resolvedKey = eventGroupID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        // Same lazy pattern as getEvent_group, keyed by exhibitorID.
        Long __key = this.exhibitorID;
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
            exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MediaPartner getMedia_partner() {
        // Same lazy pattern, keyed by mediaPartnerID.
        Long __key = this.mediaPartnerID;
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
            mediaPartnerID = media_partner == null ? null : media_partner.getId();
            media_partner__resolvedKey = mediaPartnerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getMain_location() {
        // Same lazy pattern, keyed by mainLocationId. mainlocation and detailViewTitle-style
        // callers reach the DAO through this.
        Long __key = this.mainLocationId;
        if (main_location__resolvedKey == null || !main_location__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TdomLocDao targetDao = daoSession.getTdomLocDao();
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
            mainLocationId = main_location == null ? null : main_location.getId();
            main_location__resolvedKey = mainLocationId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Event getParent() {
        // Same lazy pattern, keyed by parentID; the target is another Event loaded through the
        // event DAO.
        Long __key = this.parentID;
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
            Event parentNew = targetDao.load(__key);
            synchronized (this) {
                parent = parentNew;
            	parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    public void setParent(Event parent) {
        synchronized (this) {
            this.parent = parent;
            parentID = parent == null ? null : parent.getId();
            parent__resolvedKey = parentID;
        }
    }

    /** To-many relationship, queried on every call; an empty query matches all rows. */
    public List<Category> getCategories(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getCategoryDao()
                .queryRawCreate("JOIN EVENT_CATEGORY ON EVENT_CATEGORY.CATEGORY_id = T._id WHERE EVENT_CATEGORY.EVENT_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Category> getCategories() {
        return getCategories("");
    }

    public synchronized void resetCategories() {
        categories = null;
    }

    /**
     * Unlike the join-table getters, the query string is passed to the DAO helper unchanged, with
     * no " 1=1 " substitution, together with this event's id.
     */
    public List<Event> getChildren(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        return daoSession.getEventDao()._queryEvent_Children(id, query);
    }

    public List<Event> getChildren() {
        return getChildren("");
    }

    public synchronized void resetChildren() {
        children = null;
    }

    /**
     * Join through EVENT_GEO_LOC. locationsInfo and compareByTdomLoc call this without a filter.
     */
    public List<GeoLoc> getGeo_locs(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getGeoLocDao()
                .queryRawCreate("JOIN EVENT_GEO_LOC ON EVENT_GEO_LOC.GEO_LOC_id = T._id WHERE EVENT_GEO_LOC.EVENT_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<GeoLoc> getGeo_locs() {
        return getGeo_locs("");
    }

    public synchronized void resetGeo_locs() {
        geo_locs = null;
    }

    /**
     * Authors and performers both come from the producer DAO; only the join table differs
     * (AUTHOR_EVENT here, PERFORMER_EVENT below).
     */
    public List<Producer> getAuthors(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getProducerDao()
                .queryRawCreate("JOIN AUTHOR_EVENT ON AUTHOR_EVENT.PRODUCER_id = T._id WHERE AUTHOR_EVENT.EVENT_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Producer> getAuthors() {
        return getAuthors("");
    }

    public synchronized void resetAuthors() {
        authors = null;
    }

    /**
     * Read by performerNames for the display string.
     */
    public List<Producer> getPerformers(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getProducerDao()
                .queryRawCreate("JOIN PERFORMER_EVENT ON PERFORMER_EVENT.PRODUCER_id = T._id WHERE PERFORMER_EVENT.EVENT_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Producer> getPerformers() {
        return getPerformers("");
    }

    public synchronized void resetPerformers() {
        performers = null;
    }

    public List<PointOfInterest> getPoint_of_interests(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getPointOfInterestDao()
                .queryRawCreate("JOIN EVENT_POINT_OF_INTEREST ON EVENT_POINT_OF_INTEREST.POINT_OF_INTEREST_id = T._id WHERE EVENT_POINT_OF_INTEREST.EVENT_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<PointOfInterest> getPoint_of_interests() {
        return getPoint_of_interests("");
    }

    public synchronized void resetPoint_of_interests() {
        point_of_interests = null;
    }

    /**
     * Join through EVENT_TDOM_LOC. The comparators take element 0, so the row order returned here
     * decides which location represents the event.
     */
    public List<TdomLoc> getTdom_locs(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getTdomLocDao()
                .queryRawCreate("JOIN EVENT_TDOM_LOC ON EVENT_TDOM_LOC.TDOM_LOC_id = T._id WHERE EVENT_TDOM_LOC.EVENT_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<TdomLoc> getTdom_locs() {
        return getTdom_locs("");
    }

    public synchronized void resetTdom_locs() {
        tdom_locs = null;
    }

    public List<Product> getProducts(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        if (query.isEmpty()) query = " 1=1 ";
        return daoSession.getProductDao()
                .queryRawCreate("JOIN EVENT_PRODUCT ON EVENT_PRODUCT.PRODUCT_id = T._id WHERE EVENT_PRODUCT.EVENT_id = " + this.getId() + " AND " + query)
                .list();
    }

    public List<Product> getProducts() {
        return getProducts("");
    }

    public synchronized void resetProducts() {
        products = null;
    }

    /**
     * Delegates to the interaction DAO helper with this id; the filter string is passed unchanged.
     */
    public List<Interaction> getInteractions(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        return daoSession.getInteractionDao()._queryEvent_Interactions(id, query);
    }

    public List<Interaction> getInteractions() {
        return getInteractions("");
    }

    public synchronized void resetInteractions() {
        interactions = null;
    }

    public List<Banner> getBanners(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        return daoSession.getBannerDao()._queryEvent_Banners(id, query);
    }

    public List<Banner> getBanners() {
        return getBanners("");
    }

    public synchronized void resetBanners() {
        banners = null;
    }

    public List<Post> getPosts(String query) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        return daoSession.getPostDao()._queryEvent_Posts(id, query);
    }

    public List<Post> getPosts() {
        return getPosts("");
    }

    public synchronized void resetPosts() {
        posts = null;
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

    public Date firstDate(){
        return new Date();
    }

    public Date lastDate(){
        return new Date();
    }

    public Date beginDateWithoutTime(){
        return new Date();
    }

    /**
     * Resolves the main location relation, which can throw on a detached entity, and returns its
     * map value, or null when there is no location.
     */
    public String mainlocation(){
       TdomLoc mainLocation = getMain_location();
       return mainLocation != null ? mainLocation.getMap() : null;
    }

    /**
     * Builds a new 24-hour hours:minutes formatter on each call. An empty configured timezone
     * falls back to "CET". TimeZone.getTimeZone returns GMT for an ID it does not recognise, and
     * the configured value must not be null.
     */
    private SimpleDateFormat simpleDateFormat(){
        App.getContext();
        String timezoneString = App.configuration.timezone();
        if(timezoneString.length() == 0){
            timezoneString = "CET";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        TimeZone timeZone = TimeZone.getTimeZone(timezoneString);
        sdf.setTimeZone(timeZone);
        return sdf;
    }

    /**
     * Calls the formatter once per bound. Example: begin 13:00 UTC and end 14:30 UTC with timezone
     * "UTC" give "13:00-14:30".
     */
    public String timeString(){
        return simpleDateFormat().format(getBegin_date())+"-"+simpleDateFormat().format(getEnd_date());
    }

    public String beginString(){
        return simpleDateFormat().format(getBegin_date());
    }

    public String endString(){
        return simpleDateFormat().format(getEnd_date());
    }

    /**
     * Applies the same empty-to-"CET" fallback as the formatter and returns the ID text itself,
     * not a display name.
     */
    public String timezoneString(){
        App.getContext();
        String timezoneString = App.configuration.timezone();
        if(timezoneString.length() == 0){
            timezoneString = "CET";
        }
        return timezoneString;
    }

    /**
     * Example: "13:00-14:30 UTC".
     */
    public String timeTimezoneString(){
        return String.format("%s %s", timeString(), timezoneString());
    }

    /**
     * Uses the device locale's SHORT date style, but in the configured timezone, so an event that
     * begins late in the evening can show the next day's date. Only begin_date is shown.
     */
    public String shortDateString(){
        Date date = getBegin_date();
        DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT);
        App.getContext();
        String timezoneString = App.configuration.timezone();
        if(timezoneString.length() == 0){
            timezoneString = "CET";
        }

        sdf.setTimeZone(TimeZone.getTimeZone(timezoneString));
        return sdf.format(date);
    }

    /**
     * Same as shortDateString but with the FULL locale style, which usually includes the weekday.
     */
    public String longDateString(){
        Date date = getBegin_date();
        DateFormat sdf = DateFormat.getDateInstance(DateFormat.FULL);
        App.getContext();
        String timezoneString = App.configuration.timezone();
        if(timezoneString.length() == 0){
            timezoneString = "CET";
        }

        sdf.setTimeZone(TimeZone.getTimeZone(timezoneString));
        return sdf.format(date);
    }

    /**
     * Example: "<short date>, 13:00-14:30".
     */
    public String dateTimeString(){
        return String.format("%s, %s", shortDateString(), timeString());
    }

    public String dateTimeTimezoneString(){
        return String.format("%s, %s", shortDateString(), timeTimezoneString());
    }

    /**
     * usedDelimiter starts empty and becomes the real delimiter after the first name, so there is
     * no leading separator. Tdom full locations come first, then geo titles. Example: tdoms [A, B]
     * and geos [C] give "A, B, C". A null delimiter means ", ". Each call runs two relation
     * queries, so it needs an attached session.
     */
    private String locationsInfo(String delimiter) {
        if (delimiter == null) {
            delimiter = ", ";
        }

        String usedDelimiter = "";

        StringBuilder locationsNames = new StringBuilder();

        List<TdomLoc> tdoms = getTdom_locs();

        if(tdoms.size() > 0){
            for (TdomLoc tdomLoc : tdoms) {
                locationsNames.append(usedDelimiter).append(tdomLoc.getFullLocation());
                usedDelimiter = delimiter;
            }
        }

        List<GeoLoc> geos = getGeo_locs();

        for (GeoLoc geoLoc : geos) {
            locationsNames.append(usedDelimiter).append(geoLoc.getTitle());
            usedDelimiter = delimiter;
        }

        // The fallback applies only when both lists produced no text, so it is never mixed with
        // relation names.
        if (locationsNames.length() == 0) {
            // Read through the base class key-path lookup rather than the field, then cast to
            // String.
            String locationString = (String)this.valueForKeyPath("location_string");
            if (locationString != null && locationString.length() > 0) {
                locationsNames.append(locationString);
            }
        }

        return locationsNames.toString();
    }

    public String locationsInfo(){
        return locationsInfo(", ");
    }

    public String locationsInfoColumn(){
        return locationsInfo("\n");
    }

    /**
     * Joins date/time and locations with " | ". Example: "<short date>, 13:00-14:30 | Hall A".
     */
    public String dateTimeLocationString(){
        ArrayList<String> infoArray = new ArrayList<>();

        String dateTimeString = dateTimeString();
        if (dateTimeString != null) {
            infoArray.add(dateTimeString);
        }

        String locationString = locationsInfo();
        if (locationString != null) {
            infoArray.add(locationString);
        }

        return TextUtils.join(" | ", infoArray);
    }

    /**
     * Same parts as dateTimeLocationString, but on separate lines.
     */
    public String dateTimeBreakLocationString(){
        ArrayList<String> infoArray = new ArrayList<>();

        String dateTimeString = dateTimeString();
        if (dateTimeString != null) {
            infoArray.add(dateTimeString);
        }

        String locationString = locationsInfo();
        if (locationString != null) {
            infoArray.add(locationString);
        }

        return TextUtils.join("\n", infoArray);
    }

    /**
     * Orders events by ascending begin_date; both events must have a begin date.
     */
    public static Comparator<Event> compare(){
        return new Comparator<Event>() {
            @Override
            public int compare(Event event, Event t1) {
                return event.getBegin_date().compareTo(t1.getBegin_date());
            }
        };
    }

    /**
     * Orders events by ascending end_date; both end dates must be non-null.
     */
    public static Comparator<Event> sortByEndDate(){
        return new Comparator<Event>() {
            @Override
            public int compare(Event event, Event t1) {
                return event.getEnd_date().compareTo(t1.getEnd_date());
            }
        };
    }

    /**
     * Each side is represented by its first tdom location, or else by its first geo location. An
     * event with no location sorts before one that has a location, and two events without
     * locations compare equal. Example: lhs tdom sort 2.0 against rhs geo sort 1.0 is positive, so
     * rhs comes first. Up to four queries run per comparison, and both sort orders must be
     * non-null.
     */
    public static Comparator<Event> compareByTdomLoc() {
        return new Comparator<Event>() {
            @Override
            public int compare(Event lhs, Event rhs) {
                List<TdomLoc> lhsTdomLocations = lhs.getTdom_locs();
                DKDataObject lhsLocationObject = null;
                List<TdomLoc> rhsTdomLocations = rhs.getTdom_locs();
                DKDataObject rhsLocationObject = null;
                int result = 0;

                if (lhsTdomLocations.size() > 0) {
                    lhsLocationObject = lhsTdomLocations.get(0);
                }

                if (rhsTdomLocations.size() > 0) {
                    rhsLocationObject = rhsTdomLocations.get(0);
                }

                // fall back to the first geo location when there is no tdom location
                if (lhsLocationObject == null) {
                    List<GeoLoc> lhsGeoLocations = lhs.getGeo_locs();
                    if (lhsGeoLocations.size() > 0) {
                        lhsLocationObject = lhsGeoLocations.get(0);
                    }
                }

                if (rhsLocationObject == null) {
                    List<GeoLoc> rhsGeoLocations = rhs.getGeo_locs();
                    if (rhsGeoLocations.size() > 0) {
                        rhsLocationObject = rhsGeoLocations.get(0);
                    }
                }

                if (lhsLocationObject != null && rhsLocationObject == null) {
                    result = 1;
                } else if (lhsLocationObject == null && rhsLocationObject != null) {
                    result = -1;
                } else if (lhsLocationObject != null && rhsLocationObject != null) {
                    result = lhsLocationObject.getSort_order().compareTo(rhsLocationObject.getSort_order());
                }

                return result;
            }
        };
    }

    /**
     * Ordering is delegated to IGComparator with the shown arguments; this class adds no logic of
     * its own.
     */
    public static Comparator<Event> compareByLocationString() {
        return new IGComparator<>(false, 0, "location", "summary");
    }

    /**
     * Uses only the point of interest of the first tdom location, with no geo fallback. Events
     * without one sort first, and two such events compare equal. Both sort orders must be non-null
     * when both POIs exist.
     */
    public static Comparator<Event> compareByPoiReference() {
        return new Comparator<Event>() {
            @Override
            public int compare(Event lhs, Event rhs) {
                List<TdomLoc> lhsTdomLocations = lhs.getTdom_locs();
                PointOfInterest lhsPoiEntity = null;
                List<TdomLoc> rhsTdomLocations = rhs.getTdom_locs();
                PointOfInterest rhsPoiEntity = null;
                int result = 0;

                if (lhsTdomLocations.size() > 0) {
                    lhsPoiEntity = lhsTdomLocations.get(0).getPoint_of_interest();
                }

                if (rhsTdomLocations.size() > 0) {
                    rhsPoiEntity = rhsTdomLocations.get(0).getPoint_of_interest();
                }

                if (lhsPoiEntity != null && rhsPoiEntity == null) {
                    result = 1;
                } else if(lhsPoiEntity == null && rhsPoiEntity != null) {
                    result = -1;
                } else if(lhsPoiEntity != null && rhsPoiEntity != null) {
                    result = lhsPoiEntity.getSort_order().compareTo(rhsPoiEntity.getSort_order());
                }

                return result;
            }
        };
    }

    /**
     * Any event with a parent gets the localized "Subevent Details" title. A detached entity
     * throws here unless its parent was already resolved for the current key.
     */
    @Override
    public String detailViewTitle(){
        return (getParent() != null) ? LanguageManager.getInstance().getString("Subevent Details") : super.detailViewTitle();
    }

    /**
     * Exposes the event group as the generic group that DKDataObject works with; this lazily loads
     * it.
     */
    @Override
    public DKDataObject getGroup() {
        return getEvent_group();
    }

    /**
     * The payload may be wrapped under "data" or be flat. The steps are ordered: total_seats is
     * set first (0 if absent) because remaining_seats is converted against it. Example: total 50
     * and remaining 12 give booked 38. If both remaining_seats and booked_seats are present,
     * booked_seats is applied last and wins.
     */
    @Override
    protected void updateFromData(JSONObject object) {
        JSONObject eventObject = object.optJSONObject("data");
        if (eventObject == null) {
            eventObject = object;
        }
        this.disabled = eventObject.optBoolean("disabled", false);
        this.setTotal_seats(new Integer(eventObject.optInt("total_seats")));
        if (eventObject.has("remaining_seats")) {
            int bookedSeats = getTotalSeats() - eventObject.optInt("remaining_seats");
            this.setBooked_seats(new Integer(bookedSeats));
        }
        if (eventObject.has("booked_seats")) {
            this.setBooked_seats(new Integer(eventObject.optInt("booked_seats")));
        }
        // An absent or empty state leaves stateName, reserved and the local reservation untouched.
        // Any non-empty state other than "reserved" deletes the local reservation.
        String state = eventObject.optString("state");
        if (!TextUtils.isEmpty(state)) {
            this.stateName = state;
            this.reserved = state.equals("reserved");
            if (this.reserved) {
                ACAccountCentral.getInstance().createLocalReservation(this);
            } else {
                ACAccountCentral.getInstance().deleteLocalReservation(this);
            }
        }
        // Persists the updated fields; this needs an attached session, because myDao is null
        // otherwise.
        myDao.update(this);
    }

    @Override
    public String apiCollectionPath() {
        return "events";
    }

    @Override
    public boolean supportsCalendar() {
        return true;
    }

    @Override
    public boolean supportsFavorite() {
        return true;
    }

    /**
     * Always true, so the NotApplicable check at the top of reservationStateRecurseDependentEvents
     * never fires for events.
     */
    @Override
    public boolean supportsReservation() {
        return true;
    }

    /**
     * Null seat counts count as 0, and the result is not clamped. Example: total 50 and booked 38
     * give 12.
     */
    public int getRemainingSeats() {
        return this.getTotalSeats() - this.getBookedSeats();
    }

    public int getTotalSeats() {
        return (this.getTotal_seats() != null) ? this.getTotal_seats() : 0;
    }

    public int getBookedSeats() {
        return (this.getBooked_seats() != null) ? this.getBooked_seats() : 0;
    }

    @Override
    public DKReservationState reservationState() {
        return this.reservationStateRecurseDependentEvents(true);
    }

    /**
     * The event's own processing and reserved flags decide first. With recurse set, siblings and
     * then overlapping events are checked with recurse=false, which stops the check from following
     * other events' dependents. The first match in list order wins, so a processing sibling that
     * comes before a reserved one gives Disabled. After that, the seat counts decide: total ≤ 0
     * gives NotApplicable and exactly 0 remaining gives FullyBooked.
     */
    public DKReservationState reservationStateRecurseDependentEvents(boolean recurse) {
        if (!this.supportsReservation()) {
            return DKReservationState.NotApplicable;
        } else if (this.isRefreshing()) {
            return DKReservationState.Processing;
        } else if (this.isReserved()) {
            return DKReservationState.Reserved;
        }

        if (recurse) {
            for (Event event : this.siblingEvents()) {
                DKReservationState state = event.reservationStateRecurseDependentEvents(false);
                if (state.equals(DKReservationState.Reserved)) {
                    return DKReservationState.EventGroupReserved;
                } else if (state.equals(DKReservationState.Processing)) {
                    return DKReservationState.Disabled;
                }
            }
            for (Event event : this.overlappingEvents()) {
                DKReservationState state = event.reservationStateRecurseDependentEvents(false);
                if (state.equals(DKReservationState.Reserved)) {
                    return DKReservationState.ConcurrentReservation;
                } else if (state.equals(DKReservationState.Processing)) {
                    return DKReservationState.Disabled;
                }
            }
        }

        if (this.getTotalSeats() <= 0) {
            return DKReservationState.NotApplicable;
        } else if (this.getRemainingSeats() == 0) {
            return DKReservationState.FullyBooked;
        } else if (this.isDisabled()) {
            return DKReservationState.Disabled;
        } else {
            return DKReservationState.Reservable;
        }
    }

    /**
     * Get the list of all dependent events, either sibling events or overlapping events.
     */
    public List<Event> dependentEvents() {
        List<Event> events = new ArrayList<>();
        events.addAll(this.siblingEvents());
        events.addAll(this.overlappingEvents());
        return events;
    }

    /**
     * Get the list of all sibling events, other than this one.
     */
    private List<Event> siblingEvents() {
        List<Event> events;
        EventGroup eventGroup = this.getEvent_group();
        if (eventGroup != null) {
            events = eventGroup.getEvents();
        } else {
            events = new ArrayList<>();
        }
        events.remove(this);
        return events;
    }

    /**
     * Get the list of all overlapping events, other than this one.
     */
    private List<Event> overlappingEvents() {
        // Finds events with other.begin < this.end and other.end > this.begin, over every event
        // regardless of group. Example: for this event at 10:00-11:00, an event at 11:00-12:00 is
        // excluded because the end is exclusive, while 10:30-11:30 is included. Uses myDao, so it
        // needs an attached session.
        QueryBuilder<Event> queryBuilder = myDao.queryBuilder();
        Property beginDate = EventDao.Properties.Begin_date;
        Property endDate = EventDao.Properties.End_date;
        queryBuilder.where(queryBuilder.and(beginDate.lt(this.getEnd_date()), endDate.gt(this.getBegin_date())));
        List<Event> events = queryBuilder.list();
        events.remove(this);  // don't include this event
        return events;
    }

    /**
     * Returns null when there is no content; otherwise the base class converts the content to
     * plain text.
     */
    public String plainTextContent(){
        if(content != null){
            return super.toPlainText(content);
        }
        return null;
    }

    /**
     * Skips performers whose full name is null or empty, then sorts by natural String order, which
     * is case-sensitive. Example: "Zoe", "adam", "Ben" become "Ben, Zoe, adam".
     */
    public String performerNames(){
        List<Producer> producers = getPerformers();
        ArrayList<String> performers = new ArrayList<>();

        for(Producer producer : producers){
            String name = producer.fullName();
            if(name != null && name.length() > 0){
                performers.add(name);
            }
        }

        Collections.sort(performers);
        return TextUtils.join(", ", performers);
    }

    /**
     * Example: "13:00-14:30 | Ben, Zoe"; with no named performers, only the time range.
     */
    public String timeAndPerformerNames(){
        String performers = performerNames();
        String timeString = timeString();
        if(performers.length() > 0){
            timeString = timeString + " | "+performers;
        }

        return timeString;
    }

    /**
     * Zero total seats shows the localized "unknown" text. Otherwise the localized format takes
     * the remaining count first and the total second, e.g. "12 / 50 seats available".
     */
    public String availabilityString() {
        int totalSeats = this.getTotalSeats();
        int remainingSeats = this.getRemainingSeats();
        if (totalSeats == 0) {
            return LanguageManager.getInstance().getString("Availability unknown");
        } else {
            return String.format(LanguageManager.getInstance().getString("%1$d / %2$d seats available"), remainingSeats, totalSeats);
        }
    }

    @Override
    public String reservationStateString() {
        if (reservationState() == DKReservationState.Reservable && getRemainingSeats() > 1) {
            return String.format(LanguageManager.getInstance().getString("%1$d/%2$d available"), getRemainingSeats(), getTotalSeats());
        } else {
            return super.reservationStateString();
        }
    }

    /**
     * Returns the URL of the first attachment in the "slides_pdf" group, or null when that group
     * has no attachments.
     */
    public String slidesPdfUrl() {
        List<IGAttachment> attachments = this.attachmentsOfGroup("slides_pdf");
        if (!attachments.isEmpty()) {
            return attachments.get(0).url();
        } else {
            return null;
        }
    }

}
