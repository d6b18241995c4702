// Stand-in for Google Maps' OnMapReadyCallback (the served maps 17.0.0 is AndroidX-based): told when the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
