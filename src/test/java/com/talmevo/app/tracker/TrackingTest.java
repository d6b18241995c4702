/*
 * Walks through the home screen, the event list and an exhibitor's detail, and after each compares
 * the last screen-view hit recorded by the analytics Tracker. In a hit, "&cd" is the screen name,
 * "&cd1" the config class, "&cd2" the view ID and "&cd3" an object's type/id path. A detail screen
 * is named by its object's title, while list and tile screens use their view ID. Opening the
 * full-screen image must add no hit, because it has neither. hits() reads TrackingCentral's
 * private GATracker field by reflection.
 */
package com.talmevo.app.tracker;

import android.view.View;

import com.google.android.gms.analytics.Tracker;
import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.fragments.IKImageDetailsViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every named screen the user opens sends a screen-view hit to Google Analytics (the stand-in keeps them). */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void openedScreensSendScreenViewsNamedByIdOrObjectTitle() throws Exception {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        ShowGuideTestSupport.topFragment(activity);
        // Map.equals requires exactly these keys, so a home hit must carry no "&cd3".
        assertEquals(Map.of("&t", "screenview", "&cd", "HomeScreen", "&cd1", "IKTileViewConfig", "&cd2", "HomeScreen"),
                lastHit());

        RowTaps.tap(activity.getWindow().getDecorView(), "Events");
        ShowGuideTestSupport.topFragment(activity);
        assertEquals(Map.of("&t", "screenview", "&cd", "EventList", "&cd1", "IKListTableViewConfig", "&cd2", "EventList"),
                lastHit());

        // Goes back to the home tiles before opening the exhibitor list.
        activity.onBackPressed();
        RowTaps.tap(activity.getWindow().getDecorView(), "Exhibitors");
        // Waits for the row to appear before tapping it.
        RowTaps.await(() -> RowTaps.find(activity.getWindow().getDecorView(), "Acme Robotics") != null);
        RowTaps.tapItem(activity.getWindow().getDecorView(), "Acme Robotics");
        View detail = ShowGuideTestSupport.topFragment(activity).getView();
        // For an object, "&cd" is its title, while "&cd2" keeps the view ID and "&cd3" adds
        // "exhibitors/ex-acme".
        assertEquals(Map.of("&t", "screenview", "&cd", "Acme Robotics", "&cd1", "IKDetailTableViewConfig",
                "&cd2", "ExhibitorDetails", "&cd3", "exhibitors/ex-acme"), lastHit());

        // the full-screen image has neither an id nor a title: no hit
        int sent = hits().size();
        RowTaps.tapRowOf(detail.findViewById(R.id.image1));
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKImageDetailsViewController);
        // The count taken before the tap must not change.
        assertEquals(sent, hits().size());
    }

    private static Map<String, String> lastHit() throws Exception {
        List<Map<String, String>> hits = hits();
        // Throws IndexOutOfBoundsException if no hit has been sent.
        return hits.get(hits.size() - 1);
    }

    /** The hits TrackingCentral's tracker was sent (the stand-in Tracker keeps them). */
    private static List<Map<String, String>> hits() throws Exception {
        // GATracker is private, so getDeclaredField and setAccessible are needed to read the
        // Tracker instance.
        Field tracker = TrackingCentral.class.getDeclaredField("GATracker");
        tracker.setAccessible(true);
        return ((Tracker) tracker.get(App.getContext().trackingCentral())).getHits();
    }
}
