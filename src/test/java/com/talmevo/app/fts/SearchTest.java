/*
 * Runs the search screen under Robolectric by opening it from the menu, typing into the action
 * bar's SearchView and waiting until the result list reads, in order, a section header, each hit's
 * title and its type label. The database is reset before the first test and again after each one,
 * and the server is restarted then too, so records changed by one test never reach the next. The
 * last test serves its own records file, waits for the offline sync to finish and then checks that
 * added, renamed and deleted records are found as the sync left them.
 */
package com.talmevo.app.fts;

import android.support.v7.widget.SearchView;
import android.view.View;

import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.fragments.base.IKDetailTableViewFragment;
import com.talmevo.offline_data_client.OfflineDataClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search screen queries the full-text table, groups hits by section and opens a hit's object. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Gives each test a folder that is removed after it; only the sync test writes its records
     * file here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void restoreServer() {
        // Restarting with no file serves the default records again, after the sync test served its
        // own.
        ShowGuideTestSupport.startServer();
        freshDatabase();
    }

    @BeforeClass
    public static void freshDatabase() {
        ShowGuideTestSupport.freshDatabase();
    }

    /** Opens the search screen as a user does: the "Menu" tab, then its "Search" row. */
    private static IKSearchViewFragment openSearch(ShowGuideActivity activity) {
        ShowGuideTestSupport.openFromMenu(activity, "Search");
        // The cast holds only while the search fragment is on top after the menu tap, and throws
        // ClassCastException otherwise.
        return (IKSearchViewFragment) ShowGuideTestSupport.topFragment(activity);
    }

    @Test
    public void typedQueryShowsHitsBySectionAndTapOpensTheObject() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        IKSearchViewFragment search = openSearch(activity);
        // With no query yet, the screen shows the hint in place of a list.
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("type to search anywhere"));

        ((SearchView) RowTaps.first(activity.getWindow().getDecorView(), SearchView.class::isInstance)).setQuery("vision", false);
        // equals, not contains, so order counts and no extra hit may appear: "vision" must give
        // exactly one exhibitor and one product, exhibitors first, each followed by its type
        // label.
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(search.getListView()).equals(
                List.of("Exhibitors", "Blue Byte Software", "Exhibitor", "Products", "VisionKit", "Product")));

        // Tapping a hit pushes that object's detail fragment on top of the search.
        RowTaps.tapItem(search.getListView(), "VisionKit");
        IKBaseFragment details = (IKBaseFragment) ShowGuideTestSupport.topFragment(activity);
        assertTrue(details instanceof IKDetailTableViewFragment);
        // The config's view ID picks the product layout among the detail screens.
        assertEquals("ProductDetails", details.getConfig().getViewID());
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Camera vision inspection."));

        activity.onBackPressed(); // a speaker: the producer's profile
        View root = activity.getWindow().getDecorView();
        RowTaps.await(() -> RowTaps.first(root, SearchView.class::isInstance) != null); // the action bar's menu comes back
        ((SearchView) RowTaps.first(root, SearchView.class::isInstance)).setQuery("jane", false);
        // Only the speakers section matches; a speaker's type label reads "Producer".
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(search.getListView()).equals(List.of("Speakers", "Jane Doe", "Producer")));
        RowTaps.tapItem(search.getListView(), "Jane Doe");
        assertEquals("ProducerDetails", ((IKBaseFragment) ShowGuideTestSupport.topFragment(activity)).getConfig().getViewID());
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).containsAll(List.of("Jane Doe", "Chief Engineer", "Acme Robotics")));
    }

    @Test
    public void queryWithoutHitsOrWithQuotesShowsNoResults() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        IKSearchViewFragment search = openSearch(activity);
        // Found once and reused, since this test never leaves the search screen.
        SearchView field = (SearchView) RowTaps.first(activity.getWindow().getDecorView(), SearchView.class::isInstance);

        field.setQuery("robot", false);
        // contains, not equals: other hits for "robot" may come too.
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(search.getListView()).contains("Acme Robotics"));
        field.setQuery("   ", false); // spaces alone clear the search
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(activity).contains("type to search anywhere"));
        field.setQuery("Acme's \"arm", false); // quotes stay inside the MATCH term
        // Both conditions together show the earlier "robot" hits are gone and that the empty state
        // is displayed.
        RowTaps.await(() -> search.getListAdapter().getCount() == 0
                && ShowGuideTestSupport.visibleTexts(activity).contains("No Results"));
    }

    @Test
    public void recordsAddedRenamedOrDeletedBySyncAreFoundAsTheyAreNow() throws Exception {
        File data = tmp.newFile("data.json");
        // Three exhibitor records: a known id with a new title, a known id carrying deleted_at,
        // and a new id; each kept record comes with a title and a lower-case search_string.
        Files.write(data.toPath(), ("{\"records\": {\"exhibitors\": ["
                + "{\"inside_id\": \"ex-cobalt\", \"title\": \"Kobold Grippers\", \"search_string\": \"kobold grippers\"},"
                + "{\"inside_id\": \"ex-bluebyte\", \"deleted_at\": \"2026-11-20T09:00:00.000Z\"},"
                + "{\"inside_id\": \"exh-neuland\", \"title\": \"Neuland Tea\", \"search_string\": \"neuland tea\"}]}}").getBytes("UTF-8"));
        ShowGuideTestSupport.startServer(data);
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        OfflineDataClient sync = App.getContext().getOfflineDataClient();
        // Searching before the sync has finished would read the sample data, so the test waits for
        // a "Completed" status with no sync still in progress.
        RowTaps.await(() -> sync.getSyncStatusUserInfo().startsWith("Completed") && !sync.isOfflineDataInProgress());
        IKSearchViewFragment search = openSearch(activity);
        SearchView field = (SearchView) RowTaps.first(activity.getWindow().getDecorView(), SearchView.class::isInstance);

        field.setQuery("neuland", false); // added
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(search.getListView()).equals(List.of("Exhibitors", "Neuland Tea", "Exhibitor")));
        field.setQuery("kobold", false); // renamed from Cobalt Tools
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(search.getListView()).equals(List.of("Exhibitors", "Kobold Grippers", "Exhibitor")));
        field.setQuery("cobalt", false);
        // The old name no longer matches, so a renamed record's index entry is replaced rather
        // than added to.
        RowTaps.await(() -> search.getListAdapter().getCount() == 0 && ShowGuideTestSupport.visibleTexts(activity).contains("No Results"));
        field.setQuery("vision", false); // Blue Byte Software deleted
        // Against the first test's "vision" result, the exhibitor section is gone and the product
        // remains.
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(search.getListView()).equals(List.of("Products", "VisionKit", "Product")));
    }
}
