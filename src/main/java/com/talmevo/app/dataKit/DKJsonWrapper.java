/*
 * Adapts a plain JSONObject to DKDataObject so that fields can be read by key. Every instance
 * reports id 0 and an empty _db_id.
 */
package com.talmevo.app.dataKit;

import org.json.JSONObject;

//wrapper for plain json objects
public class DKJsonWrapper extends DKDataObject {

    JSONObject integralJSONObjectValue = null;

    public DKJsonWrapper(JSONObject josnObject) {
        super();
        this.integralJSONObjectValue = josnObject;
    }

    /**
     * opt returns null when the key is missing.
     */
    public Object getValue(String key) {
        return integralJSONObjectValue.opt(key);
    }

    @Override
    public Long getId() {
        return 0l;
    }

    @Override
    public String _db_id() {
        return "";
    }


}
