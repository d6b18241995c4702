/*
 * Holds an attachment's size, source URLs and square thumbnail URLs read from its JSON, and
 * derives the attachment's width-to-height ratio.
 */
package com.talmevo.app.dataKit;

import org.json.JSONObject;

public class DKAttachmentExtentData {
    public float originalWidth;
    public float originalHeight;
    public String originalURL;
    public String hardSetUrl = null;
    public String publicID;
    public String square600;
    public String square300;
    public String square150;

    DKAttachmentExtentData(JSONObject json) {
        publicID = json.optString("public_id");
        originalWidth = json.optInt("width");
        originalHeight = json.optInt("height");
        originalURL = json.optString("original_url");

        // optString yields an empty string rather than null when "url" is absent, so the null
        // default is always replaced here.
        hardSetUrl = json.optString("url");

        square600 = json.optString("square600");
        square300 = json.optString("square300");
        square150 = json.optString("square150");
    }

    /**
     * For 1200 by 800 this returns 1.5; a missing or zero height gives Float.MAX_VALUE instead of
     * dividing by zero.
     */
    public float aspect() {
        return originalHeight > 0 ? (originalWidth / originalHeight) : Float.MAX_VALUE;
    }
}
