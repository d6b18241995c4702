/*
 * Covers the menu's gallery and the highlights screen. The gallery test zooms the grid in three
 * times until cells show titles, then opens one cell by position. The ticker test first serves a
 * copy of data.json from a temporary folder with no files beside it, so the ticker shows its own
 * title. It then restarts the default server, also restored in finally, and expects a feed
 * headline. Titles appear after a delay, so the helper advances the main looper while polling.
 */
package com.talmevo.app.fragments.base;

import android.widget.GridView;

import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.appkit.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu (config table), the gallery (collection view), the highlights' RSS ticker and carousel. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndMenuTest {

    /**
     * Holds the copied data.json; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void menuOpensGalleryWhoseCellsShowTitlesInOneColumnAndOpenTheirObject() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.tap(activity.getWindow().getDecorView(), "Menu");
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKConfigTableViewFragment);
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "Gallery");

        IKCollectionViewFragment gallery = (IKCollectionViewFragment) ShowGuideTestSupport.topFragment(activity);
        GridView grid = (GridView) gallery.getView().findViewById(R.id.gridView);
        // Waits until each adapter item has a child view, so all cells are laid out before
        // zooming.
        RowTaps.await(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
        for (int zoom = 0; zoom < 3; zoom++) { // 8 columns of images, then 4, 2, 1 column of rows with titles
            // Robolectric's clickMenuItem fires the zoom action as a tap on the menu item would.
            shadowOf(activity).clickMenuItem(R.id.action_zoom_in);
        }
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(grid).toString()
                .startsWith("[Acme Robotics, Blue Byte Software, "));

        // Position 1 is the second title checked just above, and its detail must be an
        // ExhibitorDetails screen.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        IKBaseFragment details = (IKBaseFragment) ShowGuideTestSupport.topFragment(activity);
        assertEquals("ExhibitorDetails", details.getConfig().getViewID());
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Machine vision software."));
    }

    @Test
    public void highlightsTickerShowsFeedTitlesOrItsOwnTitleAndCarouselShowsExhibitors() throws Exception {
        File bare = tmp.newFile("data.json"); // a stand-in without its files/: no ticker feed
        // REPLACE_EXISTING is needed because newFile already created the empty target.
        Files.copy(Paths.get("stubs/server/data.json"), bare.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ShowGuideTestSupport.startServer(bare);
        try {
            ShowGuideActivity activity = openHighlights();
            tickUntilVisible(activity, "Show news");
            assertTrue(ShowGuideTestSupport.visibleTexts(activity).containsAll(List.of("Acme Robotics", "Blue Byte Software")));
        } finally {
            // Restoring the default server in finally keeps later steps and tests on it even if a
            // check above fails.
            ShowGuideTestSupport.startServer();
        }
        // With the full server, a feed title replaces the ticker's own title.
        tickUntilVisible(openHighlights(), "Hall 1 opens at nine");
    }

    private static ShowGuideActivity openHighlights() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        ShowGuideTestSupport.openFromMenu(activity, "Highlights");
        return activity;
    }

    /** The ticker reads the feed on another thread and shows its first title half a second later. */
    private static void tickUntilVisible(ShowGuideActivity activity, String text) {
        RowTaps.await(() -> {
            // Advancing the main looper 100 ms per poll lets the ticker's delayed step run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ShowGuideTestSupport.visibleTexts(activity).contains(text);
        });
    }
}
