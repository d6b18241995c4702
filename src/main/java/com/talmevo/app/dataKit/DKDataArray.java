/*
 * Builds a SQL-style query for a list of model objects, runs it, and then sorts, sections and
 * indexes the results for display. It also drives paged online loading of the same list. fetch()
 * assembles a WHERE fragment from the category key, the configured predicate, the filter
 * predicate, the active flag and the search pattern. It sends that fragment to one of three
 * sources: an account-property ID list, a raw DAO query on a model class resolved from entityName
 * by reflection, or a relation getter invoked by reflection on the owning dataObject. The results,
 * sectionMap and scrollIndexes fields hold the outcome of the last fetch and change only when
 * fetch runs again. The filter, sort-option and search setters only store state and notify weakly
 * held observers, and online batch completion notifies them as well.
 */
package com.talmevo.app.dataKit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.App;
import com.talmevo.app.OnlineBatch;
import com.talmevo.app.interfaceKit.DeepCopyable;
import com.talmevo.app.interfaceKit.FilterPredicate;
import com.talmevo.app.interfaceKit.SortDescriptor;
import com.talmevo.app.interfaceKit.SortOption;
import com.talmevo.inflector.Inflector;

import de.bellavo.android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * size, get and iterator all delegate to the current results list, so they reflect the last fetch
 * or the list passed to the list constructor.
 */
public class DKDataArray implements Iterable<DKDataObject>, DeepCopyable<DKDataArray>, Validator, OnlineBatch.Listener {

    /**
     * Model classes are found by prefixing this package to entityName, so entityName must be a
     * simple class name inside that package.
     */
    protected static final String MODELS_PACKAGE = "com.talmevo.models.";

    /**
     * predicateFormat is both input and output. fetch overwrites it when categoryConfigKey or
     * predicateName is set, or when only a relation or accountProperty is given, and it may strip
     * a leading WHERE. validate() requires a non-empty value to start with WHERE.
     */
    public String entityName, predicateFormat, predicateName, predicateArgument, categoryConfigKey;
    public List<SortDescriptor> sortDescriptors;
    /**
     * fetch replaces this list as a whole, then shuffles or sorts it in place. The copy
     * constructor does not carry it over.
     */
    protected transient List<DKDataObject> results;

    protected String sectionKeyPath;
    public String relation;
    private String onlineRelation;
    private String scrollIndexKeyPath;

    /**
     * Owner whose relation getter is called when relation is set. While it is null, relation-based
     * fetching returns an empty list.
     */
    private DKDataObject dataObject;

    /**
     * When true, fetch shuffles results instead of sorting by comparator and building sections, so
     * sectionMap keeps its previous contents.
     */
    private boolean random;

    public String accountProperty;

    /**
     * Holds the escaped, lower-cased GLOB body built by fullTextSearch, with vowels widened to
     * accent classes. cleanSearchString keeps the escaped term with "* " separators but without
     * those classes, and it is the value online paging sends.
     */
    protected transient String searchString;
    private transient String cleanSearchString;
    private transient List<WeakReference<ContentObserver>> observers;
    /**
     * Column used by the GLOB search in fetch and the default field for the one-argument
     * fullTextSearch.
     */
    protected transient String sortField;
    private transient FilterPredicate filterPredicate;

    /**
     * Maps each section name to its objects, in first-seen order, so section order follows result
     * order.
     */
    private transient LinkedHashMap<String, List<DKDataObject>> sectionMap;
    /**
     * One label per section, in the same order as the sectionMap keys.
     */
    private transient Object[] scrollIndexes;
    private transient SortOption sortOption;
    private boolean shouldRefreshOnlineData;

    public boolean onlyActive;
    public boolean paginatedLoading;
    /**
     * Pending delayed online search. Each request replaces it, so only the last request within the
     * delay fires.
     */
    private transient DelayedAction searchBuffer;


    /**
     * String fields start as empty strings rather than null, so the isEmpty checks in fetch need
     * no null guards.
     */
    public DKDataArray() {

        results =  new ArrayList<>();
        sectionMap = new LinkedHashMap<>();

        entityName = "";
        predicateFormat = "";
        predicateName = "";
        predicateArgument = "";
        categoryConfigKey = "";

        sortDescriptors = new ArrayList<>();

        sectionKeyPath = "";
        scrollIndexKeyPath = "";

        relation = "";
        onlineRelation = "";

        dataObject = null;

        random = false;
        accountProperty = "";
        observers = new ArrayList<>();
        sortField = "sort_string";
        shouldRefreshOnlineData = false;
        onlyActive = false;
        paginatedLoading = false;
    }


    /**
     * Copies configuration only. Results, the section map and observers start empty, and sort
     * descriptors are deep copied so that editing the copy leaves the original alone. dataObject,
     * the filter, the sort option and the search state are not carried over, so a relation-based
     * copy needs setDataObject before fetch returns rows.
     */
    public DKDataArray(DKDataArray that) {

        this.results = new ArrayList<>();
        this.sectionMap = new LinkedHashMap<>();

        this.entityName = that.entityName;
        this.predicateFormat = that.predicateFormat;
        this.predicateName = that.predicateName;
        this.predicateArgument = that.predicateArgument;
        this.categoryConfigKey = that.categoryConfigKey;

        this.sortDescriptors = new ArrayList<>();
        for (SortDescriptor descriptor : that.sortDescriptors) {
            this.sortDescriptors.add(descriptor.deepCopy());
        }

        this.sectionKeyPath = that.sectionKeyPath;
        this.scrollIndexKeyPath = that.scrollIndexKeyPath;

        this.relation = that.relation;
        this.onlineRelation = that.onlineRelation;

        this.random = that.random;
        this.accountProperty = that.accountProperty;
        this.observers = new ArrayList<>();
        this.sortField = that.sortField;

        this.shouldRefreshOnlineData = that.shouldRefreshOnlineData;

        this.onlyActive = that.onlyActive;
        this.paginatedLoading = that.paginatedLoading;
    }

