/*
 * Checks favourites end to end: the radial-menu toggle on a detail page, the Favourites list in
 * the Menu tab, and the sync with the server's merge_relations endpoint. The signed-in test puts
 * one favourite on the server and adds another in the app, then expects both in the list and the
 * app's one on the server. The signed-out test expects the sync row to start IntroActivity and,
 * once that is cancelled, the favourite to stay in the app until it is removed. Helpers share the
 * activity field and wait through RowTaps.await, because loaders and syncs finish later.
 */
package com.talmevo.app.favorites;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.IntroActivity;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.appkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add to Favorites in the detail page's radial menu, the favourites list, and Sync (PUT profile/merge_relations) by the menu's row. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Set by each test before any helper runs; the helpers read its views and its shadow.
     */
    private ShowGuideActivity activity;

    @Test
    public void addedFavouriteIsSentTheServersAreMergedInAndOneRemovedOnItsPageLeavesTheList() throws Exception {
        // Replaces any server an earlier test left running and serves the stock data file again.
        // Sign-in has to come before the activity exists.
        ShowGuideTestSupport.startServer();
        ShowGuideTestSupport.signIn("anna.berg@example.com", "guide-anna-1");
        // Puts one exhibitor favourite on the server with the signed-in user's credentials, so the
        // app must pull it in when it syncs.
        mergeRelations("{\"followings\": {\"exhibitors\": [{\"inside_id\": \"ex-bluebyte\", \"updated_at\": \"2026-11-20T10:00:00Z\"}]}}");
        activity = ShowGuideTestSupport.startActivity();

        addAcmeToFavourites();
        // The app's own favourite is stored at once, but the server's one only arrives after the
        // sync, which is why the test waits here.
        RowTaps.await(() -> App.userStore.isFavorite("ex-bluebyte", "Exhibitor")); // saved on another device
        assertEquals(List.of("Acme Robotics", "Blue Byte Software"), favouritesList());
        // An empty merge body returns the server's relations, which must now include ex-acme from
        // the app's sync. Only the prefix is matched, because the app sets updated_at.
        assertTrue(mergeRelations("{}").contains("{\"inside_id\":\"ex-acme\",\"updated_at\":"));

        RowTaps.tapItem(ShowGuideTestSupport.topFragment(activity).getView(), "Acme Robotics");
        toggleFavourite(); // removes it
        activity.onBackPressed(); // the list refreshes on the RefreshEvent of the removal and of the sync
        // Exactly one visible text must remain: the removed exhibitor is gone and the one from the
        // server stays.
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(ShowGuideTestSupport.topFragment(activity).getView())
                .equals(List.of("Blue Byte Software")));
    }

    @Test
    public void signedOutSyncRowAsksForSignInAndKeepsTheFavouriteUntilItIsRemoved() {
        activity = ShowGuideTestSupport.startActivity();
        addAcmeToFavourites(); // its sync gets 401

        View menu = openMenu();
        RowTaps.tap(menu, "Sync favourites");
        // The indicator must be in the menu right after the tap, before the sync has answered.
        assertNotNull(RowTaps.first(menu, ProgressBar.class::isInstance)); // the row's progress indicator
        RowTaps.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent intro = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // Cancelling the sign-in screen must end the sync; the wait below passes once the progress
        // bar has left the menu.
        shadowOf(activity).receiveResult(intro, Activity.RESULT_CANCELED, null);
        RowTaps.await(() -> RowTaps.first(menu, ProgressBar.class::isInstance) == null);

        // Still signed out, the app keeps the locally added favourite in its list.
        assertEquals(List.of("Acme Robotics"), favouritesList());
        RowTaps.tapItem(ShowGuideTestSupport.topFragment(activity).getView(), "Acme Robotics");
        toggleFavourite(); // removed while signed out: the store keeps only the removal's time
        activity.onBackPressed();
        RowTaps.await(() -> !ShowGuideTestSupport.visibleTexts(ShowGuideTestSupport.topFragment(activity).getView())
                .contains("Acme Robotics"));
    }

    private void addAcmeToFavourites() {
        View root = activity.getWindow().getDecorView();
        RowTaps.tap(root, "Exhibitors");
        RowTaps.tapItem(root, "Acme Robotics");
        toggleFavourite();
    }

    /** "Add to Favorites" in the detail page's radial menu: adds, or removes a favourite. */
    private void toggleFavourite() {
        RowTaps.first(ShowGuideTestSupport.topFragment(activity).getView(), v -> v.getTag(R.id.action_menu) != null).performClick();
        // The menu items are in the container with id 1000013 on the root view, not in the
        // fragment, so the tap searches there.
        RowTaps.tap(activity.getRootView().findViewById(1000013), "Add to Favorites");
    }

    /** The Menu tab's first screen. */
    private View openMenu() {
        // The tab is clicked directly; the clickable tab is found by the Menu text inside it.
        RowTaps.first(activity.findViewById(R.id.tabbar), v -> v.isClickable() && RowTaps.find(v, "Menu") != null).performClick();
        return ShowGuideTestSupport.topFragment(activity).getView();
    }

    /** The Favourites list once its loader has delivered. */
    private List<String> favouritesList() {
        RowTaps.tap(openMenu(), "Favourites");
        View list = ShowGuideTestSupport.topFragment(activity).getView();
        // Waits until the list shows any text, since the loader delivers later. A list that stays
        // empty times out after 30 s.
        RowTaps.await(() -> !ShowGuideTestSupport.visibleTexts(list).isEmpty());
        return ShowGuideTestSupport.visibleTexts(list);
    }

    /** PUT profile/merge_relations as the app's signed-in user (as another of the user's devices). */
    private static String mergeRelations(String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8765/data/en/profile/merge_relations").openConnection();
        http.setRequestMethod("PUT");
        ((Map<?, ?>) App.getContext().getAuthenticationManager().credentials()).forEach((k, v) -> http.setRequestProperty((String) k, (String) v));
        http.setDoOutput(true);
        http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request and decodes the body as UTF-8. An error
        // status makes getInputStream throw an IOException, which fails the test.
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
