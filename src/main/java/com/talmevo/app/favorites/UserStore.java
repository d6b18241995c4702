/*
 * Reads and writes per-item user data (favorites, notes and appointments) as flat entries in a
 * KeyValueStore under keys feature.modelName.insideId.Action. Adding or setting writes an
 * UpdatedAt timestamp and clears the DeletedAt tombstone, and removing does the reverse, so the
 * next Sync can send the deletion with its time. Appointment date and status are only read here
 * and arrive through Sync. Timestamps come from the injected TimeStamps.
 */
package com.talmevo.app.favorites;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class UserStore {
    private final KeyValueStore store;
    private final TimeStamps timeStamps;

    public UserStore(KeyValueStore store, TimeStamps timeStamps) {
        this.store = store;
        this.timeStamps = timeStamps;
    }

    public boolean isFavorite(String insideId, String modelName) {
        // An item counts as a favorite while its UpdatedAt key exists, whatever timestamp it
        // holds; the DeletedAt tombstone is not consulted.
        return store.has(getUpdatedAtKey(insideId, modelName, "followings"));
    }

    public void removeFromFavorites(String insideId, String modelName) {
        store.remove(getUpdatedAtKey(insideId, modelName, "followings"));
        // The tombstone keeps the removal in the store so toJsonString can emit deleted_at for it;
        // removing the key alone would leave nothing to send.
        store.set(getDeletedAtKey(insideId, modelName, "followings"), getUtcTimeStamp());
    }

    public void addToFavorites(String insideId, String modelName) {
        // Clearing the tombstone first means an item re-added after removal carries only
        // UpdatedAt.
        store.remove(getDeletedAtKey(insideId, modelName, "followings"));
        store.set(getUpdatedAtKey(insideId, modelName, "followings"), getUtcTimeStamp());
    }

    public Set<String> favoriteIDsForModelName(String modelName) {
        return getInsideIdsForModelName(modelName, "followings");
    }

    public String noteFor(String insideId, String modelName) {
        return  store.get(getPayloadValueKey(insideId, modelName, "notes"));
    }

    public void setNoteFor(String note, String insideId, String modelName) {
        // TextUtils.isEmpty treats null and "" alike, so either one clears the note and leaves a
        // tombstone instead of an empty value, which JsonOrgJsonMapping.from would drop anyway.
        if(TextUtils.isEmpty(note)) {
            store.remove(getUpdatedAtKey(insideId, modelName, "notes"));
            store.remove(getPayloadValueKey(insideId, modelName, "notes"));
            store.set(getDeletedAtKey(insideId, modelName, "notes"), getUtcTimeStamp());
        } else {
            store.remove(getDeletedAtKey(insideId, modelName, "notes"));
            store.set(getUpdatedAtKey(insideId, modelName, "notes"),
                    getUtcTimeStamp());
            store.set(getPayloadValueKey(insideId, modelName, "notes"),
                    note);
        }
    }

    /**
     * Nothing in this class writes the "appointments" keys; they come from the server map that
     * Sync stores.
     */
    public String appointmentDateFor(String insideId, String modelName) {
        return store.get(getAppointmentAtKey(insideId, modelName, "appointments")) ;
    }

    public String appointmentStatusFor(String insideId, String modelName) {
        return store.get(getStatusKey(insideId, modelName, "appointments")) ;
    }

    /**
     * Scans every stored key on each call. Example: "followings.Movie.42.UpdatedAt" with modelName
     * "Movie" adds "42", while the matching DeletedAt key is ignored.
     */
    private Set<String> getInsideIdsForModelName(String modelName, String featureName) {
        Set<String> insideIds = new HashSet<String>();
        Set<String> keySet = store.getAll().keySet();
        for(String key : keySet) {
            if(featureName.equals(getOnlyFeatureNameFrom(key)) && modelName.equals(getOnlyModelNameFrom(key)) && key.endsWith(".UpdatedAt")){
                insideIds.add(getOnlyInsideIdFrom(key));
            }
        }
        return insideIds;
    }

    /**
     * Delegates to TimeStamps; with RealTimeStamps this is an ISO-8601 string in the formatter's
     * default zone.
     */
    private String getUtcTimeStamp() {
        return timeStamps.getServerTimeStamp();
    }

    private String getUpdatedAtKey(String insideId, String modelName, String featureName) {
        return String.format("%s.%s.%s.UpdatedAt", featureName, modelName, insideId);
    }

    private String getDeletedAtKey(String insideId, String modelName, String featureName) {
        return String.format("%s.%s.%s.DeletedAt", featureName, modelName, insideId);
    }

    private String getPayloadValueKey(String insideId, String modelName, String featureName) {
        return String.format("%s.%s.%s.PayloadValue", featureName, modelName, insideId);
    }

    private String getAppointmentAtKey(String insideId, String modelName, String featureName) {
        return String.format("%s.%s.%s.AppointmentAt", featureName, modelName, insideId);
    }

    private String getStatusKey(String insideId, String modelName, String featureName) {
        return String.format("%s.%s.%s.Status", featureName, modelName, insideId);
    }

    /**
     * Index 2 needs at least three dot parts; getInsideIdsForModelName calls this only after the
     * feature and model have matched.
     */
    private String getOnlyInsideIdFrom(String key) {
        return key.split("\\.")[2];
    }

    private String getOnlyModelNameFrom(String key) {
        return key.split("\\.")[1];
    }

    private String getOnlyFeatureNameFrom(String key) {
        return key.split("\\.")[0];
    }


}
