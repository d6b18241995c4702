package com.talmevo.app.interfaceKit;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideApp;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J14: the reservation cell of an event's detail page (events/<id>/reservation) and the reservations refresh at start. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

    private ShowGuideActivity activity;

    @BeforeClass
    public static void freshDatabase() { // the sample data; the sync brings the server's events and seat counts
        ShowGuideTestSupport.freshDatabase();
    }

    @After
    public void dropDatabase() {
        freshDatabase();
    }

    @Test
    public void reservingPostsAndCancellingDeletesTheSeat() {
        ShowGuideTestSupport.startServer();
        ShowGuideTestSupport.signIn("anna.berg@example.com", "guide-anna-1");
        activity = ShowGuideTestSupport.startActivity();
        RowTaps.await(() -> DKDataObject.getDataObject("evt-opening", "Event") != null);

        assertEquals(List.of("83 / 120 seats available", "83/120 available"), keynoteCell());
        RowTaps.tap(activity.getWindow().getDecorView(), "83/120 available");
        RowTaps.await(() -> keynoteCell().contains("Cancel reservation"));
        assertEquals(List.of("82 / 120 seats available", "Cancel reservation"), keynoteCell());

        RowTaps.tap(activity.getWindow().getDecorView(), "Cancel reservation");
        RowTaps.await(() -> keynoteCell().contains("83/120 available"));
        assertEquals("83 / 120 seats available", keynoteCell().get(0));
    }

    @Test
    @Config(application = RestartedApp.class)
    public void startLoadsTheUsersReservations() {
        App.getContext().getOfflineDataClient().startOfflineDataSync(); // the events synced in an earlier session
        activity = ShowGuideTestSupport.startActivity();
        RowTaps.await(() -> ACAccountCentral.getInstance().reservedIds().contains("evt-opening"));
        assertFalse(ACAccountCentral.getInstance().reservedIds().contains("evt-coffee-tasting"));
        assertEquals(List.of("82 / 120 seats available", "Cancel reservation"), keynoteCell());
    }

    /** Starts signed in, with a seat reserved elsewhere and a stale local reservation; its appconfig sets reservationRefresh. */
    public static class RestartedApp extends ShowGuideApp {
        @Override
        public void onCreate() {
            ShowGuideTestSupport.startServer();
            JsonObject session = JsonParser.parseString(call("login/en/tokens", null,
                    "{\"email\": \"anna.berg@example.com\", \"password\": \"guide-anna-1\"}")).getAsJsonObject();
            call("data/en/events/evt-opening/reservation", session, "{}");
            getSharedPreferences("login", MODE_PRIVATE).edit().putString("client_id", session.get("client_id").getAsString())
                    .putString("token", session.get("token").getAsString()).commit();
            getSharedPreferences("reservation.prefs", MODE_PRIVATE).edit().putString("evt-coffee-tasting", "Event").commit();
            super.onCreate();
        }

        @Override
        protected InputStream getAppconfigInputStream() {
            JsonObject config = JsonParser.parseReader(new InputStreamReader(super.getAppconfigInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            config.getAsJsonObject("SignInSettings").addProperty("reservationRefresh", true);
            return new ByteArrayInputStream(config.toString().getBytes(StandardCharsets.UTF_8));
        }

        private static String call(String path, JsonObject session, String body) {
            try {
                HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
                if (session != null) {
                    http.setRequestProperty("authentication-client", session.get("client_id").getAsString());
                    http.setRequestProperty("authentication-token", session.get("token").getAsString());
                }
                http.setDoOutput(true); // POST
                http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
                return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Subtitle and button text of the reservation cell on the opening keynote's detail page. */
    private List<String> keynoteCell() {
        if (ShowGuideTestSupport.topFragment(activity).getView().findViewById(R.id.reservationButton) == null) {
            activity.showDataObject(null, DKDataObject.getDataObject("evt-opening", "Event"));
        }
        View button = ShowGuideTestSupport.topFragment(activity).getView().findViewById(R.id.reservationButton);
        List<String> texts = ShowGuideTestSupport.visibleTexts((View) button.getParent());
        assertEquals("Opening Keynote: Trade Shows in 2030", texts.get(0));
        return texts.subList(1, texts.size());
    }
}
