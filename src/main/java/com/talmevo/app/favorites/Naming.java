package com.talmevo.app.favorites;

import com.talmevo.inflector.Inflector;

/**
 * Names of the models in the user store (e.g. ProductCategory) and in the api's json (e.g. product_categories).
 */
public class Naming {

  // product_categories -> ProductCategory
  public static String toSingular(String apiName) {
    String name = Inflector.toSingular(apiName);
    name = Inflector.toCamelCase(name);
    return Inflector.asCapitalized(name);
  }

  // ProductCategory -> product_categories
  public static String toPlural(String modelName) {
    String name = Inflector.toPlural(modelName);
    return Inflector.toSnakeCase(name).toLowerCase();
  }
}
