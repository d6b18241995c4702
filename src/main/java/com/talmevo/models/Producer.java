/*
 * Represents a producer row as a DAO-backed entity: scalar columns held in fields, relations
 * fetched on demand through the attached DaoSession, and display helpers built from those values.
 * __setDaoSession must run before any relation getter or delete/update/refresh, because each of
 * them throws DaoException while the session or DAO is null. Some relations use generated per-DAO
 * query methods keyed by id, while categories, authored and performed events, event groups and
 * exhibitors use raw SQL joins through link tables. The address helpers read a JSON array from the
 * inherited valueForKeyPath("addresses") and format its entries into names, address blocks and
 * phone lists.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.bellavo.android.util.Log;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "PRODUCER".
 */
public class Producer extends DKDataObject {

    /**
     * Primary key; the relation queries below use it to select this producer's rows, either passed
     * to the generated query or concatenated into the raw join SQL.
     */
    private Long id;
    private String identifier;
    private Date deleted_at;
    private Date updated_at;
    private String academic_title;
    private String content;
    private String country_code;
    private String country_name;
    private String data;
    private String first_name;
    private String config_key;
    private String inside_id;
    private String type;
    private String job_description;
    private String last_name;
    private String fax_number;
    private String mobile_number;
    private String phone_number;
    private String remote_id;
    private String search_string;
    private String section_id;
    private Double sort_order;
    private String sort_string;
    private String company;
    private Integer followers_count;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProducerDao myDao;

    private List<JobOffer> job_offers;
    private List<Address> addresses;
    private List<Category> categories;
    private List<Event> authored_events;
    private List<Event> performed_events;
    private List<EventGroup> event_groups;
    private List<Exhibitor> exhibitors;
    private List<Product> products;
    private List<Post> posts;

    public Producer() {
    }

    public Producer(Long id) {
        this.id = id;
    }

