package com.talmevo.app.favorites;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.IntroActivity;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: Add to Favorites in the detail page's radial menu, the favourites list, and Sync (PUT profile/merge_relations). */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private ShowGuideActivity activity;

    @Test
    public void addedFavouriteIsSentAndTheServersFavouritesAreMergedIn() throws Exception {
        ShowGuideTestSupport.startServer();
        ShowGuideTestSupport.signIn("anna.berg@example.com", "guide-anna-1");
        mergeRelations("{\"followings\": {\"exhibitors\": [{\"inside_id\": \"ex-bluebyte\", \"updated_at\": \"2026-11-20T10:00:00Z\"}]}}");
        activity = ShowGuideTestSupport.startActivity();

        addAcmeToFavourites();
        RowTaps.await(() -> App.userStore.isFavorite("ex-bluebyte", "Exhibitor")); // saved on another device
        assertEquals(List.of("Acme Robotics", "Blue Byte Software"), favouritesList());
        assertTrue(mergeRelations("{}").contains("{\"inside_id\":\"ex-acme\",\"updated_at\":"));
    }

    @Test
    public void signedOutSyncKeepsTheFavouriteAndRemoteSyncAsksForSignIn() {
        activity = ShowGuideTestSupport.startActivity();
        addAcmeToFavourites(); // its sync gets 401

        LinearLayout row = new LinearLayout(activity);
        App.gson.fromJson("{\"method\": \"remoteSync\"}", IKActionConfig.class).process(row, null);
        assertEquals(1, row.getChildCount()); // its progress indicator
        RowTaps.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent intro = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        shadowOf(activity).receiveResult(intro, Activity.RESULT_CANCELED, null);
        RowTaps.await(() -> row.getChildCount() == 0);
        assertEquals(List.of("Acme Robotics"), favouritesList());
    }

    private void addAcmeToFavourites() {
        activity.showDataObject(null, DKDataObject.getDataObject("ex-acme", "Exhibitor"));
        RowTaps.first(ShowGuideTestSupport.topFragment(activity).getView(), v -> v.getTag(R.id.action_menu) != null).performClick();
        RowTaps.tap(activity.getRootView().findViewById(1000013), "Add to Favorites");
    }

    private List<String> favouritesList() {
        activity.showView("FavoriteExhibitors", null, null);
        return ShowGuideTestSupport.visibleTexts(ShowGuideTestSupport.topFragment(activity).getView());
    }

    /** PUT profile/merge_relations as the app's signed-in user (as another of the user's devices). */
    private static String mergeRelations(String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8765/data/en/profile/merge_relations").openConnection();
        http.setRequestMethod("PUT");
        ((Map<?, ?>) App.getContext().getAuthenticationManager().credentials()).forEach((k, v) -> http.setRequestProperty((String) k, (String) v));
        http.setDoOutput(true);
        http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
