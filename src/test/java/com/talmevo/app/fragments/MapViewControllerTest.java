package com.talmevo.app.fragments;

import android.opensource.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKDefaultActionConfig;
import com.talmevo.app.showguide.R;
import com.talmevo.app.widget.RoutingControls;
import com.talmevo.models.TdomLoc;
import com.talmevo.tdom.TDOMGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the map tab; ShowOnMap selects the booth's hall in the engine, NavigationToHere routes over the nav nodes. */
@RunWith(RobolectricTestRunner.class)
public class MapViewControllerTest {

    @Test
    public void showOnMapAndRouteBetweenBooths() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        View anyView = activity.findViewById(R.id.content_view_container);

        action("showOnMap").process(anyView, DKDataObject.getDataObject("ex-acme", "Exhibitor"));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(200));
        MapViewController map = (MapViewController) ShowGuideTestSupport.topFragment(activity);
        GLSurfaceView.Renderer engine = ((TDOMGLSurfaceView) RowTaps.first(map.getView(), TDOMGLSurfaceView.class::isInstance)).getRenderer();
        engine.onSurfaceCreated(null, null);
        engine.onSurfaceChanged(null, 480, 800);
        engine.onDrawFrame(null);
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Hall 1"));

        TdomLoc c3 = (TdomLoc) DKDataObject.getDataObject("loc-c3", "TdomLoc");
        action("navigationToHere").process(anyView, c3);
        activity.getSupportFragmentManager().executePendingTransactions();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("routingDialog").getView();
        ListView list = dialog.findViewById(R.id.listView);
        list.performItemClick(null, indexOf(list, "loc-a1"), 0);
        dialog.findViewById(R.id.routeButton).performClick();
        engine.onDrawFrame(null);
        shadowOf(activity.getMainLooper()).idle();

        RoutingControls controls = (RoutingControls) RowTaps.first(map.getView(), RoutingControls.class::isInstance);
        assertEquals(View.VISIBLE, controls.getVisibility());
        controls.findViewById(R.id.mainButton).performClick();
        assertTrue(ShowGuideTestSupport.visibleTexts(controls).toString(),
                ShowGuideTestSupport.visibleTexts(controls).contains("Go 35 meters\nand continue"));
        controls.findViewById(R.id.rightButton).performClick();
        assertTrue(ShowGuideTestSupport.visibleTexts(controls).contains("Go 30 meters\nto your destination"));
        controls.findViewById(R.id.rightButton).performClick();
        assertTrue(ShowGuideTestSupport.visibleTexts(controls).contains("You have arrived at:"));
        assertTrue(ShowGuideTestSupport.visibleTexts(controls).contains(c3.getFullLocation() + "\nCobalt Tools"));
    }

    private static IKDefaultActionConfig action(String method) {
        IKDefaultActionConfig action = new IKDefaultActionConfig();
        action.method = method;
        return action;
    }


    private static int indexOf(ListView list, String insideId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (insideId.equals(((DKDataObject) list.getAdapter().getItem(i)).valueForKeyPath("inside_id"))) {
                return i;
            }
        }
        return -1;
    }
}
