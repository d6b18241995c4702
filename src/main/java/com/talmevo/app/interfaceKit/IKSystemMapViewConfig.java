/*
 * Holds a map screen's settings: the center coordinates, span deltas, zoom, an optional data array
 * with key paths for the latitude and longitude values, and an annotation prototype. The copy
 * constructor shares the primitives and strings and deep-copies the data array and prototype.
 * instantiate creates an IKSystemMapViewController fragment, chooses and binds the data array, and
 * passes this config as the fragment's "config" argument.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.fragments.IKSystemMapViewController;

public class IKSystemMapViewConfig extends IKViewConfig {
    public float latitude;
    public float longitude;
    public float latitudeDelta;
    public float longitudeDelta;
    public float zoom;

    /**
     * Its results are presumably read through the two key paths; it may be replaced by
     * internDataArray in instantiate.
     */
    public DKDataArray dataArray = null;

    public String longitudeKeyPath = null;
    public String latitudeKeyPath = null;
    public AnnotationPrototype annotationPrototype = null;

    public IKSystemMapViewConfig() {
        super();
    }

    public IKSystemMapViewConfig(IKSystemMapViewConfig mapViewConfig) {
        super(mapViewConfig);

        this.latitude = mapViewConfig.latitude;
        this.longitude = mapViewConfig.longitude;
        this.latitudeDelta = mapViewConfig.latitudeDelta;
        this.longitudeDelta = mapViewConfig.longitudeDelta;
        this.zoom = mapViewConfig.zoom;

        if (mapViewConfig.dataArray != null)
            this.dataArray = mapViewConfig.dataArray.deepCopy();

        this.longitudeKeyPath = mapViewConfig.longitudeKeyPath;
        this.latitudeKeyPath = mapViewConfig.latitudeKeyPath;

        if (mapViewConfig.annotationPrototype != null)
            this.annotationPrototype = mapViewConfig.annotationPrototype.deepCopy();
    }

    @Override
    public IKSystemMapViewConfig deepCopy() {
        return new IKSystemMapViewConfig(this);
    }

    @Override
    public Fragment instantiate(Context context) {
        Fragment fragment = new IKSystemMapViewController();

        // The replacement is stored on this config, so later copies and the parcelled argument
        // carry internDataArray.
        if (internDataArray != null)
            dataArray = internDataArray;

        if (internDataObject != null && dataArray != null)
            dataArray.setDataObject(internDataObject);

        Bundle args = new Bundle();
        // putParcelable requires this config to be Parcelable, so the fragment receives the state
        // it has at this moment, including the bound data array.
        args.putParcelable("config", this);
        fragment.setArguments(args);

        return fragment;
    }

    private class IKAnnotationConfig {

    }
}
