package com.talmevo.app.interfaceKit;

/**
 * Contract for types that return an independent copy of themselves.
 */
public interface DeepCopyable <T extends Object> {

	public T deepCopy();
	
}
