// Stand-in for Google Maps' Marker (the served maps 17.0.0 is AndroidX-based): a marker added to a GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final LatLng position;
    private final String title;

    /** Stand-in only: made by GoogleMap.addMarker. */
    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.position;
        this.title = options.title;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Stand-in only: the title the marker was added with. */
    public String getTitle() {
        return title;
    }
}
