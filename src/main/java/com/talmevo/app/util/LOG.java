package com.talmevo.app.util;

import de.bellavo.android.util.Log;

/**
 * Formatting logger; hands its messages to the app's logging facade {@link Log}.
 */
public class LOG {

    public static void info(String format, Object... args) {
        Log.d(String.format(format, args));
    }
}
