package com.talmevo.app.util;

/**
 * Instance API of the project's inflector. The rules live in
 * {@link com.talmevo.inflector.Inflector}; this class only gives them the names
 * the view and data kit use.
 */
public class Inflector extends com.talmevo.inflector.Inflector {
    private static final Inflector instance = new Inflector();

    public static Inflector getInstance() {
        return instance;
    }

    public String pluralize(String word) {
        return toPlural(word);
    }

    public String singularize(String word) {
        return toSingular(word);
    }

    // e.g. ProductCategories -> product_categories
    public String underscore(String camelCaseWord) {
        return toSnakeCase(camelCaseWord);
    }

    // e.g. product_category -> ProductCategory
    public String upperCamelCase(String word) {
        return camelCase(word, true);
    }

    // e.g. product_category -> productCategory, or ProductCategory with uppercaseFirstLetter
    public String camelCase(String word, boolean uppercaseFirstLetter) {
        String camelCase = toCamelCase(word);
        if (uppercaseFirstLetter) {
            return asCapitalized(camelCase);
        }
        if (camelCase.length() == 0) {
            return camelCase;
        }
        return camelCase.substring(0, 1).toLowerCase() + camelCase.substring(1);
    }
}
