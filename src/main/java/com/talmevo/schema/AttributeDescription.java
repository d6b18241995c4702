/*
 * Builds a read-only description of one schema attribute from a JSON object: its name, a type
 * parsed from a type string, and three flags. Objects whose platform list names only "web" are
 * refused with InvalidParameterException. isWebOnly is shared with RelationshipDescription, which
 * makes the same check.
 */
package com.talmevo.schema;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.InvalidParameterException;

public class AttributeDescription {

    // -----------------------------------------------
    // Subtypes
    // -----------------------------------------------

    public enum Type {
        Undefined, String, Float, Double, Boolean, Integer, Date, Text, Url, Email, BinaryData
    }

    // -----------------------------------------------
    // Properties
    // -----------------------------------------------

    private final String name;
    /**
     * All three flags default to true when their key is missing from the JSON.
     */
    private final boolean offline;
    private final boolean indexed;
    private final boolean optional;
    private final Type type;

    // -----------------------------------------------
    // Getters
    // -----------------------------------------------

    public String getName() {
        return name;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isIndexed() {
        return indexed;
    }

    public boolean isOptional() {
        return optional;
    }

    public Type getType() {
        return type;
    }

    // -----------------------------------------------
    // Utility
    // -----------------------------------------------

    private Type typeForString(String typeString) {
        // Strings that are not listed fall through to Undefined instead of failing, and the match
        // is case-sensitive, so "String" also gives Undefined. "country" is stored as a plain
        // String, and both "int" and "integer" map to Integer.
        Type type = Type.Undefined;
        switch (typeString) {
            case "string":
                type = Type.String;
                break;
            case "text":
                type = Type.Text;
                break;
            case "url":
                type = Type.Url;
                break;
            case "email":
                type = Type.Email;
                break;
            case "country":
                type = Type.String;
                break;
            case "float":
                type = Type.Float;
                break;
            case "double":
                type = Type.Double;
                break;
            case "boolean":
                type = Type.Boolean;
                break;
            case "integer":
                type = Type.Integer;
                break;
            case "int":
                type = Type.Integer;
                break;
            case "date":
                type = Type.Date;
                break;
            case "data":
                type = Type.BinaryData;
                break;
        }
        return type;
    }

    // -----------------------------------------------
    // Constructor
    // -----------------------------------------------

    /** Whether a platform list names only the web, so the app leaves the attribute or relationship out. */
    static boolean isWebOnly(JsonArray platform) {
        // A missing or empty list means the item is available everywhere, so it is not web-only.
        if (platform == null || platform.size() == 0) {
            return false;
        }
        for (JsonElement platformElement : platform) {
            // The first entry other than "web" decides: ["web", "ios"] returns false at "ios",
            // while ["web"] or ["web", "web"] returns true.
            if (!platformElement.getAsString().equals("web")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Package-private, so only code in the schema package builds these.
     */
    AttributeDescription(JsonObject infoObject) throws InvalidParameterException {
        // web-only attributes are rejected
        if (isWebOnly(infoObject.getAsJsonArray("platform"))) {
            // Thrown before any other key is read, so a web-only entry never gets a name or type.
            throw new InvalidParameterException();
        }

        name = infoObject.getAsJsonPrimitive("name").getAsString();
        JsonPrimitive offlinePrimitive = infoObject.getAsJsonPrimitive("offline");
        // A missing key means true: {"offline": false} gives offline false while indexed and
        // optional stay true.
        offline = (offlinePrimitive == null) || offlinePrimitive.getAsBoolean();
        JsonPrimitive indexedPrimitive = infoObject.getAsJsonPrimitive("indexed");
        indexed = (indexedPrimitive == null) || indexedPrimitive.getAsBoolean();
        JsonPrimitive optionalPrimitive = infoObject.getAsJsonPrimitive("optional");
        optional = (optionalPrimitive == null) || optionalPrimitive.getAsBoolean();

        // Unlike the flags, "name" and "type" have no default and must be present.
        String typeString = infoObject.getAsJsonPrimitive("type").getAsString();
        type = typeForString(typeString);
    }
}
