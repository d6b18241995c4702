/*
 * Wraps an org.json object so that every typed getter first looks for the key with the suffix
 * ~android and falls back to the plain key. For example, "title~android" wins over "title" when
 * both exist. Most getters swallow JSON errors: they log them and return a fixed fallback (false,
 * -1, -1.0, "", an empty object or array, or null for maps). The exceptions are get and getLong,
 * which let JSONException reach the caller. merge copies top-level keys from another instance and
 * overwrites any entries that share a key.
 */
package com.talmevo.app.config;

import de.bellavo.android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigObject {
    JSONObject jsonObject;
    
    public ConfigObject(){
    	jsonObject = new JSONObject();
    }
    
    
    /**
     * A string that fails to parse yields an empty object, so the getters behave as if no keys
     * exist.
     */
    public ConfigObject(String jsonString){
    	try {
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException e) {
			Log.d(e);
			jsonObject = new JSONObject();
		}
    }
    
    public ConfigObject(JSONObject jsonObject){
    	this.jsonObject = jsonObject;
    }
    
    /**
     * This getter throws instead of falling back, so callers must handle a missing key themselves.
     */
    public Object get(String name) throws JSONException{
    	String platformSpecificName = name+"~android";
    	if(jsonObject.has(platformSpecificName)){
    		return jsonObject.get(platformSpecificName);
    	}
    	return jsonObject.get(name);
    }
    
    public boolean getBoolean(String name){
    	String platformSpecificName = name+"~android";
    	try{
        	if(jsonObject.has(platformSpecificName)){
        		return jsonObject.getBoolean(platformSpecificName);
        	}
        	return jsonObject.getBoolean(name);
    	}
    	catch(JSONException e){
    		Log.d(e);
    		return false;
    	}
    }
    
    /**
     * Any exception, including a missing key or a non-numeric value, returns -1.0. That fallback
     * cannot be told apart from a stored -1.0.
     */
    public double getDouble(String name){
    	String platformSpecificName = name+"~android";
    	try{
        	if(jsonObject.has(platformSpecificName)){
        		return jsonObject.getDouble(platformSpecificName);
        	}
        	return jsonObject.getDouble(name);
    	}
    	catch(Exception e){
    		Log.d(e);
    		return -1.0;
    	}
    }
    
    /**
     * Like getDouble, a failure returns -1, which looks the same as a stored -1.
     */
    public int getInt(String name){
    	String platformSpecificName = name+"~android";
    	try{
        	if(jsonObject.has(platformSpecificName)){
        		return jsonObject.getInt(platformSpecificName);
        	}
        	return jsonObject.getInt(name);
    	}
    	catch(Exception e){
    		Log.d(e);
    		return -1;
    	}
    }
    
    /**
     * The result starts as an empty ConfigArray and is replaced only on success, so a missing or
     * non-array key returns an empty array.
     */
    public ConfigArray getConfigArray(String name){
    	ConfigArray array = new ConfigArray();
    	String platformSpecificName = name+"~android";
		try {
			if(jsonObject.has(platformSpecificName)){
				array = new ConfigArray(jsonObject.getJSONArray(platformSpecificName));
			}
			else{
				array = new ConfigArray(jsonObject.getJSONArray(name));
			}
		} catch (Exception e) {
			Log.d(e);
		}
    	return array;
    }
    
    /**
     * A missing key or a value that is not an object returns a new empty ConfigObject instead of
     * null.
     */
    public ConfigObject getConfigObject(String name){
    	String platformSpecificName = name+"~android";
    	try{
        	if(jsonObject.has(platformSpecificName)){
        		return new ConfigObject(jsonObject.getJSONObject(platformSpecificName));
        	}
        	return new ConfigObject(jsonObject.getJSONObject(name));
    	}
    	catch(JSONException e){
    		Log.d(e);
    		return new ConfigObject();
    	}
    }
    
    /**
     * Unlike the other numeric getters, this one has no fallback and propagates JSONException.
     */
    public long getLong(String name) throws JSONException{
    	String platformSpecificName = name+"~android";
    	if(jsonObject.has(platformSpecificName)){
    		return jsonObject.getLong(platformSpecificName);
    	}
    	return jsonObject.getLong(name);
    }
    
    /**
     * A missing key returns the empty string.
     */
    public String getString(String name){
    	String platformSpecificName = name+"~android";
    	try{
        	if(jsonObject.has(platformSpecificName)){
        		return jsonObject.getString(platformSpecificName);
        	}
        	return jsonObject.getString(name);
    	}
    	catch(JSONException e){
    		Log.d(e);
    		return "";
    	}
    }
    
    /**
     * The suffix is resolved here and the map is never reversed; the two-argument overload does no
     * suffix lookup of its own.
     */
    public HashMap<String,String> getHashMap(String name){
    	String platformSpecificName = name+"~android";
    	if(jsonObject.has(platformSpecificName)){
    		return getHashMap(platformSpecificName,false);
    	}
    	return getHashMap(name,false);
    }
    
    /**
     * All values are read as strings. If anything fails, the error is logged and null is returned,
     * so callers must check the result.
     */
    public HashMap<String,String> getHashMap(String name, boolean reverse){
    	try {
			HashMap<String,String> hashMap = new HashMap<String,String>();
			JSONObject jsonObject = this.jsonObject.getJSONObject(name); 
			Iterator<String> it = jsonObject.keys();
			while(it.hasNext()){
				String key = it.next();
				hashMap.put(key, jsonObject.getString(key));
			}
			// When reversing, values become keys. Duplicate values collapse to one entry, and
			// which original key survives depends on HashMap iteration order.
			if(reverse){
				HashMap<String,String> newHashMap = new HashMap<String,String>();
				for(String key:hashMap.keySet()){
					newHashMap.put(hashMap.get(key), key);
				}
				return newHashMap;
			}
			return hashMap;
		} catch (JSONException e) {
			Log.d(e);
		}
		return null;
    }
    
    @Override
    public int hashCode() {
    	return jsonObject.hashCode();
    }
    
    public boolean has(String name){
    	String platformSpecificName = name+"~android";
    	if(jsonObject.has(platformSpecificName)){
    		return jsonObject.has(platformSpecificName);
    	}
    	return jsonObject.has(name);
    }
    
    /**
     * The ~android key decides when it exists, so a null there reports true even if the plain key
     * holds a value.
     */
    public boolean isNull(String name){
    	String platformSpecificName = name+"~android";
    	if(jsonObject.has(platformSpecificName)){
    		return jsonObject.isNull(platformSpecificName);
    	}
    	return jsonObject.isNull(name);
    }
    
    public Iterator<String> keys(){
    	return jsonObject.keys();
    }
    
    public int length() {
    	return jsonObject.length();
    }

    public JSONArray names() {
    	return jsonObject.names();
    }
    
    /**
     * Only top-level keys are merged. A nested object from mergeData replaces the existing one
     * rather than being combined with it.
     */
    public void merge(ConfigObject mergeData){
    	Iterator<String> keysIt = mergeData.keys();
    	while(keysIt.hasNext()){
    		String key = keysIt.next();
    		try {
				jsonObject.put(key, mergeData.jsonObject.get(key));
			} catch (JSONException e) {
				Log.d(e);
			}
    	}
    }
    
    @Override
    public String toString(){
    	return jsonObject.toString();
    }
}
