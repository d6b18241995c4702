/*
 * Builds REST paths for data objects and arrays and sends GET, POST and DELETE requests through
 * the app's shared data API client. Each request gets a Handler whose callback casts the message
 * payload to a JSONObject and passes it to refreshWithData on the same object or array. Array
 * paths come from apiRoute, which turns the entity name into a pluralized, underscored endpoint,
 * optionally nested under a parent identifier and relation. Object paths start from
 * apiInstancePath.
 */
package com.talmevo.app.dataKit;

import android.os.Handler;
import android.os.Message;

import com.talmevo.app.App;
import com.talmevo.app.util.Inflector;

import org.json.JSONException;
import org.json.JSONObject;

public class DKDataApiClient {

    /**
     * Fetches the object's reservation sub-resource and refreshes the object from the returned
     * JSON.
     */
    public void get(final DKDataObject dataObject) {
        String path = constructPath(dataObject, false, "reservation");
        // new Handler(Callback) binds to the calling thread's Looper, so these methods must be
        // called on a thread that has one, and the callback runs on that thread.
        App.getContext().getDataApiCLient().getPath(null, path, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                final JSONObject data = (JSONObject) msg.obj;
                if (dataObject != null) {
                    dataObject.refreshWithData(data, true);
                }

                // Returning false lets the Handler continue to its own handleMessage after this
                // callback.
                return false;
            }
        }));
    }

    public void getOnlineData(final DKDataArray dataArray) {
        // The bare null is passed as the varargs array itself, so constructPath adds no path
        // segments, only the query.
        String path = constructPath(dataArray, true, null);
        App.getContext().getDataApiCLient().getPath(null, path, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                final JSONObject data = (JSONObject) msg.obj;
                if (dataArray != null) {
                    dataArray.refreshWithData(data, true);

                }

                return false;
            }
        }));
    }

    public void reserve(final DKDataObject dataObject) {
        String path = constructPath(dataObject, false, "reservation");
        String data = groupReservationBody(dataObject);
        App.getContext().getDataApiCLient().postPath(null, path, data, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                final JSONObject response = (JSONObject) msg.obj;
                if (dataObject != null) {
                    dataObject.refreshWithData(response, true);
                }

                return false;
            }
        }));
    }

    /**
     * Sends a DELETE with the same event_id body as reserve and refreshes the object from the
     * reply. It then issues get so the object reloads its reservation state from the server.
     */
    public void cancelReservation(final DKDataObject dataObject) {
        String path = constructPath(dataObject, false, "reservation");
        String data = groupReservationBody(dataObject);
        App.getContext().getDataApiCLient().deletePath(null, path, data, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                final JSONObject response = (JSONObject) msg.obj;
                if (dataObject != null) {
                    dataObject.refreshWithData(response, true);
                    DKDataApiClient.this.get(dataObject);
                }

                return false;
            }
        }));
    }

    /**
     * Produces {"event_id": <id>}. If put throws, the exception is printed and "{}" is returned.
     */
    private String groupReservationBody(DKDataObject dataObject) {
        JSONObject jsonReservation = new JSONObject();
        try {
            String dataIdentifier = dataObject._db_id();
            jsonReservation.put("event_id", dataIdentifier);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonReservation.toString();
    }

    /**
     * Returns null when the array is defined neither way, or when a relationship array lacks an
     * entityName or its parent's inside_id. Example: entity "Event", parent inside_id "42" and
     * relation "attendees" give "events/42/attendees", provided Inflector yields "events".
     */
    private String apiRoute(DKDataArray dataArray) {
        String route = null;

        if (dataArray.isDefinedThroughRelationship()) { // related Entity
            String entityName = dataArray.entityName();
            if (entityName != null) {
                DKDataObject dataObject = dataArray.getDataObject();
                String identifier = (String) dataObject.valueForKeyPath("inside_id");
                if (identifier != null) {
                    String endpoint = Inflector.getInstance().pluralize(entityName);
                    endpoint = Inflector.getInstance().underscore(endpoint);
                    route = endpoint + "/" + identifier;
                }
            }
            if (route != null) {
                route += ("/" + dataArray.relation);
            }
        } else if (dataArray.isDefinedThroughEntityName()) {
            String entityName = dataArray.entityName();
            if (entityName != null) {
                String endpoint = Inflector.getInstance().pluralize(entityName);
                endpoint = Inflector.getInstance().underscore(endpoint);
                route = endpoint;
            }
        }
        return route;
    }

    /**
     * Segments are appended before the query so the query stays at the end. For example, "events"
     * with onlyConnected becomes "events?property_scope=online_properties&per_page=200".
     */
    private String constructPath(DKDataArray dataArray, boolean onlyConnected, String... paramArray) {
        String path = apiRoute(dataArray);

        if (paramArray != null) {
            for (String param : paramArray) {
                path += ("/" + param);
            }
        }
        if (onlyConnected) {
            path += ("?property_scope=online_properties");
            path += ("&per_page=200");
        }

        return path;
    }

    /**
     * Works like the array variant but starts from the object's instance path. get, reserve and
     * cancelReservation each append "reservation" here.
     */
    private String constructPath(DKDataObject dataObject, boolean onlyConnected, String... paramArray) {
        String path = dataObject.apiInstancePath();

        if (paramArray != null) {
            for (String param : paramArray) {
                path += ("/" + param);
            }
        }
        if (onlyConnected) {
            path += ("?property_scope=online_properties");
            path += ("&per_page=200");
        }

        return path;
    }
}
