// Stand-in for Google Maps' GoogleMap (the served maps 17.0.0 is AndroidX-based; a renderer): draws
// nothing; keeps the markers added, the last camera move and the info-window click listener; as
// there is nothing to load, a map-loaded callback is called at once.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + markers.size(), options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        // Runs at once on the caller's thread, unlike the library, which calls back after the map
        // has rendered.
        callback.onMapLoaded();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /** Stand-in only: the markers added so far. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Stand-in only: the last camera move, or null. */
    public CameraUpdate getCamera() {
        return camera;
    }

    /** Stand-in only: the listener an info-window click would go to, or null. */
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }
}
