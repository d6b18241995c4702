/*
 * Holds the metadata block of a JSON response, read once in the constructor into public fields:
 * data-sync counters and a sync point time, plus pagination fields. A field keeps its default of 0
 * or null when its key is absent or the whole object is null. The mapper argument is not read by
 * the constructor. isSyncObject and isPaginationObject classify the response by whether sync_point
 * or total_pages ended up non-zero. One static SimpleDateFormat is shared by all instances.
 */
package com.talmevo.mapper;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImportMeta {
    /**
     * The Z pattern letter parses a numeric offset such as +0000 and not the letter Z, which is
     * why the parser below rewrites Z before parsing.
     */
    static private SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    // Data sync
    public int limit = 0;
    public int count = 0;
    public int total = 0;
    public int remaining_count = 0;
    public long sync_point = 0;

    public String status = null;
    public String message = null;

    // Pagination
    public int page = 0;
    public int per_page = 0;
    public int total_pages = 0;
    public int total_objects = 0;

    public String next_url = null;


    public ImportMeta(JsonObject jsonObject, OfflineMapper mapper) {
        if(jsonObject == null)
            return;

        JsonPrimitive element;

        // A missing key leaves the field at 0; a value that is not a number makes getAsInt throw.
        element = jsonObject.getAsJsonPrimitive("limit"); if(element != null) { this.limit = element.getAsInt(); }
        element = jsonObject.getAsJsonPrimitive("count"); if(element != null) { this.count = element.getAsInt(); }
        element = jsonObject.getAsJsonPrimitive("total"); if(element != null) { this.total = element.getAsInt(); }
        element = jsonObject.getAsJsonPrimitive("remaining_count"); if(element != null) { this.remaining_count = element.getAsInt(); }


        element = jsonObject.getAsJsonPrimitive("sync_point");
        if(element != null) {
            String sync_point = element.getAsString();

            Date date = null;

            try {
                // On a ParseException the stack trace is printed and sync_point stays 0, so
                // isSyncObject then reports false.
                date = dateFormat.parse(sync_point.replace("Z","+0000"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Stored as milliseconds since the epoch.
            if(date != null) { this.sync_point = date.getTime(); }
        }


        // An explicit JSON null is checked first because Gson's getAsJsonPrimitive casts the
        // element and would fail on a JsonNull; a null value is treated like a missing key and
        // leaves the default in place.
        if(jsonObject.get("page") instanceof JsonNull) {
            element = null;
        } else {
            element = jsonObject.getAsJsonPrimitive("page");
        }

        if(element != null) { this.page = element.getAsInt(); }

        if(jsonObject.get("per_page") instanceof JsonNull) {
            element = null;
        } else {
            element = jsonObject.getAsJsonPrimitive("per_page");
        }

        if(element != null) { this.per_page = element.getAsInt(); }

        if(jsonObject.get("total_pages") instanceof JsonNull) {
            element = null;
        } else {
            element = jsonObject.getAsJsonPrimitive("total_pages");
        }

        if(element != null) { this.total_pages = element.getAsInt(); }

        if(jsonObject.get("total_objects") instanceof JsonNull) {
            element = null;
        } else {
            element = jsonObject.getAsJsonPrimitive("total_objects");
        }

        if(element != null) { this.total_objects = element.getAsInt(); }

        if(jsonObject.get("next_url") instanceof JsonNull) {
            element = null;
        } else {
            element = jsonObject.getAsJsonPrimitive("next_url");
        }

        if(element != null) { this.next_url = element.getAsString(); }
    }

    public boolean isSyncObject() {
        // A sync_point of 0 stands for a value that was absent or unparseable, so a time exactly
        // at the epoch also counts as not a sync object.
        return this.sync_point != 0;
    }

    public boolean isPaginationObject() {
        return this.total_pages != 0;
    }
}
