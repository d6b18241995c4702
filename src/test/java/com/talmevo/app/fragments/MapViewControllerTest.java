package com.talmevo.app.fragments;

import android.app.Dialog;
import android.location.Location;
import android.opensource.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.showguide.R;
import com.talmevo.app.widget.RoutingControls;
import com.talmevo.models.SceneNode;
import com.talmevo.models.TdomLoc;
import com.talmevo.models.TdomLocDao;
import com.talmevo.tdom.TDOMGLSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map tab; Show on Map selects the booth's hall in the engine, the booth rows route over the nav nodes, Show content on map turns the map to the content stage. */
@RunWith(RobolectricTestRunner.class)
public class MapViewControllerTest {

    private ShowGuideActivity activity;
    private View root;

    @After
    public void dropDatabase() { // the venue's size and the visitor's location stay out of the next test
        ShowGuideTestSupport.freshDatabase();
    }

    @Test
    public void routeToTheBoothAndShowOnMap() {
        openExhibitor("Cobalt Tools");
        TdomLoc c3 = (TdomLoc) DKDataObject.getDataObject("loc-c3", "TdomLoc");
        RowTaps.tap(root, c3.getFullLocation()); // the first of its rows, "Route to the booth": the map tab's routing dialog
        // Index 2 is the map tab.
        assertEquals(2, activity.selectedTabIndex());
        // Taken from all fragments, since the map is found here by type, not as the top fragment.
        MapViewController map = (MapViewController) activity.getSupportFragmentManager().getFragments().stream()
                .filter(MapViewController.class::isInstance).findFirst().get();
        GLSurfaceView.Renderer engine = startEngine(map);
        // The latest dialog is the routing dialog the booth row opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RowTaps.tapItem(dialog, ((TdomLoc) DKDataObject.getDataObject("loc-a1", "TdomLoc")).getFullLocation());
        RowTaps.tap(dialog, "Route");
        // The route is computed on the engine's frame, so the controls exist only after it.
        frame(engine);

        RoutingControls controls = (RoutingControls) RowTaps.first(map.getView(), RoutingControls.class::isInstance);
        // The main button starts the directions; each right button goes one step on.
        controls.findViewById(R.id.mainButton).performClick();
        assertTrue(ShowGuideTestSupport.visibleTexts(controls).toString(),
                ShowGuideTestSupport.visibleTexts(controls).contains("Go 35 meters\nand continue"));
        controls.findViewById(R.id.rightButton).performClick();
        assertTrue(ShowGuideTestSupport.visibleTexts(controls).contains("Go 30 meters\nto your destination"));
        controls.findViewById(R.id.rightButton).performClick();
        assertTrue(ShowGuideTestSupport.visibleTexts(controls).contains("You have arrived at:"));
        assertTrue(ShowGuideTestSupport.visibleTexts(controls).contains(c3.getFullLocation() + "\nCobalt Tools"));

        routingButton(map).performClick(); // the HUD's routing button: the route so far, to change or cancel
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RowTaps.tap(dialog, "Cancel");
        // Cancelling the route hides the routing controls.
        assertEquals(View.GONE, controls.getVisibility());

        tapTab("Home"); // back on the exhibitor page: its radial menu's Show on Map
        RowTaps.first(root, v -> v.getTag(R.id.action_menu) != null).performClick();
        RowTaps.tap(activity.getRootView().findViewById(1000013), "Show on Map");
        // The Show on Map request is handled after a delay, hence 200 ms of looper time before the
        // frame.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(200));
        frame(engine);
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Hall 1"));
    }

    @Test
    public void showContentOnMapSelectsTheMapTabAndTheContentStage() {
        openExhibitor("Acme Robotics");
        RowTaps.tap(root, "Show content on map"); // no map view yet: the stage is selected once the engine is up
        assertEquals(2, activity.selectedTabIndex());
        MapViewController map = (MapViewController) ShowGuideTestSupport.topFragment(activity);
        frame(startEngine(map)); // the stage gets appconfig's contentDataArray
        // Routing is turned off while the content stage is shown.
        assertFalse(routingButton(map).isEnabled()); // no routing on the content stage
        assertTrue(contentStageButton(map).isChecked());

        // Turned off here so the tap below has to turn it on again.
        contentStageButton(map).performClick(); // off
        tapTab("Home");
        RowTaps.tap(root, "Show content on map"); // the map is there: its content-stage toggle
        assertEquals(2, activity.selectedTabIndex());
        assertTrue(contentStageButton(map).isChecked());
        assertFalse(routingButton(map).isEnabled());
    }

