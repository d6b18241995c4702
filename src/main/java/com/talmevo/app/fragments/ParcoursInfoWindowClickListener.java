/*
 * Handles taps on a marker's info window by finding its point of interest in the controller's
 * marker map and pushing the detail view for it.
 */
package com.talmevo.app.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.talmevo.models.PointOfInterest;

class ParcoursInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

    final ParcoursViewController controller;

    ParcoursInfoWindowClickListener(ParcoursViewController controller) {this.controller = controller;}
    @Override
    public void onInfoWindowClick(Marker marker) {
        PointOfInterest clickedPoi = controller.markerMap.get(marker.getId());
        controller.pushFragmentForDetailRelation(clickedPoi);
    }
}
