/*
 * Parses a schema JSON object into a map of EntityDescription keyed by entity name, together with
 * an integer version. In the JSON, each top-level key is an entity name and its value is that
 * entity's info object. The JSON can come from a file, in which case the version is taken from the
 * digits in the file name. It can also come from a string or an already parsed object, with the
 * version passed in. All three constructors funnel into the JsonObject constructor.
 */
package com.talmevo.schema;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class SchemaDescription {

    // -----------------------------------------------
    // Properties
    // -----------------------------------------------

    private final int version;
    private final HashMap<String, EntityDescription> entitiesByName;

    // -----------------------------------------------
    // Getters
    // -----------------------------------------------

    public int getVersion() {
        return version;
    }

    public HashMap<String, EntityDescription> getEntitiesByName() {
        return entitiesByName;
    }

    // -----------------------------------------------
    // Utility
    // -----------------------------------------------

    private static int versionFromSchemaPath(String schemaPath) {
        // Only the file name is used, so digits in the directory path do not affect the version.
        File schemaFile = new File(schemaPath);
        String schemaFileName = schemaFile.getName();
        // All digit runs are joined: "schema_v12.json" gives 12, and "v1_2.json" also gives 12. A
        // name with no digits leaves an empty string, and Integer.parseInt then throws
        // NumberFormatException.
        String schemaNumbersOnly = schemaFileName.replaceAll("\\D+", "");
        int schemaVersion = Integer.parseInt(schemaNumbersOnly);
        return schemaVersion;
    }

    private static JsonObject schemaObjectFromPath(String schemaPath) throws FileNotFoundException {
        // Throws FileNotFoundException if the path cannot be opened for reading.
        FileReader schemaReader = new FileReader(schemaPath);
        JsonParser parser = new JsonParser();
        // The top level must be a JSON object; otherwise getAsJsonObject throws
        // IllegalStateException.
        JsonObject schemaObject = parser.parse(schemaReader).getAsJsonObject();
        return schemaObject;
    }

    private static JsonObject schemaObjectFromJsonString(String jsonString) {
        JsonParser parser = new JsonParser();
        JsonObject schemaObject = parser.parse(jsonString).getAsJsonObject();
        return schemaObject;
    }

    // -----------------------------------------------
    // Constructor
    // -----------------------------------------------

    public SchemaDescription(String schemaPath) throws FileNotFoundException {
        // Java evaluates arguments left to right, so the file is read and parsed before the
        // version is taken from its name.
        this(schemaObjectFromPath(schemaPath), versionFromSchemaPath(schemaPath));
    }

    public SchemaDescription(String jsonString, int schemaVersion) {
        this(schemaObjectFromJsonString(jsonString), schemaVersion);
    }

    public SchemaDescription(JsonObject schemaObject, int schemaVersion) {
        version = schemaVersion;
        entitiesByName = new HashMap<>();
        for (Map.Entry<String, JsonElement> schemaEntry : schemaObject.entrySet()) {
            String entityName = schemaEntry.getKey();
            // Every top-level value must itself be an object, or this throws and no description is
            // built.
            JsonObject infoObject = schemaEntry.getValue().getAsJsonObject();
            EntityDescription newEntity = new EntityDescription(entityName, infoObject);
            entitiesByName.put(entityName, newEntity);
        }
    }
}
