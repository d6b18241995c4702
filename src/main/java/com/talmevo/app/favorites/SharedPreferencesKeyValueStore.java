/*
 * Adapts Android SharedPreferences to KeyValueStore for string values, committing writes with
 * apply() so they persist in the background. getAll() copies only String entries and prefixes
 * short keys with "followings.", while replaceAll() swaps the whole store in one edit.
 */
package com.talmevo.app.favorites;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesKeyValueStore implements KeyValueStore {
  private final SharedPreferences sharedPreferences;

  public SharedPreferencesKeyValueStore(SharedPreferences sharedPreferences) {
    this.sharedPreferences = sharedPreferences;
  }

  @Override
  public boolean has(String key) {
    return sharedPreferences.contains(key);
  }

  @Override
  public void remove(String key) {
    sharedPreferences.edit().remove(key).apply();
  }

  @Override
  public String get(String key) {
    // Returns null when the key is absent.
    return sharedPreferences.getString(key, null);
  }

  @Override
  public void set(String key, String value) {
    sharedPreferences.edit().putString(key, value).apply();
  }

  @Override public Map<String, String> getAll() {
    Map<String, String> map = new HashMap<String, String>();
    Map<String, ?> sharedPrefs = sharedPreferences.getAll();
    for(Map.Entry<String, ?> entry : sharedPrefs.entrySet()) {
      if(entry.getValue() instanceof String) {
        String key = entry.getKey();
        // Keys with fewer than four dot-separated parts get the prefix unless they already start
        // with it: "a.b" splits into 2 parts and becomes "followings.a.b", while "w.x.y.z" (4
        // parts) is kept unchanged.
        if(key.split("\\.").length < 4 && !key.startsWith("followings.")) {
          key = "followings." + key;
        }
        map.put(key , (String) entry.getValue());

      }
    }
    return map;
  }

  @Override public void replaceAll(Map<String, String> map) {
    // clear() and the puts share one editor, so a single apply() drops every key missing from the
    // map and writes the new entries together.
    SharedPreferences.Editor editor = sharedPreferences.edit().clear();
    for (Map.Entry<String, String> entry : map.entrySet()) {
      editor.putString(entry.getKey(), entry.getValue());
    }
    editor.apply();
  }
}
