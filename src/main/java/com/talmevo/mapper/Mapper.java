/*
 * Translates names and values between the API form (plural snake_case), the schema form
 * (capitalized camel case) and the database form (singular, lowercase table and column names).
 * Inflector handles the general conversions, and static lookup tables plus hard-coded branches
 * handle the exceptions. Entity names are snake-cased, singularized, renamed through
 * entityTableMapping and then lowercased. Join-table names come from sorting the two entity names
 * and looking them up in relationTableMapping. JSON values are converted by attribute type, with
 * dates stored as epoch milliseconds. Each instance keeps mutable HashMap caches and a
 * SimpleDateFormat, none of them synchronized.
 */
package com.talmevo.mapper;

import com.google.gson.JsonElement;
import com.talmevo.inflector.Inflector;
import com.talmevo.schema.AttributeDescription;
import com.talmevo.schema.RelationshipDescription;
import com.talmevo.schema.SchemaDescription;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Mapper implements OfflineMapper {

    /**
     * Keys are the upper-case singular snake names that getDbEntityName and getDbInverseEntityName
     * produce, and each value replaces its key before lowercasing, so MAP ends up as scene_node.
     */
    private static HashMap<String, String> entityTableMapping;

    static {
        entityTableMapping = new HashMap<String, String>();
        entityTableMapping.put("MAP", "SCENE_NODE");
        entityTableMapping.put("NAVIGATION_POINT", "NAVIGATION_NODE");
    }

    /**
     * Each key is two entity names sorted, joined by an underscore and upper-cased, and its value
     * is the join table, which may order the entities differently, e.g. CATEGORY_EVENT gives
     * EVENT_CATEGORY. Identity entries are needed because a missing key returns null unless a
     * fallback branch in getDbRelationshipTableName matches.
     */
    private static HashMap<String, String> relationTableMapping;

    static {
        relationTableMapping = new HashMap<String, String>();
        relationTableMapping.put("NAVIGATION_NODE_NAVIGATION_NODE", "NAVIGATION_PATH");

        relationTableMapping.put("CATEGORY_MEDIA_PARTNER", "CATEGORY_MEDIA_PARTNER");
        relationTableMapping.put("MEDIA_PARTNER_TDOM_LOC", "MEDIA_PARTNER_TDOM_LOC");


        relationTableMapping.put("CATEGORY_PRODUCER", "PRODUCER_CATEGORY");
        relationTableMapping.put("EVENT_PERFORMER", "PERFORMER_EVENT");
        relationTableMapping.put("EVENT_GROUP_PRODUCER", "PRODUCER_EVENT_GROUP");
        relationTableMapping.put("EXHIBITOR_PRODUCER", "PRODUCER_EXHIBITOR");

        relationTableMapping.put("CATEGORY_EVENT", "EVENT_CATEGORY");
        relationTableMapping.put("EVENT_GEO_LOC", "EVENT_GEO_LOC");
        relationTableMapping.put("EVENT_TDOM_LOC", "EVENT_TDOM_LOC");
        relationTableMapping.put("EVENT_POINT_OF_INTEREST", "EVENT_POINT_OF_INTEREST");
        relationTableMapping.put("EVENT_PRODUCT", "EVENT_PRODUCT");

        relationTableMapping.put("CATEGORY_EVENT_GROUP", "EVENT_GROUP_CATEGORY");
        relationTableMapping.put("EVENT_GROUP_GEO_LOC", "EVENT_GROUP_GEO_LOC");
        relationTableMapping.put("EVENT_GROUP_POINT_OF_INTEREST", "EVENT_GROUP_POINT_OF_INTEREST");
        relationTableMapping.put("EVENT_GROUP_TDOM_LOC", "EVENT_GROUP_TDOM_LOC");

        relationTableMapping.put("EXHIBITOR_POINT_OF_INTEREST", "EXHIBITOR_POINT_OF_INTEREST");
        relationTableMapping.put("POINT_OF_INTEREST_PRODUCT", "PRODUCT_POINT_OF_INTEREST");

        relationTableMapping.put("CATEGORY_EXHIBITOR", "EXHIBITOR_CATEGORY");

        relationTableMapping.put("BRAND_CATEGORY", "BRAND_CATEGORY");
        relationTableMapping.put("EXHIBITOR_TDOM_LOC", "EXHIBITOR_TDOM_LOC");
        relationTableMapping.put("EXHIBITOR_PROJECT", "EXHIBITOR_PROJECT");
        relationTableMapping.put("CATEGORY_PRODUCT", "PRODUCT_CATEGORY");
        relationTableMapping.put("PRODUCT_TDOM_LOC", "PRODUCT_TDOM_LOC");
        relationTableMapping.put("PROJECT_TDOM_LOC", "PROJECT_TDOM_LOC");
        relationTableMapping.put("GEO_LOC_PROJECT", "PROJECT_GEO_LOC");
        relationTableMapping.put("CATEGORY_TDOM_LOC", "TDOM_LOC_CATEGORY");
        relationTableMapping.put("BANNER_CATEGORY", "BANNER_CATEGORY");
    }

    /**
     * The pattern wants a numeric zone offset such as +0000, so getAttributeDbValue rewrites Z
     * before parsing.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    /**
     * The cache holds the upper-case inflected name before the entityTableMapping rename and
     * lowercasing, so those two steps still run on every call.
     */
    private HashMap<String, String> dbEntityNameCache = new HashMap<String, String>();
    private HashMap<String, String> dbInverseEntityNameCache = new HashMap<String, String>();
    private final SchemaDescription schemaDescription;

    @Override
    public SchemaDescription getSchemaDescription() {
        return schemaDescription;
    }

    public Mapper(SchemaDescription schemaDescription) {
        this.schemaDescription = schemaDescription;
    }

    @Override
    public String getDbRelationshipTableName(String leftEntity, String leftRelationship, String rightRelationship, String rightEntity) {
        // Sorting makes the key independent of argument order: (Event, Category) and (Category,
        // Event) both give CATEGORY_EVENT. The sort uses natural String order on the raw names,
        // before upper-casing.
        String[] entities = { leftEntity, rightEntity };
        Arrays.sort(entities);
        String relationName = (entities[0] + "_" + entities[1]).toUpperCase();
        String ret = relationTableMapping.get(relationName);

        // Lowercasing makes the relationship-name checks below ignore case.
        String leftRelationshipLower = leftRelationship.toLowerCase();
        String rightRelationshipLower = rightRelationship.toLowerCase();

        // Only pairs missing from the table reach this point, and these two pairs back more than
        // one join table, so the relationship name picks the table. Any other unmapped pair
        // returns null.
        if (ret == null) {

            // Specify cases when model does not have individual relationship match...
            if (relationName.equals("BUSINESS_REGION_EXHIBITOR")) {
                if (leftRelationshipLower.equals("home_exhibitors") || rightRelationshipLower.equals("home_exhibitors")) {
                    ret = "home_region_exhibitor";
                } else if (leftRelationshipLower.equals("export_exhibitors") || rightRelationshipLower.equals("export_exhibitors")) {
                    ret = "export_region_exhibitor";
                } else {
                    // A business region and exhibitor pair named by neither relationship cannot be
                    // given a table, so the method throws.
                    throw new RuntimeException("relationship setup failure");
                }
            } else if (relationName.equals("EVENT_PRODUCER")) {
                // Only the left name is checked, so any other left name, even with author_id on
                // the right, gives performer_event.
                if (leftRelationshipLower.equals("author_id")) {
                    ret = "author_event";
                } else {
                    ret = "performer_event";
                }
            }
        }

        return ret;
    }

    @Override
    public Object getRelationshipDbValue(JsonElement jsonValue, RelationshipDescription description) {
        // The value is stored in its JSON string form, so a numeric id 42 becomes "42".
        return jsonValue.getAsString();
    }

    //
    // Maps entity name to db table name.
    //

    @Override
    public String getDbEntityName(String name) {
        // If the inflected name is NAVIGATION_POINT, the table lookup turns it into
        // NAVIGATION_NODE and the method returns navigation_node.
        String ret = dbEntityNameCache.get(name);
        if (ret == null) {
            ret = Inflector.toSnakeCase(name);
            ret = Inflector.toSingular(ret).toUpperCase();
            dbEntityNameCache.put(name, ret);
        }

        if (entityTableMapping.containsKey(ret)) {
            ret = entityTableMapping.get(ret);
        }

        return ret != null ? ret.toLowerCase() : null;
    }

    @Override
    public String getDbInverseEntityName(String apiName, String schemaName) {
        // There is no singularization here, and the cache, and so the result, depends only on
        // schemaName.
        String ret = dbInverseEntityNameCache.get(schemaName);
        if (ret == null) {
            ret = Inflector.toSnakeCase(schemaName);
            ret = ret.toUpperCase();
            dbInverseEntityNameCache.put(schemaName, ret);
        }

        if (entityTableMapping.containsKey(ret)) {
            ret = entityTableMapping.get(ret);
        }

        return ret != null ? ret.toLowerCase() : null;
    }

    //
    // Maps entity name from the backing api (e.g. navigation_points) to schema (e.g. NavigationPoint)
    //

    @Override
    public String getSchemaEntityName(String name) {
        // Schema names are made by singularizing the API name first and only then changing its
        // case.
        name = Inflector.toSingular(name);
        name = Inflector.toCamelCase(name);
        name = Inflector.asCapitalized(name);
        return name;
    }

    @Override
    public String getApiEntityName(String name) {
        // This reverses getSchemaEntityName: pluralize, snake-case, then lowercase.
        name = Inflector.toPlural(name);
        name = Inflector.toSnakeCase(name);
        name = name.toLowerCase();
        return name;
    }

    @Override
    public String getDbAttributeName(String entityName, String attributeName) {
        // An attribute named permission, in any letter case, gets null, and every other name
        // passes through unchanged.
        if (attributeName.toLowerCase().equals("permission")) {
            return null;
        }
        return attributeName;
    }

    @Override
    public String getApiRelationshipName(String name) {
        // A singular name gets _id, and a plural is singularized and gets _ids.
        if (Inflector.isSingular(name)) {
            name += "_id";
        } else {
            name = Inflector.toSingular(name) + "_ids";
        }
        return name;
    }

    //
    // keys are all lowercase in database.
    //

    @Override
    public String getDbRelationshipName(String table, String name) {
        // Singular and plural names both get _id here, because each database key column holds one
        // id. The renames below are an else-if chain, so only the first match applies.
        String ret = null;
        if (Inflector.isSingular(name)) {
            ret = name + "_id";
        } else {
            ret = Inflector.toSingular(name) + "_id";
        }
        ret = ret.toLowerCase();
        if (ret.equals("map_id")) {
            ret = "scene_node_id";
        } else if (table.toLowerCase().equals("navigation_node") && ret.equals("path_id")) {
            ret = "navigation_node_id";
        } else if (ret.equals("home_region_id") || ret.equals("export_region_id")) {
            ret = "business_region_id";
        } else if (ret.equals("home_exhibitor_id") || ret.equals("export_exhibitor_id")) {
            ret = "exhibitor_id";
        } else if (ret.equals("home_producer_id") || ret.equals("export_producer_id")) {
            ret = null;
        } else if (ret.equals("performed_event_id") || ret.equals("authored_event_id")) {
            ret = "event_id";
        } else if (!table.toLowerCase().equals("user") && !table.toLowerCase().equals("post") && (ret.equals("performer_id") || ret.equals("author_id"))) {
            ret = "producer_id";
        } else if (ret.equals("performed_event_group_id") || ret.equals("authored_event_group_id")) {
            ret = "event_group_id";
        }
        return ret;
    }

    @Override
    public String getDbInverseRelationshipName(String key, String sourceName) {
        // The key is passed as the table. For the navigation-node self relation, the inverse side
        // becomes to_navigation_node_id, so the two ends of NAVIGATION_PATH use different columns.
        String ret = getDbRelationshipName(key, sourceName);
        if (ret != null && ret.equals("navigation_node_id")) {
            ret = "to_navigation_node_id";
        }
        return ret;
    }

    @Override
    public Object getAttributeDbValue(JsonElement jsonValue, AttributeDescription description) {
        Object ret = null;
        if (jsonValue == null || jsonValue.isJsonNull()) {
            ret = null;
        } else {
            // Any attribute type not listed in a case leaves ret null.
            switch (description.getType()) {
                case Date:
                    try {
                        // Every Z is replaced by +0000 to fit the numeric-offset pattern, and the
                        // result is epoch milliseconds boxed as a Long. On a ParseException the
                        // trace is printed and null is returned.
                        Date date = dateFormat.parse(jsonValue.getAsString().replace("Z", "+0000"));
                        ret = date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case Boolean:
                    ret = jsonValue.getAsBoolean();
                    break;
                case Integer:
                    ret = jsonValue.getAsInt();
                    break;
                case Float:
                    ret = jsonValue.getAsFloat();
                    break;
                case Double:
                    ret = jsonValue.getAsDouble();
                    break;
                case String:
                case Text:
                case Url:
                case Email:
                    ret = jsonValue.getAsString();
                    break;
            }
        }
        return ret;
    }

    // Doubles single quotes so ids can be embedded in SQL string literals
    private static String escapeSqlLiteral(String value) {
        // A null id passes through unchanged, and O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public String getCustomStatement(String leftTable, String rightTable, String leftId, String rightId) {
        // This builds an UPDATE that copies the SCENE_NODE title into the map column of the
        // matching TDOM_LOC or NAVIGATION_NODE row. Table names are compared in any case but
        // inserted exactly as passed in, and every other pair of tables gives null.
        String ret = null;
        String safeLeftId = escapeSqlLiteral(leftId);
        String safeRightId = escapeSqlLiteral(rightId);

        if (leftTable.toUpperCase().equals("SCENE_NODE")) {
            if (rightTable.toUpperCase().equals("TDOM_LOC")) {
                ret = "UPDATE " + rightTable + " SET map = (SELECT title FROM SCENE_NODE WHERE inside_id = '" + safeLeftId + "' ) WHERE inside_id = '" + safeRightId + "'";
            } else if (rightTable.toUpperCase().equals("NAVIGATION_NODE")) {
                ret = "UPDATE " + rightTable + " SET map = (SELECT title FROM SCENE_NODE WHERE inside_id = '" + safeLeftId + "' ) WHERE inside_id = '" + safeRightId + "'";
            }
        }

        // This block mirrors the first one with the sides swapped, and at most one of the two
        // blocks can assign ret.
        if (rightTable.toUpperCase().equals("SCENE_NODE")) {
            if (leftTable.toUpperCase().equals("TDOM_LOC")) {
                ret = "UPDATE " + leftTable + " SET map = (SELECT title FROM " + rightTable + " WHERE inside_id = '" + safeRightId + "' ) WHERE inside_id = '" + safeLeftId + "'";
            } else if (leftTable.toUpperCase().equals("NAVIGATION_NODE")) {
                ret = "UPDATE " + leftTable + " SET map = (SELECT title FROM " + rightTable + " WHERE inside_id = '" + safeRightId + "' ) WHERE inside_id = '" + safeLeftId + "'";
            }
        }
        return ret;
    }

    @Override
    public String getApiAttributeName(String name) {
        // API attribute names are the same as schema attribute names.
        return name;
    }
}
