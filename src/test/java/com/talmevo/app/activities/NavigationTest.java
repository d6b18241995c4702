/*
 * Checks each way the activity pushes a screen onto the selected tab's stack: a home tile tap,
 * showView by id, showDataObject, showPermalink, and a showInMenu row that switches to the Menu
 * tab. Each test starts a new activity in start(). It then reads the top visible fragment through
 * screen(), and the visible texts, to see which screen is shown and with which data.
 */
package com.talmevo.app.activities;

import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.fragments.base.IKDetailTableViewFragment;
import com.talmevo.app.fragments.base.IKListTableViewFragment;
import com.talmevo.app.fragments.base.IKTileViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Screens pushed on the tab's stack through PushEvent, by tile, id, data object, permalink and ShowInMenu. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private ShowGuideActivity activity;

    @Before
    public void start() {
        activity = ShowGuideTestSupport.startActivity();
        // A selected tab index below zero means the tabs are not built yet; the loop runs the main
        // looper until one is selected.
        RowTaps.await(() -> activity.selectedTabIndex() >= 0); // first start: tabs come after the scene files are copied
    }

    @Test
    public void homeTileTapPushesItsScreenAndBackPopsIt() {
        RowTaps.tap(activity.getWindow().getDecorView(), "Exhibitors");
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKListTableViewFragment);
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Cobalt Tools"));

        // Back pops the list and leaves the home tiles on top, so the list's rows must no longer
        // be visible.
        activity.onBackPressed();
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKTileViewFragment);
        assertFalse(ShowGuideTestSupport.visibleTexts(activity).contains("Cobalt Tools"));
    }

    @Test
    public void showViewOpensTheScreenWithThatId() {
        // showView returns true here, and the top fragment's config id confirms which screen was
        // pushed.
        assertTrue(activity.showView("EventList", null, null));
        assertEquals("EventList", screen().getConfig().getViewID());
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Opening keynote"));

        // An unknown id returns false and leaves the stack unchanged, so EventList stays on top.
        assertFalse(activity.showView("NoSuchScreen", null, null));
        assertEquals("EventList", screen().getConfig().getViewID());
    }

    @Test
    public void showDataObjectOpensTheRoutedDetailScreen() {
        // The screen is chosen from the object itself, with a null first argument. The test
        // expects the ExhibitorDetails config and the exhibitor's description text.
        activity.showDataObject(null, DKDataObject.getDataObject("ex-acme", "Exhibitor"));
        assertTrue(screen() instanceof IKDetailTableViewFragment);
        assertEquals("ExhibitorDetails", screen().getConfig().getViewID());
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Industrial robot arms and cells."));
    }

    @Test
    public void showPermalinkOpensTheObjectOfTypeAndId() {
        // The permalink's type and id must open the detail screen of that exhibitor, found by its
        // name among the visible texts.
        activity.showPermalink("https://guide.example/exhibitor/ex-bluebyte");
        assertTrue(screen() instanceof IKDetailTableViewFragment);
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Blue Byte Software"));
    }

    @Test
    public void productsExhibitorRowShowsTheExhibitorInTheMenuTab() {
        // The Menu tab is the first visible clickable view in the tab bar that holds the text
        // Menu, and it is clicked directly.
        RowTaps.first(activity.findViewById(R.id.tabbar), v -> v.isClickable() && RowTaps.find(v, "Menu") != null).performClick();
        RowTaps.tap(screen().getView(), "Products");
        // The rows arrive later from the API server, so the test waits; tapItem would throw an
        // AssertionError on a row that is not there yet.
        RowTaps.await(() -> RowTaps.find(screen().getView(), "VisionKit") != null); // an online list
        RowTaps.tapItem(screen().getView(), "VisionKit");
        RowTaps.tap(screen().getView(), "Blue Byte Software"); // showInMenu

        // The showInMenu row must leave the Menu tab selected with the exhibitor's detail screen
        // pushed on it. One back press then returns to that tab's tile screen.
        assertEquals(activity.getMenuTabIndex(), activity.selectedTabIndex());
        assertEquals("ExhibitorDetails", screen().getConfig().getViewID());
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Machine vision software."));
        activity.onBackPressed();
        assertTrue(screen() instanceof IKTileViewFragment);
    }

    /**
     * Cast to IKBaseFragment for getConfig; this is null when no fragment is visible.
     */
    private IKBaseFragment screen() {
        return (IKBaseFragment) ShowGuideTestSupport.topFragment(activity);
    }
}
