/*
 * Holds no fields. The copy constructor copies nothing, so deepCopy simply returns a fresh
 * instance.
 */
package com.talmevo.app.interfaceKit;

import de.bellavo.android.util.GlobalParcelable;

public class LocationDataController extends GlobalParcelable
    implements DeepCopyable<LocationDataController> {

    public LocationDataController() {
    }

    public LocationDataController(LocationDataController that) {
    }

    @Override
    public LocationDataController deepCopy() {
        return new LocationDataController(this);
    }
}
