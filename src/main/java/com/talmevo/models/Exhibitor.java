/*
 * Exhibitor is a greenDAO entity that holds an exhibitor's columns and adds helpers that turn its
 * related records into display strings. Related records come through the DaoSession passed to
 * __setDaoSession. Without a session, every to-many getter and delete, update and refresh throw
 * DaoException, and the to-one getters throw whenever they need to load. The two to-one links,
 * main location and parent, are loaded lazily and cached against the foreign key they were
 * resolved for. Each to-many getter runs a fresh query by id, either through a target DAO method
 * or as a raw join over a link table. Helpers such as locationsInfo, exportRegionsInfo and
 * completeAddress call those getters, so they also need an attached session.
 */
package com.talmevo.models;

import android.text.TextUtils;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances come from the constructors or from the DAO. They can only follow relations once
 * __setDaoSession has given them a session. The KEEP METHODS section holds hand-written display
 * helpers that sit on top of the plain accessors.
 */
public class Exhibitor extends DKDataObject {

    private String inside_id;
    private String remote_id;
    private String identifier;
    private String permission;
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    /**
     * Raw content. plainTextContent passes it to the superclass's toPlainText.
     */
    private String content;
    /**
     * countryName reads this as the region part of a Locale to produce a display name.
     */
    private String country_code;
    /**
     * Also returned unchanged by company().
     */
    private String title;
    private String type;
    private String short_title;
    private String details;
    private String data;
    private String config_key;
    private Double sort_order;
    private String sort_string;
    private String search_string;
    private String fax_number;
    private String phone_number;
    private String mobile_number;
    private String section_id;
    private String funding_state;
    /**
     * foundingYearInfo formats this without digit grouping.
     */
    private Integer founding_year;
    /**
     * employeesCountInfo formats this with the default locale's digit grouping.
     */
    private Integer number_of_employees;
    private Integer followers_count;
    private String ad_keywords;

    /**
     * Primary key. Both the to-many DAO queries and the raw join SQL filter on this value, so
     * relation lookups rely on it being set.
     */
    private Long id;

    /**
     * Cached target of mainLocationId. It is only trusted while main_location__resolvedKey equals
     * that key.
     */
    private TdomLoc main_location;

    /**
     * Cached parent exhibitor. It is only trusted while parent__resolvedKey equals parentID.
     */
    private Exhibitor parent;

    private List<Event> events;

    private List<Exhibitor> children;

    private List<Category> sponsored_categories;

    private List<PointOfInterest> point_of_interests;

    private List<Interaction> interactions;

    private List<Brand> brands;

    private List<Page> pages;

    private List<JobOffer> job_offers;

    private List<Address> addresses;

    private List<ExternalLink> external_links;

    private List<BusinessRegion> home_regions;

    private List<BusinessRegion> export_regions;

    private List<Banner> banners;

    private List<Product> products;

    private List<Attendee> attendees;

    private List<Category> categories;

    private List<Post> posts;

    private List<TdomLoc> tdom_locs;

    private List<Producer> producers;

    /**
     * Foreign key behind main_location. Changing it through setMainLocationId makes the next
     * getMain_location call reload, because the resolved key no longer matches.
     */
    private Long mainLocationId;
    /**
     * Foreign key behind parent. It works with parent__resolvedKey the same way mainLocationId
     * works with main_location__resolvedKey.
     */
    private Long parentID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExhibitorDao myDao;

    /**
     * Key that main_location was last loaded or set for. A null value always sends
     * getMain_location to the DAO.
     */
    private Long main_location__resolvedKey;

    /**
     * Key that parent was last loaded or set for. A null value always sends getParent to the DAO.
     */
    private Long parent__resolvedKey;


    // KEEP METHODS - put your custom methods here
    public String exportRegionsInfo() {
        // Collects the non-empty export region titles, sorts them in natural String order and
        // joins them with ", ". The sort is case-sensitive, so uppercase letters sort first. For
        // example, titles "Europe", null and "Asia" give "Asia, Europe". No regions give an empty
        // string.
        ArrayList<String> regionTitles = new ArrayList<>();
        for (BusinessRegion region : getExport_regions()) {
            String title = region.getTitle();
            if (title != null && title.length() > 0) {
                regionTitles.add(title);
            }
        }
        Collections.sort(regionTitles);
        return TextUtils.join(", ", regionTitles);
    }

