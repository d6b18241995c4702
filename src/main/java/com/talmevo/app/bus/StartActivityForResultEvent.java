/*
 * Event that carries an Intent and the request code to launch it with, so the receiver can match
 * the returned result.
 */
package com.talmevo.app.bus;

import android.content.Intent;

public class StartActivityForResultEvent {
    public Intent intent;
    public int requestCode;

    public StartActivityForResultEvent(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
    }
}
