/*
 * Every method has an empty body, so calls to d, e and w discard their arguments, including the
 * exceptions HTTPConnection's catch blocks pass to e.
 */
package de.bellavo.android.util;

/**
 * Logging facade; all output is disabled.
 */
public class Log {

	public static void d(float param) {
	}
	
	public static void d(int param) {
	}
	
	public static void d(String param) {
	}

	public static void d(String tag, String param) {
	}

	public static void d(Throwable tr) {
	}

	public static void e(String string, String error) {
	}

	public static void e(String tag, String message, Throwable tr) {
	}

	public static void e(String string,
			Throwable ex) {
	}
	
	public static void e(Throwable t) {
	}

	public static void w(String string) {
	}

	public static void w(String string, String string2) {
	}
}