    /**
     * Joins each linked location's full text, placing the separator only between items. With
     * locations A, B and C and the default separator the result is "A, B, C". No locations give an
     * empty string, and a null separator falls back to ", ".
     */
    private String locationsInfo(String separator) {
        if (separator == null) {
            separator = ", ";
        }
        StringBuilder builder = new StringBuilder();
        List<TdomLoc> locations = getTdom_locs();
        if (locations.size() > 0) {
            // Starts empty so the first item gets no leading separator. It becomes the real
            // separator after each append.
            String currentSeparator = "";
            for (TdomLoc loc : locations) {
                builder.append(currentSeparator);
                builder.append(loc.getFullLocation());
                currentSeparator = separator;
            }
        }
        return builder.toString();
    }

    public String locationsInfo() {
        return locationsInfo(", ");
    }

    public String locationsInfoColumn() {
        // Puts one location per line by using a newline as the separator.
        return locationsInfo("\n");
    }

    /**
     * Returns the first address in the order the address query yields it, or null when there is
     * none. The return type is DKDataObject, so completeAddress casts the result back to Address.
     */
    public DKDataObject firstAddress(){
        List<Address> dbAddresses = getAddresses();
        Address address = dbAddresses.size() > 0 ? dbAddresses.get(0) : null;
        return address;
    }

    /**
     * Scans the entries of phone_numbers() in order and returns the number of the first object
     * whose label equals the given label exactly. Entries that are not objects, or that lack
     * either key, are skipped. Null is returned when nothing matches, and a null label never
     * matches because equals(null) is false.
     */
    public String firstAddressPhoneNumberWithLabel(String label){
        JSONArray phourArray = phone_numbers();
        for (int i = 0; i< phourArray.length(); i++) {
            JSONObject labAndNumber = phourArray.optJSONObject(i);
            if( labAndNumber != null && labAndNumber.has("label") && labAndNumber.has("number")
                    && labAndNumber.optString("label").equals(label)){
                return labAndNumber.optString("number");
            }
        }
        return null;
    }

    public JSONArray phone_numbers(){
        JSONArray array = new JSONArray();
        return array;
    }

    /**
     * Returns null when there is no first address. Otherwise formatting is left to
     * Address.completeAddress.
     */
    public String completeAddress(){
        String fullAddress = null;
        Address address = (Address)firstAddress();
        if(address!=null)
            fullAddress = address.completeAddress();
        return fullAddress;
    }

    /**
     * Picks one linked location at random, so repeated calls on the same exhibitor can return
     * different locations. Returns null when none are linked. Each call runs the location join
     * query again.
     */
    public TdomLoc tdom_loc(){
        List<TdomLoc> dbAddresses = getTdom_locs();
        TdomLoc tdom_loc = dbAddresses.size() > 0 ? dbAddresses.get(new Random().nextInt(dbAddresses.size())) : null;
        return tdom_loc;
    }

    /**
     * Resolves the code as the region of a Locale and returns its name in the default locale's
     * language. For example, "DE" gives "Germany" under an English locale. A null or empty code
     * yields an empty string, never null.
     */
    public String countryName(){
        String result = "";
        String countryCode = getCountry_code();
        if (countryCode != null && !countryCode.isEmpty()) {
            result = new Locale("", countryCode).getDisplayCountry();
        }
        return result;
    }

    /**
     * Returns the main location's map value. It falls back to a single space when there is no main
     * location or the value is null or empty, so callers never receive null or an empty string. If
     * the key is unresolved and the entity is detached, getMain_location throws DaoException.
     */
    public String mainlocation(){
        TdomLoc mainLoc = getMain_location();
        String location = mainLoc != null ? mainLoc.getMap() : null;
        if (location == null || location.isEmpty()) {
            location = " ";
        }
        return location;
    }

    public String company(){
        return getTitle();
    }

