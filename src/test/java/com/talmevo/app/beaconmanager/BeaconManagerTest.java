/*
 * Calls AltBeacon's monitor and range callbacks by hand and checks what the app does with them.
 * Bluetooth LE support and fine location are set before the activity starts. The test then calls
 * every notifier registered on the library's application instance with the hall 1 region, and
 * checks the dialog, the notification and the closest beacon.
 */
package com.talmevo.app.beaconmanager;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.distance.CurveFittedDistanceCalculator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The AltBeacon library's region and ranging callbacks reach the BeaconManager the activity started. */
@RunWith(RobolectricTestRunner.class)
public class BeaconManagerTest {

    /**
     * The proximity UUID shared by the region and the beacon. The region's other two identifiers
     * are null, so it matches any major and minor.
     */
    private static final String HALL1_UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";

    @Test
    public void enteringHallShowsItsMessageAndRangingKnowsClosestBeacon() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        // The library keeps one BeaconManager per application, so this is the instance the
        // activity registered its notifiers on.
        org.altbeacon.beacon.BeaconManager library = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(activity);
        Region region = new Region("beacons-hall1", Identifier.parse(HALL1_UUID), null, null);

        for (MonitorNotifier notifier : library.getMonitoringNotifiers()) {
            // Every registered monitor notifier gets the enter event. The main looper is idled
            // afterwards so that work the callbacks posted has run before the dialog is read.
            notifier.didEnterRegion(region);
        }
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hall 1", shadowOf(dialog).getTitle().toString());
        assertEquals("Welcome to Hall 1!", shadowOf(dialog).getMessage().toString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification, which must carry the same welcome text as the
        // dialog.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Welcome to Hall 1!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Beacon.setDistanceCalculator(new CurveFittedDistanceCalculator(0.42093, 6.9476, 0.54992)); // as the scan service sets it
        // The beacon's distance comes from rssi -70 and txPower -59 through the calculator set
        // above. Its ids 1 and 1 place it in the hall 1 region.
        Beacon beacon = new Beacon.Builder().setId1(HALL1_UUID).setId2("1").setId3("1").setRssi(-70).setTxPower(-59).build();
        for (RangeNotifier notifier : library.getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(List.of(beacon), region);
        }
        // The closest beacon is looked up as a data object, and its inside_id must be beacon-1.
        assertEquals("beacon-1", activity.getBeaconComponent().closestBeacon().valueForKeyPath("inside_id"));
    }
}
