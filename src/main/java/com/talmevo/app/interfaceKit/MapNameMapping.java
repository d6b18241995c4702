package com.talmevo.app.interfaceKit;

import java.util.HashMap;

/**
 hash map class that incorporates deep copying so it can be used within cloneable config objects.
 */
public class MapNameMapping implements DeepCopyable<MapNameMapping> {

    /** The hash map for string to string mapping */
    public HashMap<String, String> idMap = new HashMap<>();

    public MapNameMapping () {
    }

    public MapNameMapping(MapNameMapping that) {
        if (that.idMap != null) {
            idMap = new HashMap<>();
            for (String key : that.idMap.keySet()) {
                idMap.put(key, that.idMap.get(key));
            }
        }
    }

    @Override
    public MapNameMapping deepCopy() {
        return new MapNameMapping(this);
    }

	/**
	 * Get the mapped value by key string.
	 * @param key The key.
	 * @return the mapped string value
	 */
    public String getMapping(String key) {
        return idMap.get(key);
    }

	/**
	 * Get the mapped key by value string.
	 * @param value The mapped value
	 * @return the mapped string key, or the value itself if no key maps to it
	 */
    public String getMappingReverse(String value) {
        for (String key : idMap.keySet()) {
            if (idMap.get(key).equals(value)) return key;
        }
        return value;
    }

	/**
	 * Get all key value mapped pairs as string.
	 * @return the concatenated mapping pairs as string.
	 */
    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        for (String key : idMap.keySet()) {
            res.append(key).append(" => ").append(idMap.get(key)).append("\n");
        }
        return res.toString();
    }

	/**
	 * Set the mapped value by key string.
	 */
    public void put(String key,String value) {
        idMap.put(key,value);
    }
}