    /**
     * Orders exhibitors by their main location's map string using case-sensitive String.compareTo.
     * A missing location or map counts as the empty string and so sorts before any named one. The
     * comparison is character by character, not numeric: "A12" versus "B3" is negative, and "A12"
     * versus "A3" is also negative. Each comparison may load locations through the DAO.
     */
    public static Comparator<Exhibitor> compareByMainLocation() {
        return new Comparator<Exhibitor>() {
            @Override
            public int compare(Exhibitor ex1, Exhibitor ex2) {

                TdomLoc l1 = ex1.getMain_location();
                TdomLoc l2 = ex2.getMain_location();
                String s1 = "";
                String s2 = "";
                if (l1 != null && l1.getMap() != null) {
                    s1 = l1.getMap();
                }
                if (l2 != null && l2.getMap() != null) {
                    s2 = l2.getMap();
                }

                return s1.compareTo(s2);
            }
        };
    }
    /**
     * Hands the raw content field to the superclass's toPlainText.
     */
    public String plainTextContent() { return super.toPlainText(getContent()); }

    /**
     * Formats with the default locale's digit grouping, so 12500 becomes "12,500" under an English
     * locale. Returns null when the count is unset.
     */
    public String employeesCountInfo() {
        NumberFormat formatter = NumberFormat.getInstance();
        String result = null;
        if (number_of_employees != null) {
            result = formatter.format(number_of_employees);
        }
        return result;
    }

    public String foundingYearInfo() {
        NumberFormat formatter = NumberFormat.getInstance();
        String result = null;
        if (founding_year != null) {
            // Grouping is turned off so a year such as 1998 prints as "1998" rather than "1,998".
            formatter.setGroupingUsed(false);
            result = formatter.format(founding_year);
        }
        return result;
    }

    /**
     * These two overrides report true for every exhibitor, answering the capability checks
     * declared on DKDataObject.
     */
    @Override
    public boolean supportsAddressBook() {
        return true;
    }
    @Override
    public boolean supportsFavorite() {
        return true;
    }
    // KEEP METHODS END

    public Exhibitor() {
    }

    /**
     * Sets only the key. Every other field stays null until it is assigned or loaded.
     */
    public Exhibitor(Long id) {
        this.id = id;
    }

    /**
     * The parameter order differs from the field order: identifier comes before inside_id, and
     * parentID and mainLocationId come last. Positional callers must follow this list. The
     * resolved-key fields stay null, so the first getMain_location or getParent call loads from
     * the DAO.
     */
    public Exhibitor(Long id, String identifier, String permission, java.util.Date deleted_at, java.util.Date updated_at, String content, String country_code, String data, String config_key, String inside_id, String type, String remote_id, String search_string, String section_id, String short_title, String phone_number, String fax_number, String mobile_number, Double sort_order, String sort_string, String title, String funding_state, Integer founding_year, Integer number_of_employees, String details, Integer followers_count, String ad_keywords, Long parentID, Long mainLocationId) {
        this.id = id;
        this.inside_id = inside_id;
        this.remote_id = remote_id;
        this.identifier = identifier;
        this.permission = permission;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.content = content;
        this.country_code = country_code;
        this.title = title;
        this.type = type;
        this.short_title = short_title;
        this.details = details;
        this.data = data;
        this.config_key = config_key;
        this.sort_order = sort_order;
        this.sort_string = sort_string;
        this.search_string = search_string;
        this.fax_number = fax_number;
        this.phone_number = phone_number;
        this.mobile_number = mobile_number;
        this.section_id = section_id;
        this.funding_state = funding_state;
        this.founding_year = founding_year;
        this.number_of_employees = number_of_employees;
        this.followers_count = followers_count;
        this.ad_keywords = ad_keywords;
        this.mainLocationId = mainLocationId;
        this.parentID = parentID;
    }

