/*
 * String-to-string storage contract; the keys used in this package follow
 * feature.modelName.insideId.Action.
 */
package com.talmevo.app.favorites;

import java.util.Map;

public interface KeyValueStore {
    boolean has(String key);
    void remove(String key);
    String get(String key);
    void set(String key, String value);
    Map<String, String> getAll();
    void replaceAll(Map<String, String> map);
}
