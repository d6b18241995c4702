package com.talmevo.app.config;

import org.json.JSONArray;

/**
 * A JSON array of the configuration, the array counterpart of {@link ConfigObject}.
 */
public class ConfigArray {
    JSONArray jsonArray;

    public ConfigArray(){
    	jsonArray = new JSONArray();
    }

    public ConfigArray(JSONArray jsonArray){
    	this.jsonArray = jsonArray;
    }
}