    /**
     * Attaches or detaches the entity. A session enables the relation getters, and its exhibitor
     * DAO becomes myDao for delete, update and refresh. Passing null clears both, after which
     * those calls throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getExhibitorDao() : null;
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

    public String getRemote_id() {
        return remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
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

    public String getFax_number() {
        return fax_number;
    }

    public void setFax_number(String fax_number) {
        this.fax_number = fax_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getFunding_state() {
        return funding_state;
    }

    public void setFunding_state(String funding_state) {
        this.funding_state = funding_state;
    }

    public Integer getFounding_year() {
        return founding_year;
    }

    public void setFounding_year(Integer founding_year) {
        this.founding_year = founding_year;
    }

    public Integer getNumber_of_employees() {
        return number_of_employees;
    }

    public void setNumber_of_employees(Integer number_of_employees) {
        this.number_of_employees = number_of_employees;
    }

    public Integer getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    public String getAd_keywords() {
        return ad_keywords;
    }

    public void setAd_keywords(String ad_keywords) {
        this.ad_keywords = ad_keywords;
    }

    public Long getParentID() {
        return parentID;
    }

    public void setParentID(Long parentID) {
        this.parentID = parentID;
    }

    public Long getMainLocationId() {
        return mainLocationId;
    }

    public void setMainLocationId(Long mainLocationId) {
        this.mainLocationId = mainLocationId;
    }

    /** To-one relationship, loaded again whenever the key has changed. */
    public TdomLoc getMain_location() {
        // Reloads only when the cached key differs from the current foreign key. A null resolved
        // key always counts as different. That is also the state left after resolving a null
        // foreign key, so in that case a load happens on every call.
        Long __key = this.mainLocationId;
        if (main_location__resolvedKey == null || !main_location__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TdomLocDao targetDao = daoSession.getTdomLocDao();
            // The load runs outside the lock. Only the two-field update below is synchronized, so
            // the cached object and its key always change together.
            TdomLoc mainLocationNew = targetDao.load(__key);
            synchronized (this) {
                main_location = mainLocationNew;
            	main_location__resolvedKey = __key;
            }
        }
        return main_location;
    }

    /**
     * Updates the object, the foreign key and the resolved key together. The next getMain_location
     * then returns this object without querying, as long as it has a non-null id.
     */
    public void setMain_location(TdomLoc main_location) {
        synchronized (this) {
            this.main_location = main_location;
            mainLocationId = main_location == null ? null : main_location.getId();
            main_location__resolvedKey = mainLocationId;
        }
    }

