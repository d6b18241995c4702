/*
 * Turns one JSON record into table-ready data through an OfflineMapper. The record's "type"
 * selects a schema entity and a table. Each schema attribute is read from the record under its API
 * name, converted, and stored under its column name. Each schema relationship with a value present
 * becomes one or more ImportRelationship rows in the list for its kind, sometimes with an extra
 * custom statement. Records whose type has no schema entity or table raise
 * InvalidParameterException, which ImportBatch catches to drop the record.
 */
package com.talmevo.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talmevo.schema.AttributeDescription;
import com.talmevo.schema.EntityDescription;
import com.talmevo.schema.RelationshipDescription;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImportEntity {
    /**
     * Table name from mapper.getDbEntityName for the record's type.
     */
    public String tableName;
    /**
     * The record's "inside_id", also used as sourceIdentifier on every relationship row built
     * here.
     */
    public String identifier;
    /**
     * True whenever a non-null "deleted_at" member is present; the timestamp itself is not kept.
     */
    public boolean deleted;

    /**
     * Keyed by column name; holds only attributes whose column name and converted value are both
     * non-null, so an attribute the mapper converts to null leaves no entry.
     */
    public HashMap<String, Object> attributes;

    /**
     * One list per relationship kind; each relationship lands in at most one list, chosen by the
     * first kind test in the constructor that matches.
     */
    public ArrayList<ImportRelationship> oneToOneRelationships;
    public ArrayList<ImportRelationship> manyToOneRelationships;
    public ArrayList<ImportRelationship> oneToManyRelationships;
    public ArrayList<ImportRelationship> manyToManyRelationships;
    public ArrayList<ImportRelationship> recursiveManyToManyRelationships;

    /**
     * Extra statements from mapper.getCustomStatement, gathered only for one-to-one, many-to-one
     * and one-to-many links, in the order the schema relationships are iterated.
     */
    public ArrayList<String> customStatements;


    public ImportEntity(JsonObject jsonObject, OfflineMapper mapper) throws InvalidParameterException {
        this.attributes = new HashMap<>();

        this.oneToOneRelationships       = new ArrayList<>();
        this.manyToOneRelationships      = new ArrayList<>();
        this.oneToManyRelationships      = new ArrayList<>();
        this.manyToManyRelationships     = new ArrayList<>();
        this.recursiveManyToManyRelationships = new ArrayList<>();

        this.customStatements = new ArrayList<>();


        String schemaEntityName;
        EntityDescription schemaEntity;
        String insideRecordType;
        String deleted_at;


        String recordId;


        // Both members must be JSON primitives; a numeric id is taken in its string form, so 42
        // becomes "42".
        insideRecordType = jsonObject.getAsJsonPrimitive("type").getAsString();
        recordId = jsonObject.getAsJsonPrimitive("inside_id").getAsString();

        JsonElement deletedElement = jsonObject.get("deleted_at");
        if((deletedElement != null) && (!deletedElement.isJsonNull()))
            deleted_at = deletedElement.getAsString();
        else
            deleted_at = null;


        // The schema entity and the table name come from two separate mapper lookups on the same
        // type, so both mappings must exist for the record to be accepted.
        schemaEntityName                  = mapper.getSchemaEntityName(insideRecordType);
        schemaEntity                      = mapper.getSchemaDescription().getEntitiesByName().get(schemaEntityName);
        String entityDbName               = mapper.getDbEntityName(insideRecordType);

        if((schemaEntity == null) || (entityDbName == null))
            throw new InvalidParameterException("Entity '" + insideRecordType + "' is not supported.");


        this.tableName = entityDbName;
        this.identifier = recordId;
        this.deleted = deleted_at != null;


        String attributeRemoteName,
                attributeLocalName;
        AttributeDescription attributeDescription;

        Map<String, AttributeDescription> attributesByName = schemaEntity.getAttributesByName();
        Object attributeValue;

        // Loops over schema attributes, not JSON members, so JSON members unknown to the schema
        // are ignored and a missing member reaches getAttributeDbValue as null.
        for (Map.Entry<String, AttributeDescription> attributeMapElement : attributesByName.entrySet()) {
            attributeLocalName = attributeMapElement.getKey();
            attributeDescription = attributeMapElement.getValue();

            attributeRemoteName = mapper.getApiAttributeName(attributeLocalName);

            JsonElement jsonElement = jsonObject.get(attributeRemoteName);


            String attributeDbName = mapper.getDbAttributeName(entityDbName, attributeLocalName);
            attributeValue = mapper.getAttributeDbValue(jsonElement, attributeDescription);

            if((attributeDbName != null) && (attributeValue != null))
                this.attributes.put(attributeDbName, attributeValue);
        }



        String relationshipRemoteName,
                relationshipLocalName,
                inverseRelationshipLocalName,
                destinationTableName,
                inverseDestinationTableName,
                relationshipTableName;

        RelationshipDescription relationship;

        Map<String, RelationshipDescription> app_relationships_byName = schemaEntity.getRelationshipsByName();

        for (Map.Entry<String, RelationshipDescription> relationshipMapElement : app_relationships_byName.entrySet()) {
            relationshipLocalName = relationshipMapElement.getKey();
            relationship = relationshipMapElement.getValue();

            // The inverse names feed the DB-side lookups below, which resolve the destination
            // table and the join table.
            inverseRelationshipLocalName        = relationship.getInverseName();
            inverseDestinationTableName         = relationship.getInverseEntityName();

            relationshipRemoteName = mapper.getApiRelationshipName(relationshipLocalName);
            mapper.getApiRelationshipName(inverseRelationshipLocalName);

            JsonElement jsonElement = jsonObject.get(relationshipRemoteName);


            String sourceRelationshipName = mapper.getDbRelationshipName(entityDbName, relationshipLocalName);
            String destinationRelationshipName = mapper.getDbInverseRelationshipName(entityDbName, inverseRelationshipLocalName);
            destinationTableName        = mapper.getDbInverseEntityName(entityDbName, inverseDestinationTableName);
            relationshipTableName = mapper.getDbRelationshipTableName(entityDbName, relationshipLocalName, inverseRelationshipLocalName, destinationTableName);

            JsonArray destinationRecordIdArray = null;


            // The mapper lookups above run for every relationship, but rows are built only when
            // the relationship has a column name and its JSON value is present and not null.
            if((sourceRelationshipName == null) || (jsonElement == null) || (jsonElement.isJsonNull()))
                continue;


            // One-to-one: the JSON value is a single destination id, and the row also records the
            // inverse relationship name.
            if(relationship.isOneToOne()) {
                ImportRelationship importRelationship = new ImportRelationship();

                importRelationship.sourceTableName = entityDbName;
                importRelationship.sourceRelationshipName = sourceRelationshipName;
                importRelationship.sourceIdentifier = recordId;

                importRelationship.destinationTableName = destinationTableName;
                importRelationship.destinationIdentifier = jsonElement.getAsString();
                importRelationship.destinationRelationshipName = destinationRelationshipName;

                this.oneToOneRelationships.add(importRelationship);

                // Called with the record id and the destination id; a null result adds nothing.
                String statement = mapper.getCustomStatement(entityDbName, destinationTableName, recordId, jsonElement.getAsString());
                if(statement != null)
                    this.customStatements.add(statement);

            } else if(relationship.isManyToOne()) {
                // Many-to-one: built like one-to-one, but destinationRelationshipName is left
                // null.
                ImportRelationship importRelationship = new ImportRelationship();

                importRelationship.sourceTableName = entityDbName;
                importRelationship.sourceRelationshipName = sourceRelationshipName;
                importRelationship.sourceIdentifier = recordId;

                importRelationship.destinationTableName = destinationTableName;
                importRelationship.destinationIdentifier = jsonElement.getAsString();

                manyToOneRelationships.add(importRelationship);

                String statement = mapper.getCustomStatement(entityDbName, destinationTableName, recordId, jsonElement.getAsString());
                if(statement != null)
                    this.customStatements.add(statement);

            } else if(relationship.isOneToMany()) {
                // One-to-many: the value must be an array of ids, and each id gives its own row
                // and its own custom statement call. For example, ["a","b"] yields two rows that
                // differ only in destinationIdentifier. These rows leave sourceRelationshipName
                // null.
                destinationRecordIdArray = jsonElement.getAsJsonArray();
                if(destinationRecordIdArray == null)
                    destinationRecordIdArray = new JsonArray();

                for(JsonElement element : destinationRecordIdArray) {
                    ImportRelationship importRelationship = new ImportRelationship();

                    importRelationship.sourceTableName = entityDbName;
                    importRelationship.sourceIdentifier = recordId;

                    importRelationship.destinationTableName = destinationTableName;
                    importRelationship.destinationRelationshipName = destinationRelationshipName;

                    importRelationship.destinationIdentifier = element.getAsString();

                    oneToManyRelationships.add(importRelationship);

                    String statement = mapper.getCustomStatement(entityDbName, destinationTableName, recordId, element.getAsString());
                    if(statement != null)
                        this.customStatements.add(statement);
                }

            } else if(relationship.isManyToMany()) {
                // Many-to-many needs a join table name; without one the relationship is skipped
                // and no rows are built.
                if(relationshipTableName == null)
                    continue;

                destinationRecordIdArray = jsonElement.getAsJsonArray();
                if(destinationRecordIdArray == null)
                    destinationRecordIdArray = new JsonArray();

                // Each id gives a row carrying the join table name; no custom statements are
                // collected for this kind.
                for(JsonElement element : destinationRecordIdArray) {
                    ImportRelationship importRelationship = new ImportRelationship();

                    importRelationship.sourceTableName = entityDbName;
                    importRelationship.sourceRelationshipName = sourceRelationshipName;
                    importRelationship.sourceIdentifier = recordId;

                    importRelationship.destinationTableName = destinationTableName;
                    importRelationship.destinationRelationshipName = destinationRelationshipName;

                    importRelationship.destinationIdentifier = element.getAsString();
                    importRelationship.relationshipTableName = relationshipTableName;

                    manyToManyRelationships.add(importRelationship);
                }

            } else if(relationship.isRecursiveManyToMany()) {
                // Reached only when every earlier kind test fails; rows are built the same way as
                // for many-to-many, but go into their own list.
                if(relationshipTableName == null)
                    continue;

                destinationRecordIdArray = jsonElement.getAsJsonArray();
                if(destinationRecordIdArray == null)
                    destinationRecordIdArray = new JsonArray();

                for(JsonElement element : destinationRecordIdArray) {
                    ImportRelationship importRelationship = new ImportRelationship();

                    importRelationship.sourceTableName = entityDbName;
                    importRelationship.sourceRelationshipName = sourceRelationshipName;
                    importRelationship.sourceIdentifier = recordId;

                    importRelationship.destinationTableName = destinationTableName;
                    importRelationship.destinationRelationshipName = destinationRelationshipName;

                    importRelationship.destinationIdentifier = element.getAsString();
                    importRelationship.relationshipTableName = relationshipTableName;

                    recursiveManyToManyRelationships.add(importRelationship);
                }
            }
        }
    }
}
