/*
 * Event that hands one data object to whoever receives it.
 */
package com.talmevo.app.bus;

import com.talmevo.app.dataKit.DKDataObject;

public class CollectMediaEvent {
    public DKDataObject object;

    public CollectMediaEvent(DKDataObject object) {
        this.object = object;
    }
}
