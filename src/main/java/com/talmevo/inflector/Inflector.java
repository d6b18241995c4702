/*
 * Converts words between singular and plural forms using a few suffix rules, and identifiers
 * between camel case and snake case. Each conversion first looks up its own static map keyed by
 * the input, and only computes and stores a result on a miss, so the maps are shared by all
 * callers for the life of the class. isSingular and isPlural are built on toSingular, so they
 * follow its rules and its cache.
 */
package com.talmevo.inflector;

import java.util.HashMap;

public class Inflector {
    private static HashMap<String, String> toPluralCache = new HashMap<>();
    private static HashMap<String, String> toSingularCache = new HashMap<>();
    private static HashMap<String, String> toSnakeCaseCache = new HashMap<>();
    private static HashMap<String, String> toCamelCaseCache = new HashMap<>();

    public static String toPlural(String word) {
        String plural = toPluralCache.get(word);
        if(plural != null)
            return plural;

        String singular;

        // Rules are tried in order and the first match wins: "city" becomes "cities", "class"
        // becomes "classes", "child" becomes "children", and anything else gets "s", as in "dog"
        // to "dogs".
        if(word.endsWith("y"))
            singular = word.replaceFirst("y$", "ies");
        else if(word.endsWith("ss"))
            singular = word.replaceFirst("ss$", "sses");
        else if(word.endsWith("ild"))
            singular = word.replaceFirst("ild$", "ildren");
        else
            singular = word + "s";

        toPluralCache.put(word, singular);

        return singular;
    }


    public static String toSingular(String word) {
        String singular = toSingularCache.get(word);
        if(singular != null)
            return singular;

        String plural;

        // "sses" is tested before "ss" so that "classes" gives "class", while a word already
        // ending in "ss" comes back unchanged instead of losing its last "s"; a word with no
        // trailing "s" is also returned unchanged.
        if(word.endsWith("ies"))
            plural = word.replaceFirst("ies$", "y");
        else if(word.endsWith("sses"))
            plural = word.replaceFirst("sses$", "ss");
        else if(word.endsWith("ss"))
            plural = word;
        else if(word.endsWith("ildren"))
            plural = word.replaceFirst("ildren$", "ild");
        else
            plural = word.replaceFirst("s$", "");

        toSingularCache.put(word, plural);

        return plural;
    }

    public static String asCapitalized(String word) {
        if(word == null || word.length() == 0)
            return "";

        // Only the first character is uppercased and the rest is kept as is, so "userId" gives
        // "UserId".
        return word.substring(0, 1).toUpperCase() + word.substring(1, word.length());
    }


    public static String toSnakeCase(String word) {
        String snakeCase = toSnakeCaseCache.get(word);
        if(snakeCase != null)
            return snakeCase;

        // An underscore goes before each uppercase letter that follows some character, then
        // everything is lowercased: "userId" gives "user_id", and a leading capital gets no
        // underscore, so "UserId" gives "user_id" too.
        snakeCase = word.replaceAll("(.)(\\p{Upper})", "$1_$2").toLowerCase();
        toSnakeCaseCache.put(word, snakeCase);

        return snakeCase;
    }

    public static String toCamelCase(String word) {
        String camelCase = toCamelCaseCache.get(word);
        if(camelCase != null)
            return camelCase;

        camelCase = word;
        // Each pass removes the first underscore and uppercases the character after it, so
        // "user_id" gives "userId"; a trailing underscore is simply dropped because nothing
        // follows it.
        while(camelCase.contains("_")) {
            int i = camelCase.indexOf("_");
            camelCase = camelCase.substring(0, i) + (i + 1 < camelCase.length() ? Character.toUpperCase(camelCase.charAt(i + 1)) + camelCase.substring(i + 2) : "");
        }

        toCamelCaseCache.put(word, camelCase);

        return camelCase;
    }

    /**
     * A word counts as singular when toSingular leaves it unchanged, as with "class"; "bus" counts
     * as plural because it loses its "s".
     */
    public static boolean isSingular(String word) {
        return toSingular(word).equals(word);
    }

    public static boolean isPlural(String word) {
        return !isSingular(word);
    }
}
