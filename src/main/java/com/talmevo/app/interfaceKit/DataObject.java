/*
 * Describes how to locate one DKDataObject and how to refresh it online. getDKDataObject resolves
 * it through a relation on internDataObject, through internDataObject itself, or through a
 * DKDataArray query built from predicateFormat, configKey, the current user or insideId, taking
 * the first row. loadOnlineData asks the online client to fetch the matching API route. When the
 * batch completes, onCompletion notifies the one registered ConfigObserver. internDataObject must
 * be set beforehand for the relation and current-object modes.
 */
package com.talmevo.app.interfaceKit;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.talmevo.app.AndroidOnlineDataClient;
import com.talmevo.app.App;
import com.talmevo.app.OnlineBatch;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DataApiClient;

public class DataObject implements DeepCopyable<DataObject>, OnlineBatch.Listener {

    public String entityName;
    public String predicateFormat;
    public String configKey;
    public String relation;
    public String insideId;
    public boolean currentDataObject;
    public boolean shouldRefreshOnlineData;
    public boolean onlyActive = false;
    public String currentUser;
    public AuthenticationRecovery authenticationRecovery;

    /**
     * The context object for the relation and currentDataObject modes; deepCopy does not carry it
     * over.
     */
    public DKDataObject internDataObject = null;

    /**
     * Chooses how loadOnlineData handles authentication. SerializedName maps the JSON names, and
     * only AuthenticationUI changes behavior here, by passing the activity to fetch.
     */
    public enum AuthenticationRecovery {
        @SerializedName("None")
        None(0),
        @SerializedName("RefreshToken")
        RefreshToken(1),
        @SerializedName("AuthenticationUI")
        AuthenticationUI(2);

        private final int value;

        public int getValue() {
            return value;
        }

        private AuthenticationRecovery(int value) {
            this.value = value;
        }
    }

    public DataObject() {
    }

    /**
     * Copies every public field except shouldRefreshOnlineData and internDataObject, which keep
     * their defaults (false and null). The observer is not copied either.
     */
    protected DataObject(DataObject other) {
        this.entityName = other.entityName;
        this.predicateFormat = other.predicateFormat;
        this.configKey = other.configKey;
        this.relation = other.relation;
        this.insideId = other.insideId;
        this.currentDataObject = other.currentDataObject;
        this.onlyActive = other.onlyActive;
        this.currentUser = other.currentUser;
        this.authenticationRecovery = other.authenticationRecovery;
    }

    public DKDataObject getDKDataObject() {

        DKDataObject data = null;
        // The relation mode is checked first because both it and the currentDataObject mode depend
        // on internDataObject.
        if (isDefinedThroughRelationship()) {
            data = (DKDataObject) internDataObject.valueForKeyPath(relation);
        } else if (isDefinedThroughCurrentDataObject()) {
            data = internDataObject;
        } else {
            DKDataArray array = new DKDataArray();

            array.onlyActive = this.onlyActive;

            // Predicate precedence is explicit predicateFormat, then configKey, then the current
            // user, then insideId. When none applies, DKDataArray keeps its own default predicate.
            if (this.predicateFormat != null) {
                array.predicateFormat = predicateFormat;
            } else if (configKey != null) {
                // Example: configKey a'b becomes WHERE T.CONFIG_KEY  = 'a''b'.
                array.predicateFormat = String.format("WHERE T.CONFIG_KEY  = '%s'", escapeSqlLiteral(configKey));
            } else if (isDefinedThroughCurrentUser()) {
                String id = App.getContext().getAuthenticationManager()
                        .currentUserInsideId();
                // Overwrites the field itself and not just the query, so "User" stays on this
                // object afterwards.
                entityName = "User";

                array.predicateFormat = String.format("WHERE T.INSIDE_ID = '%s'", escapeSqlLiteral(id));
            } else if (isDefinedThroughId()) {
                array.predicateFormat = String.format("WHERE T.INSIDE_ID = '%s'", escapeSqlLiteral(insideId));
            }

            array.entityName = entityName;

            array.fetch();
            // Only the first matching row is used; no match yields null.
            data = (array.size() > 0) ? array.get(0) : null;
        }

        return data;
    }

    // doubles single quotes so a value cannot end the quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // A null value passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public DataObject deepCopy() {
        return new DataObject(this);
    }

    /**
     * The activity reaches fetch only in AuthenticationUI mode, and every other mode passes null.
     * This object is the completion listener in both cases.
     */
    public void loadOnlineData(DataApiClient.AuthenticationUI activity) {

        AndroidOnlineDataClient client = App.getContext().getOnlineDataClient();

        if (authenticationRecovery == AuthenticationRecovery.AuthenticationUI) {
            client.fetch(activity, route(), "schema_properties", true, false, null, null, this);
        } else {
            client.fetch(null, route(), "schema_properties", true, false, null, null, this);
        }
    }

    @Override
    public void onProgressUpdate(float ratio) {
    }

    /**
     * Success and failure both notify the observer, and errorMessage is not passed on.
     */
    @Override
    public void onCompletion(boolean success, String errorMessage) {

        if (observer != null) {
            observer.onConfigChange();
        }
    }

    /**
     * Holds at most one observer; registering a new one replaces the previous one.
     */
    private ConfigObserver observer;

    public void registerObserver(ConfigObserver observer) {
        this.observer = observer;
    }

    public void removeObserver() {
        observer = null;
    }


    /**
     * Route precedence is relation, then entity plus insideId through the mapper's API entity
     * name, then "profile" for the current user, then the current object's detail route. The
     * result is an empty string when none applies. E.g. relation "items" on an object whose detail
     * route is "events/7" gives "events/7/items".
     */
    private String route() {
        String route = "";
        if (isDefinedThroughRelationship()) {
            route = internDataObject.detailRouteName() + "/" + relation;
        } else if (!TextUtils.isEmpty(entityName) && !TextUtils.isEmpty(insideId)) {

            route = App.getContext().getMapper().getApiEntityName(entityName) + "/" + insideId;
        } else if (isDefinedThroughCurrentUser()) {
            route = "profile";
        } else if (isDefinedThroughCurrentDataObject()) {
            route = internDataObject.detailRouteName();
        }

        return route;
    }

    private boolean isDefinedThroughCurrentUser() {
        // Matches only the literal value "currentUser".
        return "currentUser".equals(currentUser);
    }

    private boolean isDefinedThroughCurrentDataObject() {
        return internDataObject != null && currentDataObject;
    }

    private boolean isDefinedThroughRelationship() {
        return internDataObject != null && !TextUtils.isEmpty(relation);
    }

    /**
     * True when an entity is named and at least one of configKey, insideId or predicateFormat is
     * non-empty.
     */
    private boolean isDefinedThroughId() {
        return !TextUtils.isEmpty(entityName)
                && (!TextUtils.isEmpty(configKey)
                || !TextUtils.isEmpty(insideId) || !TextUtils.isEmpty(predicateFormat));
    }


}
