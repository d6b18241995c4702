/*
 * Tests the offline sync that ShowGuideActivity starts on resume, against an ApiServer that serves
 * a temporary copy of data.json. Each test edits that JSON, starts or resumes the activity, waits
 * until sync rows in SYNC_DATE_ENTITY report remaining_count 0, then checks the result with raw
 * SQL on the app's database. The data file, the server and the database are shared across a test's
 * steps, so @BeforeClass and @After wipe the database and @After replaces the server before the
 * next test.
 */
package com.talmevo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.SearchView;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.db.CopyDatabaseOpenHelper;
import com.talmevo.app.fts.IKSearchViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The offline sync that ShowGuideActivity's onResume starts, against the API stand-in serving a data file. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSyncTest {

    /**
     * Each test edits its own copy, never the stub file under stubs/server.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File data;
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        data = tmp.newFile("data.json");
        // newFile has already created an empty data.json, so without REPLACE_EXISTING Files.copy
        // would throw FileAlreadyExistsException.
        Files.copy(Paths.get("stubs/server/data.json"), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        server = ShowGuideTestSupport.startServer(data);
    }

    @After
    public void restoreServer() {
        // Replaces this test's server and wipes the database so the next test's first sync starts
        // from an empty sync history.
        ShowGuideTestSupport.startServer();
        freshDatabase();
    }

    /**
     * Also clears a database left by another test class before this class's first test.
     */
    @BeforeClass
    public static void freshDatabase() {
        ShowGuideTestSupport.freshDatabase();
    }

    @Test
    public void resumeSyncsNewChangedAndDeletedRecords() throws Exception {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        // One finished SYNC_DATE_ENTITY row marks the first sync as done; the later sync adds a
        // second one, hence the wait for 2 further down.
        RowTaps.await(() -> count("SYNC_DATE_ENTITY WHERE remaining_count = 0") == 1);
        assertEquals("Nordlicht Coffee Roasters", value("SELECT title FROM EXHIBITOR WHERE inside_id = 'exh-nordlicht'"));
        assertEquals("Food & Drink", value("SELECT C.title FROM EXHIBITOR_CATEGORY EC JOIN CATEGORY C ON C._id = EC.category_id"
                + " JOIN EXHIBITOR E ON E._id = EC.exhibitor_id WHERE E.inside_id = 'exh-nordlicht'"));
        // Kept so the second sync can be checked to have advanced the sync point.
        long firstPoint = Long.parseLong(value("SELECT max(sync_point) FROM SYNC_DATE_ENTITY"));

        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), "UTF-8")).getAsJsonObject();
        JsonArray exhibitors = root.getAsJsonObject("records").getAsJsonArray("exhibitors");
        exhibitors.get(0).getAsJsonObject().addProperty("title", "Nordlicht Roasters");
        // Drops the third exhibitor, which the final check expects to be exh-kantholz.
        exhibitors.remove(2);
        exhibitors.add(JsonParser.parseString("{\"inside_id\": \"exh-new\", \"title\": \"Neuland Tea\", \"category_ids\": [\"cat-food\"]}"));
        Files.write(data.toPath(), root.toString().getBytes("UTF-8"));
        resume(activity);
        RowTaps.await(() -> count("SYNC_DATE_ENTITY WHERE remaining_count = 0") == 2);

        // The second sync's row counts the records it received: one changed title, one deletion
        // and one new exhibitor make 3.
        assertEquals("3", value("SELECT count FROM SYNC_DATE_ENTITY ORDER BY sync_point DESC LIMIT 1"));
        assertTrue(Long.parseLong(value("SELECT max(sync_point) FROM SYNC_DATE_ENTITY")) > firstPoint);
        assertEquals("Nordlicht Roasters", value("SELECT title FROM EXHIBITOR WHERE inside_id = 'exh-nordlicht'"));
        assertEquals("Neuland Tea", value("SELECT title FROM EXHIBITOR WHERE inside_id = 'exh-new'"));
        assertEquals(0, count("EXHIBITOR WHERE inside_id = 'exh-kantholz'"));
    }

    @Test
    public void changedRecordsKeepTheirLinks() throws Exception {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), "UTF-8")).getAsJsonObject();
        // The speaker is added before the first start, so the first sync already links her to two
        // exhibitors.
        root.getAsJsonObject("records").add("producers", JsonParser.parseString("[{\"inside_id\": \"spk-lena\", \"first_name\": \"Lena\","
                + " \"last_name\": \"Brandt\", \"search_string\": \"lena brandt\", \"exhibitor_ids\": [\"exh-nordlicht\", \"exh-brightwave\"]}]"));
        Files.write(data.toPath(), root.toString().getBytes("UTF-8"));
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.await(() -> count("SYNC_DATE_ENTITY WHERE remaining_count = 0") == 1);

        JsonArray exhibitors = root.getAsJsonObject("records").getAsJsonArray("exhibitors");
        exhibitors.get(0).getAsJsonObject().addProperty("title", "Nordlicht Roasters"); // has a product and the speaker
        exhibitors.get(1).getAsJsonObject().addProperty("content", "<p>Cobots.</p>"); // only its text changes
        Files.write(data.toPath(), root.toString().getBytes("UTF-8"));
        // The second sync updates both exhibitors; the steps below check that the speaker and
        // product links survive that update.
        resume(activity);
        RowTaps.await(() -> count("SYNC_DATE_ENTITY WHERE remaining_count = 0") == 2);

        ShowGuideTestSupport.openFromMenu(activity, "Search");
        IKSearchViewFragment search = (IKSearchViewFragment) ShowGuideTestSupport.topFragment(activity);
        View screen = activity.getWindow().getDecorView();
        ((SearchView) RowTaps.first(screen, SearchView.class::isInstance)).setQuery("lena", false);
        // Search results fill in asynchronously, so the test waits for the row before tapping it.
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(search.getListView()).contains("Lena Brandt"));
        RowTaps.tapItem(search.getListView(), "Lena Brandt");
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).containsAll(List.of("Brightwave Robotics", "Nordlicht Roasters")));
        RowTaps.tap(screen, "Nordlicht Roasters"); // the speaker's company
        RowTaps.tap(screen, "Nordlicht Espresso Blend"); // its Products section
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Nordlicht Roasters")); // the product's exhibitor row
    }

    @Test
    public void failedBatchKeepsEarlierBatchesAndNextSyncResumes() throws Exception {
        // With at most 5 records per request, the first sync arrives in several batches.
        server.setMaxSyncLimit(5);
        App app = (App) RuntimeEnvironment.getApplication();
        AtomicBoolean firstBatchDone = new AtomicBoolean();
        app.getOfflineDataClient().addStatusListener(client -> {
            // getAndSet lets the 500 be injected only once, after the first completed batch, so
            // the later resume can finish.
            if (client.getSyncStatusUserInfo().startsWith("Completed") && !firstBatchDone.getAndSet(true)) {
                server.failNext("sync", 500);
            }
        });
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        // Waits for both the error status and the end of the run, so the counts below are not read
        // mid-sync.
        RowTaps.await(() -> app.getOfflineDataClient().getSyncStatusUserInfo().startsWith("Internal Server Error")
                && !app.getOfflineDataClient().isOfflineDataInProgress());

        assertEquals(1, count("SYNC_DATE_ENTITY"));
        // The failed run keeps its first batch: one row with count 5 and records still remaining,
        // and exh-nordlicht is not yet stored.
        assertEquals(1, count("SYNC_DATE_ENTITY WHERE count = 5 AND remaining_count > 0"));
        assertEquals(0, count("EXHIBITOR WHERE inside_id = 'exh-nordlicht'"));

        // A new resume starts another sync, which must continue from the stored batch and end with
        // one finished row and all 4 exhibitors.
        resume(activity);
        RowTaps.await(() -> count("SYNC_DATE_ENTITY WHERE remaining_count = 0") == 1);
        assertEquals(4, count("EXHIBITOR WHERE inside_id LIKE 'exh-%'"));
    }

    /**
     * Pausing first keeps the lifecycle order valid so onResume runs again and starts a new sync.
     */
    private static void resume(ShowGuideActivity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    private static SQLiteDatabase db() {
        return CopyDatabaseOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
    }

    /**
     * The argument is pasted after FROM, so it may carry a WHERE clause; count(*) comes back as
     * text and is parsed here.
     */
    private static int count(String from) {
        return Integer.parseInt(value("SELECT count(*) FROM " + from));
    }

    private static String value(String sql) {
        try (Cursor cursor = db().rawQuery(sql, null)) {
            // Returns null when the query yields no row; only the first column of the first row is
            // read.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
