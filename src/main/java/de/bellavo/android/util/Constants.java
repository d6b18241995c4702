/*
 * Holds a single compile-time int constant, inlined into classes reading it.
 */
package de.bellavo.android.util;

public class Constants {
	
	public final static int LOCAL_SERVER_PORT = 54321;
	
}
