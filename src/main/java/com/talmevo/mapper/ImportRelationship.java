/*
 * Plain record of one link between two rows, filled by ImportEntity; which fields stay null
 * depends on the relationship kind.
 */
package com.talmevo.mapper;

public class ImportRelationship {
    public String sourceTableName;
    public String sourceRelationshipName;
    public String sourceIdentifier;

    public String destinationTableName;
    public String destinationIdentifier;
    public String destinationRelationshipName;

    public String relationshipTableName;
}