    /**
     * Wraps the given list as results without copying it. The string fields and sortDescriptors
     * stay null here, so accessors, iteration and observers work directly on that list.
     */
    public DKDataArray(List<DKDataObject> results) {

        this.sectionMap = new LinkedHashMap<>();
        this.results = results;
        this.observers = new ArrayList<>();
    }



    public int size() {

        return results.size();
    }

    public DKDataObject get(int position) {

        return results.get(position);
    }

    @Override
    public Iterator<DKDataObject> iterator() {

        return results.iterator();
    }

    /**
     * Works in three stages. It derives predicateFormat, appends filter, active and search
     * conditions, then dispatches to the account-property, entity-name or relation source. Finally
     * it shuffles, or sorts and builds sections. A missing model class or method returns a new
     * empty list and leaves the results field unchanged; any other exception is logged and the
     * previous results are returned.
     */
    public List<DKDataObject> fetch() {
        try {
            // A category config key takes precedence over any given predicateFormat and overwrites
            // it. The leading WHERE is left off when a relation or accountProperty is set, because
            // those sources place the fragment after their own condition or pass it to a relation
            // getter.
            if (!TextUtils.isEmpty(categoryConfigKey)) {
                StringBuilder predicateFormatBuilder = new StringBuilder();

                // check in relation to many
                if (hasToManyCategoryRelationship(entityDescription())) {
                    if (!TextUtils.isEmpty(relation) || !TextUtils.isEmpty(accountProperty)) {
                        predicateFormatBuilder.append("");
                    } else {
                        predicateFormatBuilder.append("WHERE ");
                    }
                    // To-many case: keeps rows whose id appears in the join table named by the
                    // snake-cased, upper-cased entity name plus _CATEGORY, joined to a CATEGORY
                    // row with the matching CONFIG_KEY. entityName() resolves through the
                    // relation's element type when relation is set, so the table follows the
                    // related class.
                    predicateFormatBuilder.append("T._id IN (SELECT EC.");
                    predicateFormatBuilder.append(Inflector.toSnakeCase(entityName()).toUpperCase());
                    predicateFormatBuilder.append("_ID FROM ");
                    predicateFormatBuilder.append(Inflector.toSnakeCase(entityName()).toUpperCase());
                    predicateFormatBuilder.append("_CATEGORY AS EC JOIN CATEGORY AS C ON C._ID = EC.CATEGORY_ID WHERE C.CONFIG_KEY  = '");
                    predicateFormatBuilder.append(categoryConfigKey);
                    predicateFormatBuilder.append("')");
                } else if (hasToOneCategoryRelationship(entityDescription())) {
                    if (!TextUtils.isEmpty(relation) || !TextUtils.isEmpty(accountProperty)) {
                        predicateFormatBuilder.append("");
                    } else {
                        predicateFormatBuilder.append("WHERE ");
                    }
                    // To-one case: matches the row's own CATEGORY_ID against the ids of categories
                    // that have this config key.
                    predicateFormatBuilder.append("T.CATEGORY_ID IN (");
                    predicateFormatBuilder.append("SELECT _ID FROM CATEGORY WHERE CATEGORY.CONFIG_KEY='");
                    predicateFormatBuilder.append(categoryConfigKey);
                    predicateFormatBuilder.append("')");
                } else if (hasParentCategoryRelationship(entityDescription())) {
                    if (!TextUtils.isEmpty(relation) || !TextUtils.isEmpty(accountProperty)) {
                        predicateFormatBuilder.append("");
                    } else {
                        predicateFormatBuilder.append("WHERE ");
                    }
                    // Parent case: the same match, applied to the PARENT_ID column.
                    predicateFormatBuilder.append("T.PARENT_ID IN (");
                    predicateFormatBuilder.append("SELECT _ID FROM CATEGORY WHERE CATEGORY.CONFIG_KEY='");
                    predicateFormatBuilder.append(categoryConfigKey);
                    predicateFormatBuilder.append("')");
                } else {
                    // When the class has none of the three getters, the builder stays empty and
                    // predicateFormat becomes an empty string.
                    Log.d("INVALID CategoryConfigKey configuration");
                }

                predicateFormat = predicateFormatBuilder.toString();
            } else if (!TextUtils.isEmpty(predicateFormat)) {
                // The relation and account-property sources put their own condition first, so a
                // leading WHERE is removed. Only the keyword goes, so "WHERE T.X = 1" becomes "
                // T.X = 1".
                if (!(TextUtils.isEmpty(relation) && TextUtils.isEmpty(accountProperty))) {
                    // predicate format can't start with "WHERE"
                    if (predicateFormat.startsWith("WHERE")) {
                        predicateFormat = predicateFormat.replaceFirst("WHERE", "");
                    }
                }
            } else if (!TextUtils.isEmpty(predicateName)) {
                // The value of predicateName is not read; any non-empty name selects this fixed
                // condition. begin_date holds epoch milliseconds, divided by 1000 to get seconds,
                // and the condition keeps rows starting within the next 30 minutes.
                predicateFormat = "WHERE datetime(begin_date/1000,  'unixepoch') > datetime('now') AND datetime(begin_date/1000,  'unixepoch') < datetime('now', '+30 minute')";
            } else if (!(TextUtils.isEmpty(relation) && TextUtils.isEmpty(accountProperty))) {

                // A neutral condition, so the fragment is non-empty and each later clause is
                // joined with AND.
                predicateFormat = "1=1";
            }

            // Example: with predicateFormat "WHERE T.A = 1", onlyActive set and a search for
            // "xyz", the literal becomes "WHERE T.A = 1 AND T.ACTIVE = 1 AND lower(T.sort_string)
            // GLOB '*xyz*' ".
            StringBuilder queryLiteralBuilder = new StringBuilder();
            queryLiteralBuilder.append(predicateFormat);

            // filter predicate
            if (this.filterPredicate != null && this.filterPredicate.predicateFormat != null && !this.filterPredicate.predicateFormat.isEmpty()) {
                if (queryLiteralBuilder.length() == 0) {
                    queryLiteralBuilder.append(" WHERE ");
                } else {
                    queryLiteralBuilder.append(" AND ");
                }
                queryLiteralBuilder.append(this.filterPredicate.predicateFormat);
            }

            if (this.onlyActive) {
                queryLiteralBuilder.append(queryLiteralBuilder.length() == 0  ?  "WHERE T.ACTIVE = 1" : " AND T.ACTIVE = 1");
            }

            if (searchString != null && !searchString.isEmpty()) {
                queryLiteralBuilder.append(queryLiteralBuilder.length() != 0  ?  " AND " : " WHERE ");
                // The pattern is wrapped in * wildcards and matched against the lower-cased
                // column. fullTextSearch already lower-cased the pattern, and GLOB compares
                // case-sensitively.
                queryLiteralBuilder.append("lower(T." + sortField +") GLOB '*" + searchString + "*' ");
            }

            // Dispatch order is accountProperty first, then entityName, then relation. Only the
            // entity-name branch appends ORDER BY here; the other two add their own.
            if (accountProperty != null && !accountProperty.isEmpty()) {
                results = getResultsForAccountProperty(accountProperty, queryLiteralBuilder.toString());
            } else if (entityName != null && !entityName.isEmpty()) {
                queryLiteralBuilder.append(" ").append(createOrderByClause());
                String literalQuery = queryLiteralBuilder.toString();

                Class<?> entityClass = Class.forName(MODELS_PACKAGE + entityName);

                String logLiteralQuery = String.format("----\nInvoke query %s on %s\n----", literalQuery, entityClass.getSimpleName());
                Log.d(logLiteralQuery);

                // Columns are qualified with T., the alias the raw DAO query gives the entity
                // table. The raw list is cast unchecked to data objects.
                results = (List<DKDataObject>) DKDataSource.getInstance().daoSession.getDao(entityClass).queryRawCreate(literalQuery).list();
            } else {
                results = getResultsForRelation(queryLiteralBuilder);
            }

            // A random ordering skips both comparator sorting and sectioning.
            if (random) {
                Collections.shuffle(results);
            } else {
                // Sorting must come before createSectionMap so that sections and their members
                // appear in the sorted order.
                sortCode();
                createSectionMap();
            }
        } catch (ClassNotFoundException e) {

            Log.d("Class for: " + entityName + " not found!");
            return new ArrayList<>();
        } catch (NoSuchMethodException e) {

            Log.d("Method: " + e.getMessage() + " not found!");
            return new ArrayList<>();
        } catch (Exception e) {

            Log.d("Failing PredicateFormat: " + predicateFormat);
        }
        return results;
    }

