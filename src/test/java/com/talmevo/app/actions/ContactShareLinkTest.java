/*
 * Drives the exhibitor detail page through the real activity and checks which Intents its rows,
 * its radial menu and handleLink actions give to the system. Each test starts ShowGuideActivity
 * through ShowGuideTestSupport and taps visible text with RowTaps. It then takes the started
 * activities one at a time from Robolectric's shadow queue through next(). The helpers share the
 * activity field, so openAcme or startActivity must run before touch, next or any check of started
 * Intents.
 */
package com.talmevo.app.actions;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.capricorn.ArcMenu;
import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Call, contact, share, calendar and the radial menu from the detail pages. */
@RunWith(RobolectricTestRunner.class)
public class ContactShareLinkTest {

    /**
     * Set by openAcme or startActivity in each test; touch and next read it, so neither works
     * until one of those has run.
     */
    private ShowGuideActivity activity;

    @Test
    public void detailRowsStartTheDeviceApps() {
        View root = openAcme();

        // Each tap here queues one started Intent, and next() takes them in order. Every tap must
        // be matched by exactly one next(), or the assertion after it reads the wrong Intent.
        RowTaps.tap(root, "+49 30 1234567");
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+49 30 1234567", dial.getDataString());

        RowTaps.tap(root, "Add to Addressbook");
        Intent contact = next();
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("Robotstrasse 1, 10115 Berlin", contact.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
        assertEquals("info@acme.example", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("+49 30 1234567", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        RowTaps.tap(root, "Share");
        assertShared(next());

        // The two back presses leave the detail page and then the exhibitors list, so the home
        // tiles, Events among them, are visible again for the next tap.
        activity.onBackPressed();
        activity.onBackPressed();
        RowTaps.tap(root, "Events");
        RowTaps.tapItem(root, "Robot arm workshop");
        RowTaps.tap(root, "Add to Calendar");
        Intent calendar = next();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("Robot arm workshop", calendar.getStringExtra(CalendarContract.Events.TITLE));
        // The event's end minus its begin must be 90 * 60 * 1000 = 5,400,000 ms. Only the length
        // is checked, not the clock times.
        assertTrue(calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) == 90 * 60 * 1000);
    }

    @Test
    public void radialMenuClosesWithItsOverlayOnAnItemOrATouchOutside() {
        View root = openAcme();
        // The radial menu's trigger is found by its action_menu tag and not by text, because it
        // shows none.
        View radial = RowTaps.first(root, v -> v.getTag(R.id.action_menu) != null);
        radial.performClick();
        // After the click the menu sits as the first child of the container with id 1000013 on the
        // root view. visibleTexts collects in view-tree order, so the list must also match the
        // order of the items.
        ArcMenu menu = (ArcMenu) ((ViewGroup) activity.getRootView().findViewById(1000013)).getChildAt(0);
        assertEquals(List.of("Write note", "Add Image", "Add to Addressbook", "Add to Favorites", "Share", "Show on Map"),
                ShowGuideTestSupport.visibleTexts(menu));
        RowTaps.tap(menu, "Share");
        assertShared(next());
        assertNull(activity.getRootView().findViewById(1000013)); // the dark overlay

        touch(radial); // the page takes touches again: the menu opens
        assertNotNull(activity.getRootView().findViewById(1000013));
        touch(radial); // on the overlay: the menu closes
        assertNull(activity.getRootView().findViewById(1000013));
        touch(radial);
        assertNotNull(activity.getRootView().findViewById(1000013));
    }

    @Test
    public void handleLinkPicksTheAppForEachKindOfLink() {
        activity = ShowGuideTestSupport.startActivity();
        // The data object is read directly by id and type, with no screen opened; the tab bar is
        // only the view handed to process.
        DKDataObject acme = DKDataObject.getDataObject("ex-acme", "Exhibitor");
        View view = activity.findViewById(R.id.tabbar);

        link("info@acme.example", null).process(view, acme);
        assertEquals("mailto:info%40acme.example", next().getDataString());
        link("https://acme.example", null).process(view, acme);
        assertEquals("https://acme.example", next().getDataString());
        link("Robotstrasse 1 Berlin", null).process(view, acme);
        assertEquals("https://maps.google.de/maps?q=Robotstrasse 1 Berlin", next().getDataString());
        // With checkFax set to "F", no activity is queued at all, which assertNull checks on the
        // same queue that next() reads.
        link("+49 30 7654321", "F").process(view, acme);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An app path starts no Intent: it opens the ex-bluebyte detail screen inside the app,
        // which shows up in the visible texts.
        link("/p/exhibitor/ex-bluebyte", null).process(view, acme);
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Blue Byte Software"));
    }

    private View openAcme() {
        activity = ShowGuideTestSupport.startActivity();
        View root = activity.getWindow().getDecorView();
        RowTaps.tap(root, "Exhibitors");
        RowTaps.tapItem(root, "Acme Robotics");
        return root;
    }

    /** A finger down and up on the middle of the view, through the window. */
    private void touch(View view) {
        // The view needs its laid-out location and size before the point is computed. With a width
        // and height of zero, the touch would land on its top-left corner.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a finger comes after the next frame is laid out
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The up event keeps the down time and comes 50 ms later at the same point, so the pair
        // acts as one tap on whichever view takes the down event.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static IKActionConfig link(String link, String fax) {
        // Builds the config from JSON so that gson fills the method field, then sets link and
        // checkFax directly; a null fax leaves checkFax unset.
        IKActionConfig config = App.gson.fromJson("{\"method\": \"handleLink\"}", IKActionConfig.class);
        config.link = link;
        config.checkFax = fax;
        return config;
    }

    private void assertShared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text must end with the short link for type Exhibitor and id ex-acme. The whole
        // text is the failure message, so a mismatch shows what was shared.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://shortlink.example/p/Exhibitor/ex-acme"));
    }

    private Intent next() {
        // getNextStartedActivity removes the Intent from the queue, so each call uses up one; null
        // means the last tap started nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        return intent;
    }
}
