/*
 * A map fragment that requests its map asynchronously once created and, when the map is ready,
 * places one titled marker per location from the configuration's result list and frames the camera
 * on them. With two or more markers the camera fits the box spanning them all, but only after the
 * map has loaded. With exactly one marker it centres on that marker at the configured zoom, and
 * with none it centres on the configured latitude and longitude. A second routine does the same
 * for points of interest and records each marker id in markerMap. A tap on a marker's info window
 * then looks up its point and posts an HTML view of the point's content on the event bus.
 */
package com.talmevo.app.fragments;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKHtmlViewConfig;
import com.talmevo.app.interfaceKit.IKSystemMapViewConfig;
import com.talmevo.models.GeoLoc;
import com.talmevo.models.PointOfInterest;

import java.util.HashMap;
import java.util.List;

public class IKSystemMapViewController extends SupportMapFragment implements OnMapReadyCallback {

    private static final int MAP_PADDING = 150;
    private static final int DEFAULT_ZOOM_LEVEL = 12;

    private IKSystemMapViewConfig config;
    /**
     * Keyed by marker id; setupMapWithPois fills it and the info-window listener reads it to find
     * the tapped point.
     */
    private HashMap<String, PointOfInterest> markerMap;
    private HashMap<String, GeoLoc> geoLocMarkerMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must hold the view config under "config", and it is read before
        // getMapAsync so that onMapReady can use it.
        config = getArguments().getParcelable("config");
        markerMap = new HashMap<>();
        geoLocMarkerMap = new HashMap<>();
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        // Every item of the result list is handed to the geo-location routine, which casts each
        // one to GeoLoc.
        List<DKDataObject> list = config.dataArray.getResults();
        setupMapWithGeoLocs(list, mMap);
    }

    private void setupMapWithGeoLocs(List<DKDataObject> geoLocs, GoogleMap mMap) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        Marker lastMarker = null;
        Integer count = new Integer(0);

        for (DKDataObject item : geoLocs) {

            GeoLoc geoLoc = (GeoLoc) item;

            // Null items get no marker and are not counted, so they play no part in the camera
            // choice below.
            if(geoLoc == null) continue;

            LatLng position = new LatLng(geoLoc.getLatitude(), geoLoc.getLongitude());

            lastMarker = mMap.addMarker(new MarkerOptions()
                    .position(position)
                    .title(geoLoc.getTitle()));
            // The bounds builder grows to contain every marker placed so far.
            builder.include(lastMarker.getPosition());
            count = new Integer(count.intValue() + 1);

        }
        // Two or more markers frame the box spanning them, for example three cities all fit on
        // screen at once. A single marker would give a zero-size box, so that case and the empty
        // case use a centred zoom instead.
        if(count.intValue() > 1) {
            final GoogleMap map = mMap;
            final LatLngBounds bounds = builder.build();
            // A bounds update without explicit width and height needs the map view to have its
            // size, so the move waits for the map-loaded callback.
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
                }
            });
        }
        else{
            // Example: one marker centres on it at config.zoom; zero markers fall back to the
            // configured coordinates.
            LatLng target = lastMarker != null ? lastMarker.getPosition()
                    : new LatLng(config.latitude, config.longitude);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                target, config.zoom)
            );

        }
    }

    private void setupMapWithPois(List<DKDataObject> pois, GoogleMap mMap) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        Marker lastMarker = null;
        Integer count = new Integer(0);

        for (DKDataObject item : pois) {
            PointOfInterest poi = (PointOfInterest) item;
            // Points without a geo location are skipped and get no marker.
            GeoLoc geoLoc = poi.getGeo_loc();

            if(geoLoc == null) continue;

            LatLng position = new LatLng(geoLoc.getLatitude(), geoLoc.getLongitude());

            lastMarker = mMap.addMarker(new MarkerOptions()
                    .position(position)
                    .title(poi.getTitle()));
            builder.include(lastMarker.getPosition());
            count = new Integer(count.intValue() + 1);

            // Links the new marker back to its point so an info-window click can find it.
            markerMap.put(lastMarker.getId(), poi);
        }
        if(count.intValue() > 1) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
        }
        else{
            // Unlike the geo-location routine, a single marker still moves the camera to the
            // configured coordinates, not to the marker.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(config.latitude, config.longitude), config.zoom)
            );
        }

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                PointOfInterest clickedPoi = markerMap.get(marker.getId());

                // Push html view controller
                Bundle args = new Bundle();
                IKHtmlViewConfig viewConfig = new IKHtmlViewConfig();
                // The pushed HTML view shows the tapped point's content string.
                viewConfig.htmlSnippet = clickedPoi.getContent();
                args.putParcelable("config", viewConfig);

                HTMLViewController fragment = new HTMLViewController();
                fragment.setArguments(args);

                // The new fragment is handed to the bus as a PushEvent rather than being shown
                // here.
                BusProvider.getInstance().post(new PushEvent(fragment));
            }
        });
    }

}