    /**
     * calculates from initial object the entity class of this data array
     * @return class of this array
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     */
    private Class<?> entityDescription() throws ClassNotFoundException, NoSuchMethodException {
        Class<?> entityDescription;
        if (relation != null && !relation.isEmpty()) {
            // Finds the relation getter that takes a query String and reads its generic return
            // type; for a List of Foo this yields Foo. dataObject must be non-null on this path.
            Method relationMethod = dataObject.getClass().getMethod("get" + StringUtils.capitalize(relation), String.class);
            ParameterizedType relationParamType = (ParameterizedType) relationMethod.getGenericReturnType();
            entityDescription = (Class) relationParamType.getActualTypeArguments()[0];
        } else {
            entityDescription = Class.forName(MODELS_PACKAGE + entityName);
        }
        return entityDescription;
    }

    /**
     * Returns null after printing the stack trace if the class or the relation getter cannot be
     * resolved.
     */
    public String entityName() {

        try {
            return entityDescription().getSimpleName();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Checks in given model class if category to many relationship available
     * @param entityDescription class holding categories
     * @return true if relationship found, false if not
     */
    private boolean hasToManyCategoryRelationship(Class<?> entityDescription) {
        try {
            // getMethod either returns a method or throws, so this is true exactly when a public
            // no-argument getCategories exists, including an inherited one.
            return entityDescription.getMethod("getCategories") != null;
        } catch (NoSuchMethodException ignored) {
        }
        return false;
    }

    /**
     * Checks in given model class if category to one relationship available
     * @param entityDescription class holding category
     * @return true if relationship found, false if not
     */
    private boolean hasToOneCategoryRelationship(Class<?> entityDescription) {
        try {
            return entityDescription.getMethod("getCategory") != null;
        } catch (NoSuchMethodException ignored) {
        }
        return false;
    }

    /**
     * Checks in given model class if category parent relationship available
     * @param entityDescription class holding category parent
     * @return true if relationship found, false if not
     */
    private boolean hasParentCategoryRelationship(Class<?> entityDescription) {
        try {
            return entityDescription.getMethod("getParent") != null;
        } catch (NoSuchMethodException ignored) {
        }
        return false;
    }

    /**
     * Tries three ways to read the relation, in order. First, a getter that takes the query
     * string. Second, a no-argument getter returning a single object, wrapped as a one-element
     * list, or an empty list if it returns null. Third, a method named exactly as the relation
     * returning a JSONArray, converted to wrappers. Each failure is logged before the next
     * attempt, and if all three fail an empty list is returned.
     */
    private List<DKDataObject> getResultsForRelation(StringBuilder queryLiteralBuilder) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

        if (dataObject == null) {

            return new ArrayList<DKDataObject>();
        }

        try {
            Method relationMethod = dataObject.getClass().getMethod("get" + StringUtils.capitalize(relation), String.class);

            ParameterizedType relationParamType = (ParameterizedType) relationMethod.getGenericReturnType();
            Class<?> entityDescription = (Class) relationParamType.getActualTypeArguments()[0];

            // ORDER BY follows the predicate, so the getter receives, for example, " T.A = 1 ORDER
            // BY LOWER(T.title) COLLATE UNICODE asc".
            queryLiteralBuilder.append(" ").append(createOrderByClause());

            String literalQuery = queryLiteralBuilder.toString();
            String logLiteralQuery = String.format("----\nInvoke %s with query %s on %s\n----", relationMethod.toString(), literalQuery, dataObject.getEntityName());
            Log.d(logLiteralQuery);

            return (List<DKDataObject>) relationMethod.invoke(dataObject, literalQuery);
        } catch (Exception e) {
            String errorMessage = String.format("on %s", dataObject.getEntityName());
            Log.e(errorMessage, e);
            try {
                // Fallback for a to-one relation whose getter takes no query.
                Method relationMethod = dataObject.getClass().getMethod("get" + StringUtils.capitalize(relation));
                DKDataObject result = (DKDataObject) relationMethod.invoke(dataObject);
                List<DKDataObject> resultList = new ArrayList<>();
                if (result != null) {
                    resultList.add(result);
                }
                return resultList;
            } catch (Exception e1) {
                Log.e(String.format("on %s", dataObject.getEntityName()), e1);
                try {
                    // Last fallback: a method named after the relation itself, whose result is
                    // cast to JSONArray.
                    Method relationMethod = dataObject.getClass().getMethod(relation);
                    return convertJsonArrayToDataObjectList((JSONArray) relationMethod.invoke(dataObject));
                } catch (Exception e2) {
                    String jsonException = String.format("Json exception on %s", dataObject.getEntityName());
                    Log.e(jsonException, e2);
                }
            }

        }

        return new ArrayList<DKDataObject>();
    }

    /**
     * Entries that are not JSON objects give null from optJSONObject and are skipped, so the
     * output can be shorter than the input.
     */
    private List<DKDataObject> convertJsonArrayToDataObjectList(JSONArray dataSet) {

        List<DKDataObject> results = new ArrayList<DKDataObject>();

        for (int k = 0; k < dataSet.length(); k++) {

            JSONObject jsonData = dataSet.optJSONObject(k);

            if (jsonData != null) {

                DKJsonWrapper dataObject = new DKJsonWrapper(jsonData);
                results.add(dataObject);
            }
        }

        return results;
    }

    /**
     * Restricts rows to the INSIDE_ID values stored for the account property, each quoted as an
     * SQL string. With a relation and an owner, the condition is passed to the relation getter.
     * Otherwise the entity's DAO is queried directly with WHERE and ORDER BY added.
     */
    private List<DKDataObject> getResultsForAccountProperty(String accountProperty, String predicateFormat) {

        List<DKDataObject> results = new ArrayList<>();

        if (!TextUtils.isEmpty(relation) && dataObject != null) {
            try {
                Method relationMethod = dataObject.getClass().getMethod("get" + StringUtils.capitalize(relation), String.class);

                List<String> idListForAccountProperty = new ArrayList<>();
                // In the relation branch only "favorite" fills the ID list, using ids stored for
                // the owner's entity name; any other property leaves it empty.
                if (accountProperty.equals("favorite")) {
                    String modelName = dataObject.getEntityName();
                    for (String id : App.userStore.favoriteIDsForModelName(modelName)) {
                        idListForAccountProperty.add("'" + id + "'");
                    }
                }

                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("T.INSIDE_ID IN (").append(StringUtils.join(idListForAccountProperty, ",")).append(")");

                queryBuilder.append(!predicateFormat.isEmpty()  ? "AND " + predicateFormat : "");
                String query = queryBuilder.toString();

                // The query is the single String argument of the relation getter. Reflection
                // failures are logged and leave results as an empty list.
                Object[] finalArgumentList = new Object[1];
                finalArgumentList[0] = query;
                results = (List<DKDataObject>) relationMethod.invoke(dataObject, finalArgumentList);
            } catch (NoSuchMethodException e) {
                Log.e("error", "Could not get relation objects", e);
            } catch (InvocationTargetException e) {
                Log.e("error", "Could not get relation objects", e);
            } catch (IllegalAccessException e) {
                Log.e("error", "Could not get relation objects", e);
            }
        }

        else {
            Class<?> entityClass = null;
            try {
                // A missing class is rethrown unchecked. fetch's general catch then logs it and
                // returns the previous results rather than an empty list.
                entityClass = Class.forName(MODELS_PACKAGE + entityName);
            } catch (ClassNotFoundException e) {

                throw new RuntimeException("Class for " + entityName + " not found!");
            }

            List<String> idListForAccountProperty = new ArrayList<>();
            // "favorite" reads stored favourite ids for entityName and "reservation" reads the
            // account's reserved ids; any other property leaves the list empty.
            if (accountProperty.equals("favorite")) {
                for (String id : App.userStore.favoriteIDsForModelName(entityName)) {
                    idListForAccountProperty.add("'" + id + "'");
                }
            } else if (accountProperty.equals("reservation")) {
                for (String id : ACAccountCentral.getInstance().reservedIds()) {
                    idListForAccountProperty.add("'" + id + "'");
                }
            }

            StringBuilder queryBuilder = new StringBuilder();

            queryBuilder.append("T.INSIDE_ID IN (").append(StringUtils.join(idListForAccountProperty, ",")).append(")");

            // WHERE is prefixed here, and the predicate's own leading "WHERE " (six characters) is
            // dropped so it can follow AND. Example: with only accountProperty set, fetch passes
            // "1=1", giving "WHERE T.INSIDE_ID IN ('7') AND 1=1" before ORDER BY.
            queryBuilder.insert(0, "WHERE ");
            if (!predicateFormat.isEmpty()) {
                queryBuilder.append(" AND ");
                String subPredicateFormat = predicateFormat.startsWith("WHERE ") ? predicateFormat.substring(6) : predicateFormat;
                queryBuilder.append(subPredicateFormat);
            }

            queryBuilder.append(" ").append(createOrderByClause());

            String literalQuery = queryBuilder.toString();
            String logLiteralQuery = String.format("----\nInvoke query %s on %s\n----", literalQuery, entityClass.getSimpleName());
            Log.d(logLiteralQuery);

            results = (List<DKDataObject>) DKDataSource.getInstance().daoSession.getDao(entityClass).queryRawCreate(literalQuery).list();
        }

        return results;
    }



    /**
     * Builds "WHERE T.INSIDE_ID = 'a' OR T.INSIDE_ID = 'b'" from the item ids, stores it as
     * predicateFormat and fetches. It then passes each fetched object its matching JSON.
     * predicateFormat stays replaced afterwards. An empty array returns before any state changes.
     */
    public void updateFromData(JSONArray data) {

        StringBuilder search = new StringBuilder();
        search.append("WHERE ");
        String conditionString = "";
        HashMap<String, JSONObject> dataToUpdate = new HashMap<>();
        int itemCount = data.length();
        if (itemCount == 0) {
            return;
        }

        for (int i = 0; i < itemCount; i++) {
            try {
                JSONObject item = data.getJSONObject(i);
                String itemId = null;
                try {
                    itemId = item.getString("id");
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
                // Falls back to "inside_id" when "id" is missing. An item with neither key is
                // stored under a null key and adds a condition against the text 'null'.
                if (itemId == null) {
                    try {
                        itemId = item.getString("inside_id");
                    } catch (JSONException ignored) {
                        ignored.printStackTrace();
                    }
                }
                dataToUpdate.put(itemId, item);
                search.append(conditionString).append("T.INSIDE_ID = ").append("'").append(itemId).append("'");
                conditionString = " OR ";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        predicateFormat = search.toString();
        fetch();
        // Objects are matched to JSON by _db_id(); an object with no entry receives null in its
        // updateFromData.
        for (DKDataObject dataToUpdateObject : results) {

            dataToUpdateObject.updateFromData(dataToUpdate.get(dataToUpdateObject._db_id()));
        }
    }

    /**
     * Groups results by the string value at the section key path, where the sort option's path
     * overrides the array's own. Each new section records one scroll label: the index-path value
     * of the section's first object, or the section name when no index path is set. When the array
     * is not sectioned, sectionMap and scrollIndexes keep their earlier contents.
     */
    protected void createSectionMap() {

        if (isSectioned()) {
            String sectionPath = sectionKeyPath;
            if (sortOption != null && sortOption.sectionKeyPath != null && !sortOption.sectionKeyPath.isEmpty()) {
                sectionPath = sortOption.sectionKeyPath;
            }

            String indexPath = scrollIndexKeyPath;
            if (sortOption != null && sortOption.scrollIndexKeyPath != null && !sortOption.scrollIndexKeyPath.isEmpty()) {
                indexPath = sortOption.scrollIndexKeyPath;
            }

            sectionMap = new LinkedHashMap<String, List<DKDataObject>>();
            List<String> sectionLabels = new ArrayList<>();

            for (DKDataObject object : results) {
                try {
                    String sectionName;
                    try {
                        // The value is read twice. A null value maps to the empty section name "",
                        // so unlabelled objects are grouped together rather than dropped.
                        if (object.valueForKeyPath(sectionPath) != null) {
                            sectionName = String.valueOf(object.valueForKeyPath(sectionPath));
                        } else {
                            sectionName = "";
                        }
                    } catch (Exception e) {
                        sectionName = (String) object.valueForKeyPath(sectionPath);
                    }

                    // without a scroll index path the section name is used as label
                    String scrollIndexName;
                    if (indexPath != null && !indexPath.isEmpty()) {
                        try {
                            scrollIndexName = String.valueOf(object.valueForKeyPath(indexPath));
                        } catch (Exception e) {
                            sectionName = (String) object.valueForKeyPath(sectionPath);
                            scrollIndexName = (String) object.valueForKeyPath(indexPath);
                        }
                    } else {
                        scrollIndexName = sectionName;
                    }

                    // A null name is reachable only through the catch branches, when the cast
                    // yields null; such objects are left out of every section.
                    if (sectionName == null) {
                        continue;
                    }

                    if (sectionMap.containsKey(sectionName)) {
                        List<DKDataObject> sectionObjects = sectionMap.get(sectionName);
                        sectionObjects.add(object);
                    } else {
                        List<DKDataObject> sectionObjects = new ArrayList<>();
                        sectionObjects.add(object);
                        sectionMap.put(sectionName, sectionObjects);
                        // A label is recorded only when a section is created. For example, section
                        // names A, A, B without an index path give scrollIndexes [A, B].
                        sectionLabels.add(scrollIndexName);
                    }

                } catch (Exception e) {
                    Log.e(e);
                }
            }
            // An index path of the literal text "null" or "nil" leaves scrollIndexes as they were
            // before this build.
            if (!"null".equals(indexPath) && !"nil".equals(indexPath)) {
                scrollIndexes = sectionLabels.toArray();
            }
        }
    }

    /**
     * For each descriptor whose selector is neither empty nor caseInsensitiveCompare:, calls the
     * no-argument method of that name on the model class of the first result. It expects a
     * Comparator and sorts with it. Collections.sort is stable, so the last such descriptor
     * decides the final order and the earlier ones break its ties.
     */
    protected void sortCode() {

        if (!results.isEmpty() && sortDescriptors != null) {

            for (SortDescriptor desc : sortDescriptors) {

                if (desc.getSortSelector() != null && !desc.getSortSelector().isEmpty() && !desc.getSortSelector().equals("caseInsensitiveCompare:")) {

                    try {
                        Class<?> entityClass = Class.forName(MODELS_PACKAGE + results.get(0).getEntityName());
                        Method comparator = entityClass.getMethod(desc.getSortSelector());
                        // The class is passed as the receiver, which reflection ignores for a
                        // static method.
                        Comparator<?> code = (Comparator<?>) comparator.invoke(entityClass);

                        Collections.sort(results, (Comparator<? super DKDataObject>) code);
                    } catch (Exception e) {
                        // Any failure is rethrown unchecked and is caught by fetch's general
                        // handler.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /**
     * When a sort option is set, its descriptors fully replace the array's own, even if they
     * produce an empty clause.
     */
    protected String createOrderByClause() {

        String clause;
        clause = evaluateSortDescriptors(sortDescriptors);
        if (sortOption != null) {
            clause = evaluateSortDescriptors(sortOption.sortDescriptors);
        }

        clause = (clause.isEmpty() ?  "" : "ORDER BY " + clause);
        Log.d(clause);
        return clause;
    }

    /**
     * Only descriptors with no selector, or with caseInsensitiveCompare:, become SQL; the rest are
     * left to sortCode. For example, title ascending then sort_order descending gives
     * "LOWER(T.title) COLLATE UNICODE asc, T.sort_order COLLATE UNICODE desc".
     */
    private String evaluateSortDescriptors(List<SortDescriptor> sortDescriptors) {
        String clause = "";
        if (sortDescriptors != null) {
            StringBuilder clauseBuilder = new StringBuilder();
            String separator = "";

            for (SortDescriptor desc : sortDescriptors) {
                if (desc.getSortSelector() != null && !desc.getSortSelector().isEmpty() && !desc.getSortSelector().equals("caseInsensitiveCompare:")) {
                    continue;
                }
                clauseBuilder.append(separator);
                // sort_order, in any letter case, is compared as stored; every other key is
                // compared lower-cased.
                if (desc.getSortKeyPath().equalsIgnoreCase("sort_order")) {
                    clauseBuilder.append("T.");
                    clauseBuilder.append(desc.getSortKeyPath());
                } else {
                    clauseBuilder.append("LOWER(T.");
                    clauseBuilder.append(desc.getSortKeyPath());
                    clauseBuilder.append(")");
                }
                clauseBuilder.append(" COLLATE UNICODE ");
                clauseBuilder.append(desc.isAscending() ? "asc" : "desc");
                separator = ", ";
            }
            clause = clauseBuilder.toString();
        }
        return clause;
    }

    /**
     * Returns the live list rather than a copy, so changes by the caller show up in size, get and
     * iteration.
     */
    public List<DKDataObject> getResults() {

        return results;
    }

    public LinkedHashMap<String, List<DKDataObject>> getSectionMap() {

        return sectionMap;
    }

    /**
     * Null until a sectioned fetch has run.
     */
    public Object[] getScrollIndexes() {
        return scrollIndexes;
    }

    /**
     * Sectioned when either the array's own section path or the sort option's path is non-empty.
     */
    public boolean isSectioned() {

        return !(sectionKeyPath == null || sectionKeyPath.isEmpty()) || !(sortOption == null || sortOption.sectionKeyPath == null || sortOption.sectionKeyPath.isEmpty());
    }

    public void setDataObject(DKDataObject dataObject) {

        this.dataObject = dataObject;
    }

    @Override
    public DKDataArray deepCopy() {

        return new DKDataArray(this);
    }

    /**
     * Only stores the filter and notifies observers; it takes effect on the next fetch.
     */
    public void setFilterPredicate(FilterPredicate filterPredicate) {
        this.filterPredicate = filterPredicate;
        notifyObservers();
    }

    public boolean searchOrFilterIsActive() {
        return filterPredicate != null  || searchIsActive();
    }

    /**
     * The option changes the ORDER BY and the section and index paths on the next fetch.
     */
    public void setSortOption(SortOption sortOption) {
        this.sortOption = sortOption;
        notifyObservers();
    }

    public interface ContentObserver {
        public void onDataArrayContentChanged();
    }

    /**
     * Observers are held weakly, so registering does not keep them alive. Registering the same
     * instance again returns false.
     */
    public boolean registerContentObserver(ContentObserver contentObserver) {

        for (WeakReference<ContentObserver> contentObserverRef : observers) {

            ContentObserver observer = contentObserverRef.get();
            if (observer != null && observer == contentObserver) {

                return false;
            }
        }

        observers.add(new WeakReference<>(contentObserver));

        return true;
    }

    /**
     * Iterates over a copy so that removing the match does not disturb the loop.
     */
    public boolean unregisterContentObserver(ContentObserver contentObserver) {

        for (WeakReference<ContentObserver> contentObserverRef : new ArrayList<>(observers)) {

            ContentObserver observer = contentObserverRef.get();
            if (observer != null && observer == contentObserver) {

                observers.remove(contentObserverRef);
                return true;
            }
        }

        return false;
    }

    /**
     * Works on a copy, so observers may register or unregister during their callback. References
     * whose observers have been collected are pruned here.
     */
    protected void notifyObservers() {

        List<WeakReference<ContentObserver>> refList = new ArrayList<>(observers);

        for (WeakReference<ContentObserver> contentObserverRef : refList) {

            ContentObserver obslist = contentObserverRef.get();
            if (obslist != null) {

                obslist.onDataArrayContentChanged();
            } else {

                observers.remove(contentObserverRef);
            }
        }
    }

    public void refreshContent() {
        notifyObservers();
    }

    public void fullTextSearch(String searchString) {
        fullTextSearch(sortField, searchString);
    }

    /**
     * Stores sortField even when the search is empty. Quotes are doubled for the SQL literal, and
     * cleanSearchString is taken with spaces turned into "* ". The term is then lower-cased,
     * vowels are widened to accent classes, and * and ? become single-character classes before
     * spaces become "* ". Example: "Max Cafe" gives "m[aáàäâã]x* c[aáàäâã]f[eéèëê]", while
     * cleanSearchString is "Max* Cafe".
     */
    public void fullTextSearch(String sortField, String searchString) {
        this.sortField = sortField;
        if (!searchString.isEmpty()) {
            searchString = searchString.trim();
            this.searchString = searchString;
            this.searchString = this.searchString.replace("'", "''");
            this.searchString = this.searchString.replace("\"", "\"\"");
            this.cleanSearchString = this.searchString.replace(" ", "* ");

            this.searchString = this.searchString.toLowerCase();
            this.searchString = this.searchString.replaceAll("[aáàäâã]", "\\[aáàäâã\\]");
            this.searchString = this.searchString.replaceAll("[eéèëê]", "\\[eéèëê\\]");
            this.searchString = this.searchString.replaceAll("[iíìî]", "\\[iíìî\\]");
            this.searchString = this.searchString.replaceAll("[oóòöôõ]", "\\[oóòöôõ\\]");
            this.searchString = this.searchString.replaceAll("[uúùüû]", "\\[uúùüû\\]");

            this.searchString = this.searchString.replace("*", "[*]");
            this.searchString = this.searchString.replace("?", "[?]");
            this.searchString = this.searchString.replace(" ", "* ");

            notifyObservers();
        } else {
            clearFullTextSearch();
        }
    }

    /**
     * Debounces online search. Each call cancels any pending request and schedules loadFirstBatch
     * as a search one second later on the main thread. The runnable then clears its own reference.
     */
    public void requestOnlineSearch(final DataApiClient.AuthenticationUI authUi) {
        cancelSearchBuffer();

        searchBuffer = new DelayedAction(new Runnable() {
            @Override
            public void run() {
                loadFirstBatch(authUi, true);
                cancelSearchBuffer();
            }
        }, 1000);
    }

    private void cancelSearchBuffer() {
        if (searchBuffer != null) {
            searchBuffer.cancel();
            searchBuffer = null;
        }
    }

    /**
     * Resets both search strings and drops any pending online search before notifying observers.
     */
    public void clearFullTextSearch() {
        this.searchString = "";
        this.cleanSearchString = "";
        cancelSearchBuffer();
        notifyObservers();
    }

    public  boolean searchIsActive() {
        return !TextUtils.isEmpty(this.searchString);
    }

    /**
     * Throws instead of returning false, so a malformed predicate stops the caller.
     */
    @Override
    public boolean validate() {
        if (predicateFormat != null && !predicateFormat.isEmpty() && !predicateFormat.startsWith("WHERE")) {
            throw new RuntimeException(String.format("predicate format must start with WHERE on: %s", predicateFormat));
        }
        return true;
    }

    /**
     * Reads a title from the first result, in step with fetch's category cases: for to-many, the
     * title of the category whose config_key matches; for to-one, category.title; for parent,
     * parent.title. Returns null when results are empty or nothing matches. The default key is an
     * empty string, not null, so the lookup runs even with no key configured.
     */
    public String title() {
        String title = null;

        // load class
        Class<?> entityDescription = null;
        try {
            entityDescription = entityDescription();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // check for configKey relation and find title
        if (this.categoryConfigKey != null) {
            if (hasToManyCategoryRelationship(entityDescription)) {
                if (size() > 0) {
                    DKDataObject category = null;
                    List<DKDataObject> categories = (List<DKDataObject>) this.get(0).valueForKeyPath("categories");
                    for (DKDataObject categoryInList : categories) {
                        if (this.categoryConfigKey.equals(categoryInList.valueForKeyPath("config_key"))) {
                            category = categoryInList;
                            break;
                        }
                    }
                    if (category != null) {
                        title = (String) category.valueForKeyPath("title");
                    }
                }
            } else if (hasToOneCategoryRelationship(entityDescription)) {
                if (size() > 0) {
                    title = (String) this.get(0).valueForKeyPath("category.title");
                }
            } else if (hasParentCategoryRelationship(entityDescription)) {
                if (size() > 0) {
                    title = (String) this.get(0).valueForKeyPath("parent.title");
                }
            }
        }

        return title;
    }

    public void refreshOnlineData() {
        new DKDataApiClient().getOnlineData(this);
    }

    private boolean hasOnlineRelation() {
        return !TextUtils.isEmpty(onlineRelation) && dataObject != null;
    }

    public boolean isDefinedThroughRelationship() {
        return !TextUtils.isEmpty(relation) && dataObject != null;
    }

    public boolean isDefinedThroughEntityName() {
        return !TextUtils.isEmpty(entityName);
    }

    public DKDataObject getDataObject() {
        return dataObject;
    }

    /**
     * Expects the items under "data" and merges them into matching local objects through
     * updateFromData, which also replaces predicateFormat.
     */
    public void refreshWithData(JSONObject data, boolean append) {

        try {
            JSONArray dataArray = data.getJSONArray("data");
            updateFromData(dataArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Paging state is queried by route, property scope, sort descriptors and cleanSearchString, so
     * a search change points at different paging state.
     */
    public boolean hasNextPage() {
        return App.getContext().getOnlineDataClient().hasNextPage(route(),
                propertyScope(), sortDescriptors, cleanSearchString);
    }

    public int recentlyLoadedCount() {
        return App.getContext().getOnlineDataClient().recentlyLoadedCount(route(), propertyScope(), sortDescriptors, cleanSearchString);
    }

    /**
     * Searches always request a batch without checking hasNextPage. The true flag marks a
     * follow-up batch, where loadFirstBatch passes false.
     */
    public void loadNextBatch(final DataApiClient.AuthenticationUI authUi, boolean isSearch) {
        if (!isSearch) {
            if (!hasNextPage()) {
                return;
            }
        }

        App.getContext().getOnlineDataClient()
                .fetch(authUi, route(), propertyScope(), isSearch, true, sortDescriptors, cleanSearchString, this);
    }

    public void loadFirstBatch(final DataApiClient.AuthenticationUI authUi, boolean isSearch) {
        App.getContext().getOnlineDataClient()
                .fetch(authUi, route(), propertyScope(), isSearch, false, sortDescriptors, cleanSearchString, this);
    }

    private String propertyScope() {
        if (!isDefinedThroughRelationship()) {
            return !hasOnlineRelation() ? "online_properties" : "online_properties";
        }
        return "online_properties";
    }

    /**
     * With an online relation, the route is "profile" for the current user or the owner's detail
     * route, then "/" and onlineRelation; for example, the current user with "friends" gives
     * "profile/friends". A plain relation is built the same way. Otherwise it is the mapped API
     * name of entityName, or null.
     */
    private String route() {
        if (hasOnlineRelation()) {
            String path = "profile";
            if (!dataObject.isCurrentUser()) {
                path = dataObject.detailRouteName();
            }
            path += "/";
            return path + onlineRelation;
        } else if (isDefinedThroughRelationship() && dataObject != null) {
            String path = "profile";
            if (!dataObject.isCurrentUser()) {
                path = dataObject.detailRouteName();
            }
            path += "/";
            return path + relation;
        } else {
            return isDefinedThroughEntityName() ? App.getContext().getMapper().getApiEntityName(entityName) : null;
        }
    }

    @Override
    public void onProgressUpdate(float progress) {
    }

    /**
     * Notifies observers whether or not the batch succeeded, so they can fetch again.
     */
    @Override
    public void onCompletion(boolean success, String message) {
        notifyObservers();
    }

    /**
     * Posts its runnable to a main-looper handler on construction, so it runs on the main thread
     * after the given delay in milliseconds. cancel removes it only if it has not yet run.
     */
    public class DelayedAction {

        private Handler _handler = new Handler(Looper.getMainLooper());
        private Runnable _runnable;

        public DelayedAction(Runnable runnable, long delay) {
            _runnable = runnable;
            _handler.postDelayed(_runnable, delay);
        }

        public void cancel() {
            if (_handler != null && _runnable != null) {
                _handler.removeCallbacks(_runnable);
            }
        }
    }
}
