/*
 * Converts between flat dotted-key string maps and nested server JSON objects.
 */
package com.talmevo.app.favorites;

import java.util.Map;

import org.json.JSONObject;

public interface JsonMapping {
  String toJsonString(Map<String, String> data);
  Map<String, String> from(JSONObject json);
}
