/*
 * Translates between the flat map the app stores, with keys of the form
 * feature.modelName.insideId.Action, and the nested JSON the server exchanges. That JSON holds one
 * object per feature, an array per pluralised model name inside it, and one object per inside_id
 * with snake_case fields. toJsonString splits each key and merges entries with the same feature,
 * model and id into a single array element. from walks that nesting back, singularising array
 * names and rebuilding one map entry per known field. ParsedEntry carries the four key parts and
 * the value in both directions.
 */
package com.talmevo.app.favorites;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonOrgJsonMapping implements JsonMapping {

    @Override public String toJsonString(Map<String, String> data) {
        return createJSONObjects(data).toString();
    }

    /**
     * Builds the tree one map entry at a time. A JSONException skips only that entry, while any
     * other runtime exception aborts the whole conversion.
     */
    private JSONObject createJSONObjects(Map<String, String> data) {
        JSONObject root = new JSONObject();
        for(Map.Entry<String, String> entry : data.entrySet()) {
            ParsedEntry parsedEntry = createParsedEntry(entry);
            try {
                JSONObject featureNode = getOrCreateFeatureNode(root, parsedEntry);
                JSONArray entityNode = getOrCreateJSONArray(featureNode, parsedEntry);
                JSONObject entryNode = getOrCreateEntryNode(entityNode, parsedEntry);
                parsedEntry.putInto(entryNode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return root;
    }

    private ParsedEntry createParsedEntry(Map.Entry<String, String> entry) {
        // Splits on literal dots, so every key needs four parts: "followings.Movie.42.UpdatedAt"
        // gives feature "followings", model "Movie", id "42" and action "UpdatedAt". Fewer parts
        // make the constructor throw ArrayIndexOutOfBoundsException.
        String[] parts = entry.getKey().split("\\.");
        return new ParsedEntry(parts, entry.getValue());
    }

    /**
     * Adds an empty object the first time a feature appears, so later entries of the same feature
     * land in it.
     */
    private JSONObject getOrCreateFeatureNode(JSONObject root, ParsedEntry parsedEntry) throws JSONException {
        String key = parsedEntry.featureKey();
        if(!root.has(key)) {
            root.put(key, new JSONObject());
        }
        return root.getJSONObject(key);
    }

    /**
     * Same pattern one level down, keyed by Naming.toPlural of the model name and holding an
     * array.
     */
    private JSONArray getOrCreateJSONArray(JSONObject rootNode, ParsedEntry parsedEntry) throws JSONException {
        String key = parsedEntry.entityKey();
        if(!rootNode.has(key)) {
            rootNode.put(key, new JSONArray());
        }
        return (JSONArray) rootNode.get(key);
    }

    private JSONObject getOrCreateEntryNode(JSONArray arrayNode, ParsedEntry entry) throws JSONException {
        String idKey = entry.idKey();
        // Linear search for an element with the same inside_id, so every action of one item, such
        // as UpdatedAt and PayloadValue, becomes a field of that one object.
        for(int index =0; index < arrayNode.length(); index++) {
            JSONObject child = arrayNode.getJSONObject(index);
            // Each element in the array was created below with inside_id set, so get does not
            // throw here.
            if(child.get("inside_id").equals(idKey))
                return child;
        }
        JSONObject child = new JSONObject();
        child.put("inside_id", idKey);
        arrayNode.put(child);
        return child;
    }

    /**
     * Reverses createJSONObjects: each array element yields up to four map entries. A missing
     * inside_id, or a non-object where one is expected, raises JSONException, which fails the
     * whole call as a RuntimeException instead of skipping that element.
     */
    @Override public Map<String, String> from(JSONObject json) {
        try {
            Map<String, String> result = new HashMap<String, String>();
            Iterator<String> rootKeys = json.keys();
            while(rootKeys.hasNext()) {
                String featureKey = rootKeys.next();
                JSONObject featureNode = json.getJSONObject(featureKey);
                Iterator<String> featureNodeKeys = featureNode.keys();
                while(featureNodeKeys.hasNext()) {
                    String modelNameKey = featureNodeKeys.next();
                    // Keys are rebuilt with Naming.toSingular of the array name, the counterpart
                    // of the toPlural used when writing.
                    String modelName = Naming.toSingular(modelNameKey);
                    JSONArray modelArrayNode = featureNode.getJSONArray(modelNameKey);
                    for(int index=0; index < modelArrayNode.length(); index++) {
                        JSONObject modelNode = modelArrayNode.getJSONObject(index);
                        String insideId = modelNode.getString("inside_id");
                        String updatedAt = modelNode.optString("updated_at", null);
                        // The isNull checks make an explicit JSON null count as absent for value
                        // and status, whatever optString would return for it.
                        String payloadValue = modelNode.isNull("value") ? null : modelNode.optString("value", null);
                        String appointmentAt = modelNode.optString("appointment_at", null);
                        String status = modelNode.isNull("status") ? null : modelNode.optString("status", null);
                        // deleted_at is never read back; only UpdatedAt, PayloadValue,
                        // AppointmentAt and Status entries are rebuilt.
                        if(allElementsAreValid(featureKey, insideId, updatedAt, payloadValue)) {
                            // UpdatedAt is written for every kept element, and that key is what
                            // UserStore.isFavorite and favoriteIDsForModelName look for.
                            new ParsedEntry(featureKey, modelName, insideId, "UpdatedAt", updatedAt).putInto(result);
                            if(payloadValue != null)
                                new ParsedEntry(featureKey, modelName, insideId, "PayloadValue", payloadValue).putInto(result);
                            if(appointmentAt != null)
                                new ParsedEntry(featureKey, modelName, insideId, "AppointmentAt", appointmentAt).putInto(result);
                            if(status != null)
                                new ParsedEntry(featureKey, modelName, insideId, "Status", status).putInto(result);
                        }
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Keeps an element only when updated_at is present. For the "notes" feature the value must
     * also be non-empty, so a note whose value is "" is dropped along with its updated_at.
     */
    private boolean allElementsAreValid(String featureKey, String insideId, String updatedAt, String payloadValue) {
        return (updatedAt != null && insideId != null)  && !(featureKey.equals("notes") && (payloadValue == null || payloadValue.length() == 0));
    }

    private static class ParsedEntry {
        private final String feature;
        private final String modelName;
        private final String insideId;
        private final String action;
        private final String value;

        /**
         * Takes parts from createParsedEntry; parts after the fourth are ignored, so an id
         * containing a dot would be cut at the dot.
         */
        public ParsedEntry(String[] parts, String value) {
            this.feature = parts[0];
            this.modelName = parts[1];
            this.insideId = parts[2];
            this.action = parts[3];
            this.value = value;
        }

        public ParsedEntry(String feature, String modelNameKey, String insideId, String action, String value)  throws JSONException {
            this.feature = feature;
            this.modelName = modelNameKey;
            this.insideId = insideId;
            this.action = action;
            this.value = value;
        }

        public boolean isValid() {
            return true;
        }

        public String featureKey() {
            return feature;
        }

        public String entityKey() {
            return Naming.toPlural(modelName);
        }

        public String idKey() {
            return insideId;
        }

        /**
         * Maps the key's action to the JSON field name. An unknown action throws RuntimeException,
         * which createJSONObjects does not catch, so one such key fails toJsonString.
         */
        public String payloadKey() {
            if(action.equals("UpdatedAt"))
                return "updated_at";
            else if(action.equals("DeletedAt"))
                return "deleted_at";
            else if(action.equals("PayloadValue"))
                return "value";
            else if(action.equals("AppointmentAt"))
                return "appointment_at";
            else if(action.equals("Status"))
                return "status";
            else
                throw new RuntimeException("Invalid action: " + action);
        }

        public String payloadValue() {
            return value;
        }

        public void putInto(JSONObject entryNode) throws JSONException {
            entryNode.put(payloadKey(), payloadValue());
        }

        public void putInto(Map<String, String> result) {
            result.put(mapKey(), value);
        }

        /**
         * Rebuilds the dotted key in the same order createParsedEntry split it, so a key
         * round-trips when toSingular undoes toPlural.
         */
        private String mapKey() {
            return String.format("%s.%s.%s.%s", feature, modelName, insideId, action);
        }
    }
}
