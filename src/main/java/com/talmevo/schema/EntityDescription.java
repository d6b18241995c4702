/*
 * Builds the description of one entity from its JSON info object. The optional "meta" object
 * supplies the offline flag and the description text. The "attributes" array and the "relations"
 * array are turned into maps of AttributeDescription and RelationshipDescription keyed by each
 * entry's name. A missing section is treated as empty, and an entry whose constructor throws
 * InvalidParameterException is left out. SchemaDescription creates one of these for each top-level
 * key of a schema.
 */
package com.talmevo.schema;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.InvalidParameterException;
import java.util.HashMap;

public class EntityDescription {

    // -----------------------------------------------
    // Properties
    // -----------------------------------------------

    private final String name;
    private final boolean offline;
    private final String description;
    private final HashMap<String, AttributeDescription> attributesByName;
    private final HashMap<String, RelationshipDescription> relationshipsByName;

    // -----------------------------------------------
    // Getters
    // -----------------------------------------------

    public String getName() {
        return name;
    }

    public boolean isOffline() {
        return offline;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the internal map itself, not a copy, so changes a caller makes to it change this
     * entity.
     */
    public HashMap<String, AttributeDescription> getAttributesByName() {
        return attributesByName;
    }

    public HashMap<String, RelationshipDescription> getRelationshipsByName() {
        return relationshipsByName;
    }

    // -----------------------------------------------
    // Constructor
    // -----------------------------------------------

    public EntityDescription(String name, JsonObject infoObject) {
        this.name = name;

        // Gson returns null for an absent key, and an empty object put in its place makes the
        // lookups below yield null instead of throwing.
        JsonObject metaObject = infoObject.getAsJsonObject("meta");
        if (metaObject == null) {
            metaObject = new JsonObject();
        }

        // The flag is true unless "offline" is present and false: {} gives true and {"offline":
        // false} gives false.
        offline = ((metaObject.getAsJsonPrimitive("offline") == null) || (metaObject.getAsJsonPrimitive("offline").getAsBoolean()));
        description = (metaObject.getAsJsonPrimitive("description") != null) ? metaObject.getAsJsonPrimitive("description").getAsString() : null;

        attributesByName = new HashMap<>();
        JsonArray attributesArray = infoObject.getAsJsonArray("attributes");
        if (attributesArray == null) {
            attributesArray = new JsonArray();
        }
        for (JsonElement attributeElement : attributesArray) {
            // Each array element must be a JSON object; Gson throws IllegalStateException for
            // anything else, and that exception is not caught here.
            JsonObject attributeObject = attributeElement.getAsJsonObject();
            AttributeDescription newAttribute;
            try {
                newAttribute = new AttributeDescription(attributeObject);
                // If two attributes share a name, the later one replaces the earlier one.
                attributesByName.put(newAttribute.getName(), newAttribute);
            } catch (InvalidParameterException e) {
                /* nop */
            }
        }

        relationshipsByName = new HashMap<>();
        // The relationships are read from the key "relations", not "relationships".
        JsonArray relationshipsArray = infoObject.getAsJsonArray("relations");
        if (relationshipsArray == null) {
            relationshipsArray = new JsonArray();
        }
        for (JsonElement relationshipElement : relationshipsArray) {
            JsonObject relationshipObject = relationshipElement.getAsJsonObject();
            RelationshipDescription newRelationship;
            try {
                newRelationship = new RelationshipDescription(relationshipObject);
                // If two relationships share a name, the later one replaces the earlier one.
                relationshipsByName.put(newRelationship.getName(), newRelationship);
            } catch (InvalidParameterException e) {
                /* nop */
            }
        }
    }
}
