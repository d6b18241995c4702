package com.talmevo.app.fts;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.fragments.base.IKDetailTableViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J6: the search screen queries the full-text table, groups hits by section and opens a hit's object. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void typedQueryShowsHitsBySectionAndTapOpensTheObject() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.tap(activity.getWindow().getDecorView(), "Menu");
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "Search");
        IKSearchViewFragment search = (IKSearchViewFragment) ShowGuideTestSupport.topFragment(activity);
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("type to search anywhere"));

        ((SearchView) RowTaps.first(activity.getWindow().getDecorView(), SearchView.class::isInstance)).setQuery("vision", false);
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(search.getListView()).equals(
                List.of("Exhibitors", "Blue Byte Software", "Exhibitor", "Products", "VisionKit", "Product")));

        ListView list = search.getListView();
        View row = RowTaps.find(list, "VisionKit");
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        IKBaseFragment details = (IKBaseFragment) ShowGuideTestSupport.topFragment(activity);
        assertTrue(details instanceof IKDetailTableViewFragment);
        assertEquals("ProductDetails", details.getConfig().getViewID());
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Camera vision inspection."));
    }

    @Test
    public void queryWithoutHitsOrWithQuotesShowsNoResults() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        activity.showView("Search", null, null);
        IKSearchViewFragment search = (IKSearchViewFragment) ShowGuideTestSupport.topFragment(activity);
        SearchView field = (SearchView) RowTaps.first(activity.getWindow().getDecorView(), SearchView.class::isInstance);

        field.setQuery("robot", false);
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(search.getListView()).contains("Acme Robotics"));
        field.setQuery("Acme's \"arm", false); // quotes stay inside the MATCH term
        RowTaps.await(() -> search.getListAdapter().getCount() == 0
                && ShowGuideTestSupport.visibleTexts(activity).contains("No Results"));
    }
}
