/*
 * Declares the conversions between API, schema and database names, and from JSON elements to
 * stored values, that Mapper implements. Callers get table names, column names and SQL text back,
 * or null where a method finds no mapping.
 */
package com.talmevo.mapper;

import com.google.gson.JsonElement;
import com.talmevo.schema.AttributeDescription;
import com.talmevo.schema.RelationshipDescription;
import com.talmevo.schema.SchemaDescription;

public interface OfflineMapper {

    SchemaDescription getSchemaDescription();

    /**
     * The arguments are two entities with their relationship names, and the method returns the
     * join table name.
     */
    String getDbRelationshipTableName(String table1, String name1, String name2, String table2);
    Object getRelationshipDbValue(JsonElement jsonValue, RelationshipDescription description);

    // db table name from api name, singular
    String getDbEntityName(String apiName);
    String getDbInverseEntityName(String apiName, String schemaName);

    String getSchemaEntityName(String apiName);
    String getApiEntityName(String schemeName);

    String getDbAttributeName(String table, String name);
    String getApiAttributeName(String name);

    // map/map_id -> scene_node_id
    String getDbRelationshipName(String table, String name);
    String getApiRelationshipName(String name);
    String getDbInverseRelationshipName(String key, String sourceName);

    // Converts attributes into database values, eg Date to long
    Object getAttributeDbValue(JsonElement jsonValue, AttributeDescription description);

    /**
     * Returns one SQL statement to run for a related pair of rows identified by id1 and id2, or
     * null when the pair needs none.
     */
    String getCustomStatement(String table1, String table2, String id1, String id2);
}