    @Test
    public void aRouteWithNoPathIsNotFoundAgainAtTheNextLocationUpdate() {
        openExhibitor("Cobalt Tools");
        tapTab("Map");
        MapViewController map = (MapViewController) ShowGuideTestSupport.topFragment(activity);
        GLSurfaceView.Renderer engine = startEngine(map);
        SceneNode venue = (SceneNode) DKDataObject.getDataObject("map-venue", "SceneNode");
        venue.setW(200.0f); // grounds with a size place the visitor on them, away from the hall's nav nodes
        venue.setH(200.0f);
        venue.update();
        Location grounds = new Location("");
        grounds.setLatitude(52.5209);
        grounds.setLongitude(13.4095);
        map.onLocationUpdate(grounds); // as the location service reports it
        RowTaps.await(() -> DKDataSource.getInstance().daoSession.getDao(TdomLoc.class).queryBuilder()
                .where(TdomLocDao.Properties.Config_key.eq("AVATAR")).count() > 0); // "My Location" is stored in the background

        tapTab("Home"); // the exhibitor page: "Route to the booth" from My Location
        RowTaps.tap(root, ((TdomLoc) DKDataObject.getDataObject("loc-c3", "TdomLoc")).getFullLocation());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The row for the stored "My Location", as the start of the route.
        RowTaps.tapItem(dialog, "Map Exhibition grounds Booth My Location");
        RowTaps.tap(dialog, "Route");
        frame(engine);
        // The latest dialog must be the failed route's message.
        Dialog noPath = ShadowDialog.getLatestDialog();
        assertTrue(ShowGuideTestSupport.visibleTexts(noPath.getWindow().getDecorView()).contains("No path found!"));
        RowTaps.tap(noPath.getWindow().getDecorView(), "OK");

        map.onLocationUpdate(grounds); // the failed route is gone: nothing is found again
        frame(engine);
        // No new dialog comes up, so the latest one is still the closed "No path found!".
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The last of the HUD's buttons, appconfig's rightItems: routing, 2D, [compass], content stage. */
    private static ToggleButton contentStageButton(MapViewController map) {
        ViewGroup hud = (ViewGroup) routingButton(map).getParent();
        // The last child is taken, as the compass may or may not be among the buttons.
        return (ToggleButton) hud.getChildAt(hud.getChildCount() - 1);
    }

    private void openExhibitor(String title) {
        // Set before the activity starts, so the app sees mounted storage from its first check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = ShowGuideTestSupport.startActivity();
        root = activity.getWindow().getDecorView();
        RowTaps.await(() -> DKDataObject.getDataObject("exh-pixelhain", "Exhibitor") != null); // the start's sync is done
        RowTaps.tap(root, "Exhibitors");
        RowTaps.tapItem(root, title);
    }

    private void tapTab(String title) {
        RowTaps.first(activity.findViewById(R.id.tabbar), v -> v.isClickable() && RowTaps.find(v, title) != null).performClick();
        // The tab switch is carried out on the main looper, so it runs before the next step.
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Plays the engine's GL thread: the surface comes, the engine loads. */
    private GLSurfaceView.Renderer startEngine(MapViewController map) {
        GLSurfaceView.Renderer engine = ((TDOMGLSurfaceView) RowTaps.first(map.getView(), TDOMGLSurfaceView.class::isInstance)).getRenderer();
        // The GL arguments are null; no GL context is used in the test.
        engine.onSurfaceCreated(null, null);
        // A 480 by 800 surface.
        engine.onSurfaceChanged(null, 480, 800);
        // What the engine posts back to the main thread while loading runs here.
        shadowOf(activity.getMainLooper()).idle();
        return engine;
    }

    /** One frame: the engine runs what the app asked of it and reports back. */
    private void frame(GLSurfaceView.Renderer engine) {
        // Requests queued by the app run on this frame; their results come back through the main
        // looper.
        engine.onDrawFrame(null);
        shadowOf(activity.getMainLooper()).idle();
    }

    /** The first of the map HUD's buttons. */
    private static ToggleButton routingButton(MapViewController map) {
        return (ToggleButton) RowTaps.first(map.getView(), ToggleButton.class::isInstance);
    }
}