    /**
     * Assigns every column in field order, so a caller must pass values in exactly this order.
     */
    public Producer(Long id, String identifier, Date deleted_at, Date updated_at, String academic_title, String content, String country_code, String country_name, String data, String first_name, String config_key, String inside_id, String type, String job_description, String last_name, String fax_number, String mobile_number, String phone_number, String remote_id, String search_string, String section_id, Double sort_order, String sort_string, String company, Integer followers_count) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.academic_title = academic_title;
        this.content = content;
        this.country_code = country_code;
        this.country_name = country_name;
        this.data = data;
        this.first_name = first_name;
        this.config_key = config_key;
        this.inside_id = inside_id;
        this.type = type;
        this.job_description = job_description;
        this.last_name = last_name;
        this.fax_number = fax_number;
        this.mobile_number = mobile_number;
        this.phone_number = phone_number;
        this.remote_id = remote_id;
        this.search_string = search_string;
        this.section_id = section_id;
        this.sort_order = sort_order;
        this.sort_string = sort_string;
        this.company = company;
        this.followers_count = followers_count;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Deriving myDao from the session keeps the two in step: passing null detaches both, after
        // which relation getters and active-entity calls throw.
        myDao = daoSession != null ? daoSession.getProducerDao() : null;
    }

    /**
     * Overrides DKDataObject's getter so shared code can read the key without knowing the concrete
     * type.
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

    public Date getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(Date deleted_at) {
        this.deleted_at = deleted_at;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }

    public String getAcademic_title() {
        return academic_title;
    }

    public void setAcademic_title(String academic_title) {
        this.academic_title = academic_title;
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

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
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

    public String getJob_description() {
        return job_description;
    }

    public void setJob_description(String job_description) {
        this.job_description = job_description;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFax_number() {
        return fax_number;
    }

    public void setFax_number(String fax_number) {
        this.fax_number = fax_number;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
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

    /**
     * Also overrides DKDataObject, exposing the sort order to shared sorting code.
     */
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Integer getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    public List<JobOffer> getJob_offers(String order) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The order string goes straight to the generated query; the no-argument overload passes
        // an empty string.
        return daoSession.getJobOfferDao()._queryProducer_Job_offers(id, order);
    }

    public List<JobOffer> getJob_offers() {
        return getJob_offers("");
    }

    public synchronized void resetJob_offers() {
        job_offers = null;
    }

    public List<Address> getAddresses(String order) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getAddressDao()._queryProducer_Addresses(id, order);
    }

    public List<Address> getAddresses() {
        return getAddresses("");
    }

    public synchronized void resetAddresses() {
        addresses = null;
    }

    /**
     * Queries the categories through the PRODUCER_CATEGORY join table;
     * an empty argument matches all rows.
     */
    public List<Category> getCategories(String order)
    {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Despite its name, the argument is a WHERE fragment ANDed onto the join, not an ordering;
        // an empty argument becomes " 1=1 " so the trailing AND stays valid. With getId() 7 and
        // "", the tail reads "WHERE PRODUCER_CATEGORY.PRODUCER_id = 7 AND  1=1 ". A null argument
        // throws NullPointerException from isEmpty.
        String where = order.isEmpty() ? " 1=1 " : order;
        String sql =
                "JOIN " + "PRODUCER_CATEGORY" + " ON " + "PRODUCER_CATEGORY" + "." + "CATEGORY_id" + " = " + "T._id" 
                + " WHERE " + "PRODUCER_CATEGORY" + "." + "PRODUCER_id" + " = " + getId() + " AND " + where;

        // queryRawCreate supplies the SELECT over the category table aliased T, which is why the
        // join refers to T._id.
        Query<Category> query = daoSession.getCategoryDao().queryRawCreate(sql);
        return query.list();
    }

    public List<Category> getCategories() {
        return getCategories("");
    }

    public synchronized void resetCategories() {
        categories = null;
    }

    public List<Event> getAuthored_events(String order)
    {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        String where = order.isEmpty() ? " 1=1 " : order;
        // Same raw-join pattern as getCategories, but through the AUTHOR_EVENT link table, so only
        // events this producer authored are returned.
        String sql =
                "JOIN " + "AUTHOR_EVENT" + " ON " + "AUTHOR_EVENT" + "." + "EVENT_id" + " = " + "T._id" 
                + " WHERE " + "AUTHOR_EVENT" + "." + "PRODUCER_id" + " = " + getId() + " AND " + where;

        Query<Event> query = daoSession.getEventDao().queryRawCreate(sql);
        return query.list();
    }

    public List<Event> getAuthored_events() {
        return getAuthored_events("");
    }

    public synchronized void resetAuthored_events() {
        authored_events = null;
    }

    public List<Event> getPerformed_events(String order)
    {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        String where = order.isEmpty() ? " 1=1 " : order;
        // Same pattern via PERFORMER_EVENT; an event linked in both tables appears in both lists.
        String sql =
                "JOIN " + "PERFORMER_EVENT" + " ON " + "PERFORMER_EVENT" + "." + "EVENT_id" + " = " + "T._id" 
                + " WHERE " + "PERFORMER_EVENT" + "." + "PRODUCER_id" + " = " + getId() + " AND " + where;

        Query<Event> query = daoSession.getEventDao().queryRawCreate(sql);
        return query.list();
    }

    public List<Event> getPerformed_events() {
        return getPerformed_events("");
    }

    public synchronized void resetPerformed_events() {
        performed_events = null;
    }

    public List<EventGroup> getEvent_groups(String order)
    {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        String where = order.isEmpty() ? " 1=1 " : order;
        // Same pattern via PRODUCER_EVENT_GROUP, matching on EVENT_GROUP_id.
        String sql =
                "JOIN " + "PRODUCER_EVENT_GROUP" + " ON " + "PRODUCER_EVENT_GROUP" + "." + "EVENT_GROUP_id" + " = " + "T._id"
                + " WHERE " + "PRODUCER_EVENT_GROUP" + "." + "PRODUCER_id" + " = " + getId() + " AND " + where;

        Query<EventGroup> query = daoSession.getEventGroupDao().queryRawCreate(sql);
        return query.list();
    }

    public List<EventGroup> getEvent_groups() {
        return getEvent_groups("");
    }

    public synchronized void resetEvent_groups() {
        event_groups = null;
    }

    public List<Exhibitor> getExhibitors(String order)
    {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        String where = order.isEmpty() ? " 1=1 " : order;
        // Same pattern via PRODUCER_EXHIBITOR; getExhibitorProducts relies on this through the
        // no-argument overload.
        String sql =
                "JOIN " + "PRODUCER_EXHIBITOR" + " ON " + "PRODUCER_EXHIBITOR" + "." + "EXHIBITOR_id" + " = " + "T._id"
                + " WHERE " + "PRODUCER_EXHIBITOR" + "." + "PRODUCER_id" + " = " + getId() + " AND " + where;

        Query<Exhibitor> query = daoSession.getExhibitorDao().queryRawCreate(sql);
        return query.list();
    }

    public List<Exhibitor> getExhibitors() {
        return getExhibitors("");
    }

    public synchronized void resetExhibitors() {
        exhibitors = null;
    }

    public List<Product> getProducts(String order) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Uses the generated query on the product DAO, like job offers and addresses, rather than
        // a link-table join.
        return daoSession.getProductDao()._queryProducer_Products(id, order);
    }

    public List<Product> getProducts() {
        return getProducts("");
    }

    public synchronized void resetProducts() {
        products = null;
    }

    public List<Post> getPosts(String order) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getPostDao()._queryProducer_Posts(id, order);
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

    public String name()
    {
        // An empty or null first name yields only the last name; otherwise both are joined by one
        // space, with last_name concatenated as it stands.
        if (first_name == null || first_name.length() == 0)
            return last_name;
        return first_name + " " + last_name;
    }

    /**
     * Both the title and the search text are the same value that name() builds.
     */
    public String title() { return name(); }

    @Override
    public String getSearchText() { return name(); }

    @Override
    public boolean supportsAddressBook() { return true; }

    @Override
    public boolean supportsFavorite() { return true; }

    public String fullName()
    {
        // appendIfPresent prepends its first argument, so each step puts a part in front: last
        // "B", first "A", title "Dr." gives "A B" and then "Dr. A B".
        String result = this.last_name;
        result = this.appendIfPresent(this.first_name, result);
        result = this.appendIfPresent(this.academic_title, result);

        return result;
    }

    public String firstNameLastName()
    {
        // Starts from the last name but prepends the first name, so the result reads "first last".
        String result = this.last_name;
        return this.appendIfPresent(this.first_name, result);
    }

    public String firstNameWithTitle()
    {
        // When first_name is null the title is dropped as well and null is returned, because
        // appendIfPresent returns its second argument unchanged.
        return this.appendIfPresent(this.academic_title, this.first_name);
    }

    private String appendIfPresent(String first, String second)
    {
        // Returns second untouched when first is null or empty or second is null; otherwise
        // returns "first second" with one space.
        return (first == null || second == null || first.isEmpty()) ? second : String.format("%s %s", first, second);
    }

    public JSONObject firstAddress()
    {
        return this.addressForIndex(0);
    }

    public String firstCompleteAddress()
    {
        return this.completeAddress(firstAddress());
    }

    public JSONArray firstPhoneNumbers()
    {
        return this.phoneNumbersForAddress(firstAddress());
    }

    public JSONObject secondAddress()
    {
        return this.addressForIndex(1);
    }

    public String secondCompleteAddress()
    {
        return this.completeAddress(secondAddress());
    }

    public JSONArray secondPhoneNumbers()
    {
        return this.phoneNumbersForAddress(secondAddress());
    }

    private JSONObject addressForIndex(int index)
    {
        // This local shadows the addresses relation field; the JSON array comes from the inherited
        // key path, and a value of another type would throw ClassCastException at this cast.
        JSONArray addresses = (JSONArray) this.valueForKeyPath("addresses");
        JSONObject result = null;

        // An index past the end, or a missing array, yields null rather than an exception; a
        // JSONException on a non-object entry is swallowed and also yields null.
        if (addresses != null && addresses.length() > index)
        {
            try
            {
                result = addresses.getJSONObject(index);
            }
            catch (JSONException e) { }
        }

        return result;
    }

    private JSONArray phoneNumbersForAddress(JSONObject address)
    {
        JSONArray result = null;

        // A null address makes has() throw NullPointerException, which is caught, leaving result
        // null.
        try
        {
            // This try - catch approach is used since the address object might be nil in this case.
            if (address.has("phone_numbers"))
            {
                result = address.optJSONArray("phone_numbers");
            }
        }
        catch (NullPointerException e) { }

        // Falling back to an empty array means callers always get a non-null array, even for a
        // missing address or a non-array value.
        if (result == null)
        {
            result = new JSONArray();
        }

        return result;
    }

    private String completeAddress(JSONObject address)
    {
        // Builds a newline-separated block, then trims it and turns newlines into <br/>. Street
        // "Main 1", postal code "10115", locality "Berlin", country "DE" gives "Main 1<br/>10115
        // Berlin<br/>Germany" in an English default locale.
        String result = "";

        if (address != null)
        {
            try {
                if (address.has("street"))
                {
                    result = this.appendDetail(address.getString("street"), result);
                }

                if (address.has("extended_address"))
                {
                    JSONArray extendedAddress = address.getJSONArray("extended_address");
                    for (int j = 0; j < extendedAddress.length(); j++)
                    {
                        result = this.appendDetail(extendedAddress.getString(j), result);
                    }
                }

                // Postal code and locality share one line only when both keys exist; otherwise
                // each present one gets its own line, locality first.
                if (address.has("locality") && address.has("postal_code"))
                {
                    String postalLocality = address.getString("postal_code") + " " + address.getString("locality");

                    result = this.appendDetail(postalLocality, result);
                }
                else
                {
                    if (address.has("locality"))
                    {
                        result = this.appendDetail(address.getString("locality"), result);
                    }

                    if (address.has("postal_code"))
                    {
                        result = this.appendDetail(address.getString("postal_code"), result);
                    }
                }

                if (address.has("country_code"))
                {
                    String countryCode = address.getString("country_code");

                    // The country name follows the device's default locale, so the same code can
                    // render differently on different devices.
                    result = this.appendDetail(new Locale("", countryCode).getDisplayCountry(), result);
                }

                result = result.trim();

                result = result.replace("\n", "<br/>");
            }
            catch (JSONException e)
            {
                // On a JSON error, such as a non-array extended_address, the parts built so far
                // are returned without trimming or <br/> conversion.
                Log.e(e);
            }
        }
        else
        {
            // A missing address gives null rather than an empty string, so callers can tell the
            // two cases apart.
            result = null;
        }

        return result;
    }

    private String appendDetail(String detail, String target)
    {
        String result = target;

        // Empty details are skipped, so absent parts leave no blank lines; a newline is added only
        // when the detail lacks a trailing one.
        if (detail.length() > 0)
        {
            result += detail;

            if (!detail.endsWith("\n"))
            {
                result += "\n";
            }
        }

        return result;
    }

    public String countryName()
    {
        String countryCode = getCountry_code();
        // A null or empty country code gives an empty string rather than null.
        if (countryCode != null && !countryCode.isEmpty()) {
            return new Locale("", countryCode).getDisplayCountry();
        }
        return "";
    }

    public String firstAddressCityAndCountry()
    {
        // The country comes from this producer's own country_code column, not from the address,
        // and the city is prepended only when the first address has a non-empty locality. Locality
        // "Berlin" with code "DE" gives "Berlin, Germany"; with no code it gives "Berlin, ".
        String result = countryName();

        try
        {
            JSONObject firstAddress = this.firstAddress();
            if (firstAddress != null && firstAddress.has("locality"))
            {
                String city = firstAddress.getString("locality");

                if (!city.isEmpty())
                    result = String.format("%s, %s", city, result);
            }
        } catch (JSONException e) {
            Log.e(e);
        }

        return result;
    }

    public List<Product> getExhibitorProducts() {
        return getExhibitorProducts("");
    }

    public List<Product> getExhibitorProducts(String param_id) {
        // The HashSet merges a product reached through several exhibitors into one entry, using
        // whatever equality Product defines; the returned list has no defined order.
        Set<Product> products = new HashSet<>();
        // Uses the unfiltered exhibitor query, so this also throws DaoException while detached.
        List<Exhibitor> exhibitors =getExhibitors();

        for(int i = 0; i < exhibitors.size(); i++)
        {
            Exhibitor exhibitor = exhibitors.get(i);
            List<Product> exhibitor_products = exhibitor.getProducts(param_id);
            for(int j = 0; j < exhibitor_products.size(); j++) {
                Product product = exhibitor_products.get(j);
                products.add(product);
            }
        }

        return new ArrayList<Product>(products);
    }

    /** Shortcut for firstPhoneNumbers() */
    public JSONArray getPhone_numbers()
    {
        // Inherits the non-null guarantee of phoneNumbersForAddress, so a producer without
        // addresses gets an empty array.
        return firstPhoneNumbers();
    }

    /** Shortcut for getPhone_numbers() */
    public JSONArray phone_numbers()
    {
        return getPhone_numbers();
    }

    public String plainTextContent() {
        // Conversion is delegated to the inherited toPlainText on the raw content column.
        return super.toPlainText(content);
    }

}
