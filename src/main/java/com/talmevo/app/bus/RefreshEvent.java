/*
 * Event with no payload, so its type alone is the signal.
 */
package com.talmevo.app.bus;

public class RefreshEvent {
    public RefreshEvent() {
    }
}
