/*
 * Holds a mutable map from string IDs to route strings, with lookup, insertion and a text dump of
 * one "key => value" line per entry. deepCopy builds a separate map through the copy constructor.
 */
package com.talmevo.app.interfaceKit;

import java.util.HashMap;

public class RoutingIDs implements DeepCopyable<RoutingIDs> {

	public HashMap<String, String> idMap = new HashMap<String, String>();

	public RoutingIDs() {
	}

	/**
	 * Copies each entry into a fresh map. A null source map leaves the empty map from the field
	 * initializer in place.
	 */
	public RoutingIDs(RoutingIDs routingIds) {
		if (routingIds.idMap != null) {
			idMap = new HashMap<String, String>();
			for (String key : routingIds.idMap.keySet()) {
				idMap.put(key, routingIds.idMap.get(key));
			}
		}
	}

	@Override
	public RoutingIDs deepCopy() {
		return new RoutingIDs(this);
	}

	public String getRouteForId(String id) {
		return idMap.get(id);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (String key : idMap.keySet()) {
			builder.append(key).append(" => ").append(idMap.get(key)).append("\n");
		}
		return builder.toString();
	}

	public void put(String key, String value) {
		idMap.put(key, value);
	}

}
