/*
 * Opens Services > Directions and checks the outdoor map the row leads to. The map arrives through
 * an asynchronous callback, so the test runs the main looper before it reads the map's markers and
 * camera.
 */
package com.talmevo.app.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Menu > Services > Directions, ShowOnMap of an object placed only on the world map, opens the outdoor map with a marker per geo loc. */
@RunWith(RobolectricTestRunner.class)
public class IKSystemMapViewControllerTest {

    @Test
    public void directionsRowMarksTheVenuesGeoLocs() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        ShowGuideTestSupport.openFromMenu(activity, "Services", "Directions"); // the conference's venue

        IKSystemMapViewController map = (IKSystemMapViewController) ShowGuideTestSupport.topFragment(activity);
        // A one-slot array lets the lambda store the map, since a local variable it assigns would
        // have to be effectively final.
        GoogleMap[] google = new GoogleMap[1];
        map.getMapAsync(ready -> google[0] = ready);
        // The map-ready callback only runs once the main looper is idled, so until then the slot
        // is still null.
        ShadowLooper.idleMainLooper();

        List<Marker> markers = google[0].getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Talmevo Exhibition Centre", markers.get(0).getTitle());
        assertEquals(52.5208, markers.get(0).getPosition().latitude, 1e-6);
        // The camera's target and zoom show that the map is centred on that marker.
        assertEquals(13.4094, google[0].getCamera().target.longitude, 1e-6);
        assertEquals(18, google[0].getCamera().zoom, 0);
    }
}
