/*
 * Drives the list screen against the local server: search and sort, the filter screen, an online
 * list, and reservations. Tests wait for the start's sync by polling the data objects before
 * touching rows. Rows are read as the list view's visible texts in order, so section headers
 * appear between rows. Menu choices go through select, which fills a RoboMenu from the fragment
 * and dispatches the matching item to the activity. Served data and reservations change here, so
 * @After restarts the default server and resets the database.
 */
package com.talmevo.app.fragments.base;

import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The list screen's search, sort options, filter dialog, online data and the reservations list. */
@RunWith(RobolectricTestRunner.class)
public class ListTableViewTest {

    /**
     * Holds the writable copy of data.json for the online test; JUnit removes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void restoreServer() {
        ShowGuideTestSupport.startServer();
        ShowGuideTestSupport.freshDatabase();
    }

    @Test
    public void searchNarrowsRowsAndCountrySortGroupsThemInSections() {
        ShowGuideActivity activity = openExhibitors();
        IKListTableViewFragment list = (IKListTableViewFragment) ShowGuideTestSupport.topFragment(activity);

        // Expands the search item as a tap on it would, before queries are set.
        list.menuItemSearch.expandActionView();
        list.searchView.setQuery("robot", false);
        // The query is not submitted, so the list must narrow on the text alone; rows are compared
        // in order.
        RowTaps.await(() -> rows(list).equals(List.of("Acme Robotics", "Brightwave Robotics", "Cobalt Tools")));
        list.searchView.setQuery("coffee roasters", false); // words are matched one by one
        RowTaps.await(() -> rows(list).equals(List.of("Nordlicht Coffee Roasters")));

        // The empty query brings back every row before sorting.
        list.searchView.setQuery("", false);
        select(activity, list, "Country");
        // Each section is headed by its country code, and rows inside a section keep their title
        // order.
        RowTaps.await(() -> rows(list).equals(List.of("AT", "Cobalt Tools", "Pixelhain Games", "DE", "Acme Robotics",
                "Blue Byte Software", "Brightwave Robotics", "Kantholz Furniture Studio", "Nordlicht Coffee Roasters")));
    }

    @Test
    public void filterDialogSelectionNarrowsRows() {
        ShowGuideActivity activity = openExhibitors();
        IKListTableViewFragment list = (IKListTableViewFragment) ShowGuideTestSupport.topFragment(activity);

        select(activity, list, "Filter");
        IKFilterViewFragment filter = (IKFilterViewFragment) ShowGuideTestSupport.topFragment(activity);
        assertTrue(ShowGuideTestSupport.visibleTexts(filter.getView()).contains("Categories")); // the section's title
        // The list behind the open filter screen updates as soon as a category is tapped.
        RowTaps.tap(filter.getView(), "Robotics");
        RowTaps.await(() -> rows(list).equals(List.of("Acme Robotics", "Cobalt Tools")));

        RowTaps.tap(filter.getView(), "Software"); // rows of one section add up
        RowTaps.await(() -> rows(list).equals(List.of("Acme Robotics", "Blue Byte Software", "Cobalt Tools")));
    }

    @Test
    public void onlineProductListShowsWhatTheServerServesNow() throws Exception {
        File data = tmp.newFile("data.json");
        // The served data is read once so the live copy can be rewritten later with one extra
        // product.
        String served = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        Files.write(data.toPath(), served.getBytes(StandardCharsets.UTF_8));
        // The server reads this temporary file, so rewriting it changes what later requests
        // return.
        ShowGuideTestSupport.startServer(data);
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.await(() -> DKDataObject.getDataObject("prod-cobot", "Product") != null); // the start's sync is done
        // Written after the sync, as the first element of the products array, so the list can show
        // it only by asking the server when it opens.
        Files.write(data.toPath(), served.replace("\"products\": [", "\"products\": [{\"inside_id\": \"prod-grinder\", "
                + "\"title\": \"Hand Grinder\", \"sort_string\": \"hand grinder\"},").getBytes(StandardCharsets.UTF_8));

        ShowGuideTestSupport.openFromMenu(activity, "Products");
        IKListTableViewFragment list = (IKListTableViewFragment) ShowGuideTestSupport.topFragment(activity);
        // The new product appears at its sort position among the synced ones.
        RowTaps.await(() -> rows(list).equals(List.of("Arm X2", "BW-5 Cobot Arm", "Eiche Lounge Chair", "Gripper G1",
                "Hand Grinder", "Nordlicht Espresso Blend", "VisionKit")));
    }

    @Test
    public void reservationsListShowsTheEventsReservedHere() {
        ShowGuideTestSupport.startServer(); // no seats taken yet
        ShowGuideTestSupport.signIn("anna.berg@example.com", "guide-anna-1");
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.await(() -> DKDataObject.getDataObject("evt-opening", "Event") != null);
        View root = activity.getWindow().getDecorView();
        RowTaps.tap(root, "Events");
        RowTaps.tapItem(root, "Opening Keynote: Trade Shows in 2030");
        // Tapping the availability text reserves a seat, and the Cancel reservation text confirms
        // it.
        RowTaps.tap(root, "83/120 available");
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(activity).contains("Cancel reservation"));

        // Clicks the first clickable tab bar item that contains a Menu text, reaching the menu
        // through the tab bar instead of back presses.
        RowTaps.first(activity.findViewById(R.id.tabbar), v -> v.isClickable() && RowTaps.find(v, "Menu") != null).performClick();
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "Program");
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "Reservations");
        IKListTableViewFragment list = (IKListTableViewFragment) ShowGuideTestSupport.topFragment(activity);
        // Only the event reserved in this test is listed.
        RowTaps.await(() -> rows(list).equals(List.of("Opening Keynote: Trade Shows in 2030")));
    }

    private static ShowGuideActivity openExhibitors() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.await(() -> DKDataObject.getDataObject("exh-pixelhain", "Exhibitor") != null); // the start's sync is done
        RowTaps.tap(activity.getWindow().getDecorView(), "Exhibitors");
        return activity;
    }

    private static List<String> rows(IKListTableViewFragment list) {
        // Only the list view's texts count, so action bar and tab bar texts are not mixed in.
        return ShowGuideTestSupport.visibleTexts(list.getListView());
    }

    /** Picks the options-menu entry (or sub-menu entry) with this title, as a tap in the action bar's menu does. */
    private static void select(ShowGuideActivity activity, IKListTableViewFragment list, String title) {
        // A fresh RoboMenu filled by the fragment's own onPrepareOptionsMenu holds the items the
        // action bar would show.
        RoboMenu menu = new RoboMenu(activity);
        list.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Entries are searched at the top level and one sub-menu level down, not deeper.
            Menu items = menu.getItem(i).hasSubMenu() ? menu.getItem(i).getSubMenu() : menu;
            for (int j = 0; j < items.size(); j++) {
                // contentEquals compares against any CharSequence title, styled or plain.
                if (title.contentEquals(items.getItem(j).getTitle())) {
                    // Dispatching through onMenuItemSelected with the options-panel feature sends
                    // the item the same way a menu tap does.
                    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, items.getItem(j));
                    return;
                }
            }
        }
        // A missing entry fails the test with its title instead of doing nothing.
        throw new AssertionError("No menu entry " + title);
    }
}