    /** To-one relationship, loaded again whenever the key has changed. */
    public Exhibitor getParent() {
        // Uses the same lazy resolution as getMain_location, loading the parent by parentID
        // through the exhibitor DAO.
        Long __key = this.parentID;
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            Exhibitor parentNew = targetDao.load(__key);
            synchronized (this) {
                parent = parentNew;
            	parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    /**
     * Mirrors setMain_location: the parent's id becomes both parentID and the resolved key, or
     * null when the parent is null.
     */
    public void setParent(Exhibitor parent) {
        synchronized (this) {
            this.parent = parent;
            parentID = parent == null ? null : parent.getId();
            parent__resolvedKey = parentID;
        }
    }

    /**
     * Queries this exhibitor's job offers on every call by passing id and the extra condition to
     * the JobOffer DAO. The no-argument overload passes an empty string. The other DAO-backed
     * to-many getters below follow the same pattern with their own DAO.
     */
    public List<JobOffer> getJob_offers(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getJobOfferDao()._queryExhibitor_Job_offers(id, sqlDest);
    }

    public List<JobOffer> getJob_offers() {
        return getJob_offers("");
    }

    public synchronized void resetJob_offers() {
        job_offers = null;
    }

    public List<Address> getAddresses(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getAddressDao()._queryExhibitor_Addresses(id, sqlDest);
    }

    public List<Address> getAddresses() {
        return getAddresses("");
    }

    public synchronized void resetAddresses() {
        addresses = null;
    }

    public List<Attendee> getAttendees(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getAttendeeDao()._queryExhibitor_Attendees(id, sqlDest);
    }

    public List<Attendee> getAttendees() {
        return getAttendees("");
    }

    public synchronized void resetAttendees() {
        attendees = null;
    }

    public List<Brand> getBrands(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getBrandDao()._queryExhibitor_Brands(id, sqlDest);
    }

    public List<Brand> getBrands() {
        return getBrands("");
    }

    public synchronized void resetBrands() {
        brands = null;
    }

    /** Many-to-many relationship through the EXHIBITOR_CATEGORY join table. */
    public List<Category> getCategories(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // sqlDest must be non-null because isEmpty is called on it. An empty condition becomes "
        // 1=1 " so the trailing AND still forms valid SQL. For exhibitor 7 the clause reads
        // "EXHIBITOR_CATEGORY.EXHIBITOR_id = 7 AND  1=1 ". T refers to the queried category table.
        String newWhere = sqlDest;
        if (sqlDest.isEmpty()) {
            newWhere = " 1=1 ";
        }
        String query = "JOIN " +
                "EXHIBITOR_CATEGORY ON EXHIBITOR_CATEGORY.CATEGORY_id = T._id WHERE EXHIBITOR_CATEGORY.EXHIBITOR_id = " +
                getId() +
                " AND " + newWhere;
        // Runs the join as a raw query and returns the matching categories as a new list. Results
        // are not kept on the entity.
        return daoSession.getCategoryDao().queryRawCreate(query).list();
    }

    public List<Category> getCategories() {
        return getCategories("");
    }

    public synchronized void resetCategories() {
        categories = null;
    }

    public List<Exhibitor> getChildren(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getExhibitorDao()._queryExhibitor_Children(id, sqlDest);
    }

    public List<Exhibitor> getChildren() {
        return getChildren("");
    }

    public synchronized void resetChildren() {
        children = null;
    }

    public List<Event> getEvents(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getEventDao()._queryExhibitor_Events(id, sqlDest);
    }

    public List<Event> getEvents() {
        return getEvents("");
    }

    public synchronized void resetEvents() {
        events = null;
    }

    /** Many-to-many relationship through the EXHIBITOR_POINT_OF_INTEREST join table. */
    public List<PointOfInterest> getPoint_of_interests(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Uses the same join pattern as getCategories, here through the point-of-interest link
        // table keyed by POINT_OF_INTEREST_id.
        String newWhere = sqlDest;
        if (sqlDest.isEmpty()) {
            newWhere = " 1=1 ";
        }
        String query = "JOIN " +
                "EXHIBITOR_POINT_OF_INTEREST ON EXHIBITOR_POINT_OF_INTEREST.POINT_OF_INTEREST_id = T._id WHERE EXHIBITOR_POINT_OF_INTEREST.EXHIBITOR_id = " +
                getId() +
                " AND " + newWhere;
        return daoSession.getPointOfInterestDao().queryRawCreate(query).list();
    }

    public List<PointOfInterest> getPoint_of_interests() {
        return getPoint_of_interests("");
    }

    public synchronized void resetPoint_of_interests() {
        point_of_interests = null;
    }

    /** Many-to-many relationship through the PRODUCER_EXHIBITOR join table. */
    public List<Producer> getProducers(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Uses the same join pattern, with the link table matching PRODUCER_id against the
        // producer table's _id.
        String newWhere = sqlDest;
        if (sqlDest.isEmpty()) {
            newWhere = " 1=1 ";
        }
        String query = "JOIN " +
                "PRODUCER_EXHIBITOR ON PRODUCER_EXHIBITOR.PRODUCER_id = T._id WHERE PRODUCER_EXHIBITOR.EXHIBITOR_id = " +
                getId() +
                " AND " + newWhere;
        return daoSession.getProducerDao().queryRawCreate(query).list();
    }

    public List<Producer> getProducers() {
        return getProducers("");
    }

    public synchronized void resetProducers() {
        producers = null;
    }

    public List<Product> getProducts(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getProductDao()._queryExhibitor_Products(id, sqlDest);
    }

    public List<Product> getProducts() {
        return getProducts("");
    }

    public synchronized void resetProducts() {
        products = null;
    }

    /** Many-to-many relationship through the EXHIBITOR_TDOM_LOC join table. */
    public List<TdomLoc> getTdom_locs(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // locationsInfo and tdom_loc both call this, so each of those calls repeats the join
        // query.
        String newWhere = sqlDest;
        if (sqlDest.isEmpty()) {
            newWhere = " 1=1 ";
        }
        String query = "JOIN " +
                "EXHIBITOR_TDOM_LOC ON EXHIBITOR_TDOM_LOC.TDOM_LOC_id = T._id WHERE EXHIBITOR_TDOM_LOC.EXHIBITOR_id = " +
                getId() +
                " AND " + newWhere;
        return daoSession.getTdomLocDao().queryRawCreate(query).list();
    }

    public List<TdomLoc> getTdom_locs() {
        return getTdom_locs("");
    }

    public synchronized void resetTdom_locs() {
        tdom_locs = null;
    }

    public List<Category> getSponsored_categories(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Unlike getCategories, sponsored categories come from a DAO query keyed by this id rather
        // than from the EXHIBITOR_CATEGORY link table, so the two lists can differ.
        return daoSession.getCategoryDao()._queryExhibitor_Sponsored_categories(id, sqlDest);
    }

    public List<Category> getSponsored_categories() {
        return getSponsored_categories("");
    }

    public synchronized void resetSponsored_categories() {
        sponsored_categories = null;
    }

    public List<Interaction> getInteractions(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getInteractionDao()._queryExhibitor_Interactions(id, sqlDest);
    }

    public List<Interaction> getInteractions() {
        return getInteractions("");
    }

    public synchronized void resetInteractions() {
        interactions = null;
    }

    public List<Page> getPages(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getPageDao()._queryExhibitor_Pages(id, sqlDest);
    }

    public List<Page> getPages() {
        return getPages("");
    }

    public synchronized void resetPages() {
        pages = null;
    }

    /** Many-to-many relationship through the HOME_REGION_EXHIBITOR join table. */
    public List<BusinessRegion> getHome_regions(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Home and export regions both load BusinessRegion rows, but from separate link tables. A
        // region can therefore appear in either list independently.
        String newWhere = sqlDest;
        if (sqlDest.isEmpty()) {
            newWhere = " 1=1 ";
        }
        String query = "JOIN " +
                "HOME_REGION_EXHIBITOR ON HOME_REGION_EXHIBITOR.BUSINESS_REGION_id = T._id WHERE HOME_REGION_EXHIBITOR.EXHIBITOR_id = " +
                getId() +
                " AND " + newWhere;
        return daoSession.getBusinessRegionDao().queryRawCreate(query).list();
    }

    public List<BusinessRegion> getHome_regions() {
        return getHome_regions("");
    }

    public synchronized void resetHome_regions() {
        home_regions = null;
    }

    /** Many-to-many relationship through the EXPORT_REGION_EXHIBITOR join table. */
    public List<BusinessRegion> getExport_regions(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Same filter handling as the other joins. exportRegionsInfo reads this through the
        // no-argument overload.
        String newWhere = sqlDest;
        if (sqlDest.isEmpty()) {
            newWhere = " 1=1 ";
        }
        String query = "JOIN " +
                "EXPORT_REGION_EXHIBITOR ON EXPORT_REGION_EXHIBITOR.BUSINESS_REGION_id = T._id WHERE EXPORT_REGION_EXHIBITOR.EXHIBITOR_id = " +
                getId() +
                " AND " + newWhere;
        return daoSession.getBusinessRegionDao().queryRawCreate(query).list();
    }

    public List<BusinessRegion> getExport_regions() {
        return getExport_regions("");
    }

    public synchronized void resetExport_regions() {
        export_regions = null;
    }

    public List<Banner> getBanners(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getBannerDao()._queryExhibitor_Banners(id, sqlDest);
    }

    public List<Banner> getBanners() {
        return getBanners("");
    }

    public synchronized void resetBanners() {
        banners = null;
    }

    public List<Post> getPosts(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getPostDao()._queryExhibitor_Posts(id, sqlDest);
    }

    public List<Post> getPosts() {
        return getPosts("");
    }

    public synchronized void resetPosts() {
        posts = null;
    }

    public List<ExternalLink> getExternal_links(String sqlDest) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getExternalLinkDao()._queryExhibitor_External_links(id, sqlDest);
    }

    public List<ExternalLink> getExternal_links() {
        return getExternal_links("");
    }

    public synchronized void resetExternal_links() {
        external_links = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with a constructor must be
        // attached before it can be deleted.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        // Uses the same attachment check as delete. The DAO writes this instance's current field
        // values.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        // Uses the same attachment check. After refresh, field values come from the database, but
        // cached to-one objects stay until their keys differ from the resolved keys.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
