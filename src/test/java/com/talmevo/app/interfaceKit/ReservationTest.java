package com.talmevo.app.interfaceKit;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talmevo.app.Account.ACAccountCentral;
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

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** The reservation cell of an event's detail page (events/<id>/reservation) and the reservations refresh at start. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

    private static final String KEYNOTE = "Opening Keynote: Trade Shows in 2030";

    private ShowGuideActivity activity;

    @BeforeClass
    public static void freshDatabase() { // the sample data; the sync brings the server's events and seat counts
        ShowGuideTestSupport.freshDatabase();
    }

    /**
     * Each test changes seat counts or reservations, so the sample data is restored after each
     * one.
     */
    @After
    public void dropDatabase() {
        freshDatabase();
    }

    @Test
    public void reservingPostsAndCancellingDeletesTheSeat() {
        ShowGuideTestSupport.startServer();
        ShowGuideTestSupport.signIn("anna.berg@example.com", "guide-anna-1");
        activity = ShowGuideTestSupport.startActivity();
        openKeynote();

        // Before reserving, 83 of 120 seats are free, and the button shows the same count.
        assertEquals(List.of("83 / 120 seats available", "83/120 available"), keynoteCell());
        RowTaps.tap(activity.getWindow().getDecorView(), "83/120 available");
        // The reservation completes only after the server answers, so the cell is awaited before
        // its count is checked.
        RowTaps.await(() -> keynoteCell().contains("Cancel reservation"));
        // One seat reserved: 83 − 1 = 82 free, and the button turns to cancel.
        assertEquals(List.of("82 / 120 seats available", "Cancel reservation"), keynoteCell());

        RowTaps.tap(activity.getWindow().getDecorView(), "Cancel reservation");
        // Cancelling gives the seat back: 82 + 1 = 83.
        RowTaps.await(() -> keynoteCell().contains("83/120 available"));
        assertEquals("83 / 120 seats available", keynoteCell().get(0));
    }

    /** The shipped appconfig.json sets SignInSettings.reservationRefresh: the start fetches the user's reservations. */
    @Test
    @Config(application = RestartedApp.class)
    public void seatBookedElsewhereShowsBookedAfterTheStart() {
        activity = ShowGuideTestSupport.startActivity();
        RowTaps.await(() -> ACAccountCentral.getInstance().reservedIds().equals(Set.of("evt-opening"))); // the start's refresh is in
        ShowGuideTestSupport.openFromMenu(activity, "Program", "Reservations");
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(ShowGuideTestSupport.topFragment(activity).getView()).equals(List.of(KEYNOTE)));
        RowTaps.tapItem(activity.getWindow().getDecorView(), KEYNOTE);
        // 82 free seats show the seat booked before the start. The cancel button shows that the
        // start's refresh marked it reserved.
        assertEquals(List.of("82 / 120 seats available", "Cancel reservation"), keynoteCell());
    }

    /**
     * Starts signed in as Anna (her session and the server's events of an earlier run). Before it, another client of hers (the website, say)
     * booked the keynote on the stand-in; the app's own list still holds the espresso tasting, since cancelled.
     */
    public static class RestartedApp extends ShowGuideApp {
        @Override
        public void onCreate() {
            // The server must run before the calls below, which reach it directly over HTTP.
            ShowGuideTestSupport.startServer();
            // Books the keynote in a separate session, so the app learns of it only from the
            // refresh at start.
            call("data/en/events/evt-opening/reservation", signIn(), "{}");
            // A new session is stored as the app's login, as an earlier run would have left it.
            JsonObject session = signIn();
            getSharedPreferences("login", MODE_PRIVATE).edit().putString("client_id", session.get("client_id").getAsString())
                    .putString("token", session.get("token").getAsString()).commit();
            // A stale local reservation, which the refresh at start must replace. reservedIds must
            // end up holding the keynote alone.
            getSharedPreferences("reservation.prefs", MODE_PRIVATE).edit().putString("evt-coffee-tasting", "Event").commit();
            // Preferences are written and committed before super.onCreate so the app reads them at
            // start.
            super.onCreate();
            getOfflineDataClient().startOfflineDataSync(); // the earlier run's sync, before the start's refresh is handled
        }

        private static JsonObject signIn() {
            return JsonParser.parseString(call("login/en/tokens", null,
                    "{\"email\": \"anna.berg@example.com\", \"password\": \"guide-anna-1\"}")).getAsJsonObject();
        }

        /** POSTs the body to the stand-in, with the session's headers if any; returns the answer. */
        private static String call(String path, JsonObject session, String body) {
            try {
                HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
                if (session != null) {
                    http.setRequestProperty("authentication-client", session.get("client_id").getAsString());
                    http.setRequestProperty("authentication-token", session.get("token").getAsString());
                }
                http.setDoOutput(true); // POST
                http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
                // Reading the answer sends the request. An HTTP error status throws IOException
                // here, which fails the test.
                return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // onCreate cannot throw checked exceptions, so an I/O failure becomes a test
                // failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the Events tile on the home screen, then the keynote's row once the start's sync has brought it. */
    private void openKeynote() {
        RowTaps.tap(activity.getWindow().getDecorView(), "Events");
        RowTaps.await(() -> RowTaps.find(activity.getWindow().getDecorView(), KEYNOTE) != null);
        RowTaps.tapItem(activity.getWindow().getDecorView(), KEYNOTE);
    }

    /** Subtitle and button text of the reservation cell on the opening keynote's detail page. */
    private List<String> keynoteCell() {
        View button = ShowGuideTestSupport.topFragment(activity).getView().findViewById(R.id.reservationButton);
        List<String> texts = ShowGuideTestSupport.visibleTexts((View) button.getParent());
        // The cell's first text must be the event title, which ties the found button to the
        // keynote's cell. The returned list leaves it out.
        assertEquals(KEYNOTE, texts.get(0));
        return texts.subList(1, texts.size());
    }
}
