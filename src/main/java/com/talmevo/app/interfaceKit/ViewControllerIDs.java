/*
 * Maps string IDs to view configurations, with lookup and insertion. deepCopy also deep-copies
 * every stored configuration.
 */
package com.talmevo.app.interfaceKit;

import java.util.HashMap;

public class ViewControllerIDs implements DeepCopyable<ViewControllerIDs> {

	public HashMap<String, IKViewConfig> idMap = new HashMap<String, IKViewConfig>();

	public ViewControllerIDs() {
	}

	public ViewControllerIDs(ViewControllerIDs routingIds) {
		if ( routingIds.idMap != null )
		{
			idMap = new HashMap<String,IKViewConfig>();
			for ( String key : routingIds.idMap.keySet() )
			{
				// Each value is stored as its own deepCopy rather than the source's reference.
				idMap.put(key,routingIds.idMap.get(key).deepCopy());
			}
		}
	}

	@Override
	public ViewControllerIDs deepCopy() {
		return new ViewControllerIDs(this);
	}

	public IKViewConfig getRouteForId( String id )
	{
		return idMap.get( id );
	}

	/**
	 * Stores the given reference as is, replacing any entry under the key.
	 */
	public void put (String key, IKViewConfig value)
	{
		idMap.put(key, value);
	}

}
