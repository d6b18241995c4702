/*
 * Parses a JSON response into a list of ImportEntity objects plus one ImportMeta, both built with
 * the given OfflineMapper. The "data" member is normalized to an array, and each non-null element
 * is converted; elements the mapper rejects with InvalidParameterException are skipped. The "meta"
 * object is wrapped last.
 */
package com.talmevo.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public class ImportBatch {
    private final ArrayList<ImportEntity> importEntities = new ArrayList<>();
    private final ImportMeta importMeta;

    public ImportBatch(String json, OfflineMapper mapper) {

        JsonObject responseObject = new JsonParser().parse(json).getAsJsonObject();
        JsonObject metaObject = responseObject.getAsJsonObject("meta");
        JsonElement dataElement = responseObject.get("data");  // data may be a single object or an array of objects
        JsonArray dataArray = new JsonArray();

        // A single object is wrapped in a one-element array; any other non-array value, such as a
        // string, leaves the array empty and the batch without entities.
        if(!dataElement.isJsonArray()) {
            if (dataElement.isJsonObject())
                dataArray.add(dataElement);
        } else
            dataArray = (JsonArray)dataElement;

        JsonElement importJsonObject;
        for (JsonElement dataJsonElement : dataArray) {
            importJsonObject = dataJsonElement;

            if((importJsonObject != null) && (!importJsonObject.isJsonNull())) {
                try {
                    importEntities.add(new ImportEntity(importJsonObject.getAsJsonObject(), mapper));
                } catch (InvalidParameterException e) {
                    // Unsupported entity type: skip it.
                }
            }
        }

        // Built after the entity loop, so any other exception raised while converting an element
        // ends construction before the metadata is read.
        importMeta = new ImportMeta(metaObject, mapper);
    }

    public ImportMeta getImportMeta() {
        return importMeta;
    }

    /**
     * Returns the list itself rather than a copy, so callers share the same instance.
     */
    public ArrayList<ImportEntity> getImportEntities() {
        return importEntities;
    }
}
