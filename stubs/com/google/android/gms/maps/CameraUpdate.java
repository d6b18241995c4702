// Stand-in for Google Maps' CameraUpdate (the served maps 17.0.0 is AndroidX-based): where the camera is
// to look: a target and zoom, or bounds to fit with a padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** Stand-in only: the target (null when fitting bounds). */
    public final LatLng target;
    /** Stand-in only: the zoom level (with a target). */
    public final float zoom;
    /** Stand-in only: the bounds to fit (null with a target). */
    public final LatLngBounds bounds;
    /** Stand-in only: the padding around the bounds, in pixels. */
    public final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
