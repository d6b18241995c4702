/*
 * Describes one relationship read from a schema JSON object: its name, the inverse name from
 * "relkey" and the target entity from "entity". Cardinality is worked out from word forms alone,
 * by asking Inflector whether the name and the inverse name are singular or plural. Web-only
 * relationships are refused in the same way as attributes.
 */
package com.talmevo.schema;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.talmevo.inflector.Inflector;

import java.security.InvalidParameterException;

public class RelationshipDescription {

    // -----------------------------------------------
    // Properties
    // -----------------------------------------------

    private final String name;
    private final String inverseName;
    private final String inverseEntityName;

    // -----------------------------------------------
    // Getters
    // -----------------------------------------------

    public String getName() {
        return name;
    }

    public String getInverseName() {
        return inverseName;
    }

    public String getInverseEntityName() {
        return inverseEntityName;
    }

    // -----------------------------------------------
    // Meta
    // -----------------------------------------------

    public boolean isOneToMany() {
        // A plural name with a singular inverse; the reverse pairing is isManyToOne.
        return (Inflector.isPlural(name) && Inflector.isSingular(inverseName));
    }

    public boolean isManyToOne() {
        return (Inflector.isSingular(name) && Inflector.isPlural(inverseName));
    }

    /**
     * Equality is not checked, so two identical singular names also count as one-to-one.
     */
    public boolean isOneToOne() {
        return (Inflector.isSingular(name) && Inflector.isSingular(inverseName));
    }

    public boolean isManyToMany() {
        // The same plural name on both sides, such as "friends" with "friends", is left out here
        // and reported by isRecursiveManyToMany instead.
        return (!name.equals(inverseName) && Inflector.isPlural(name) && Inflector.isPlural(inverseName));
    }

    public boolean isRecursiveManyToMany() {
        return (name.equals(inverseName) && Inflector.isPlural(name) && Inflector.isPlural(inverseName));
    }

    // -----------------------------------------------
    // Constructor
    // -----------------------------------------------

    public RelationshipDescription(JsonObject infoObject) {
        // web-only relationships are rejected
        if (AttributeDescription.isWebOnly(infoObject.getAsJsonArray("platform"))) {
            throw new InvalidParameterException();
        }

        name = infoObject.getAsJsonPrimitive("name").getAsString();
        JsonPrimitive relkeyPrimitive = infoObject.getAsJsonPrimitive("relkey");
        // A missing relkey leaves the inverse name null, while "name" and "entity" are required.
        inverseName = (relkeyPrimitive != null) ? relkeyPrimitive.getAsString() : null;
        inverseEntityName = infoObject.getAsJsonPrimitive("entity").getAsString();
    }
}
