/*
 * Turns beacon region events into dialogs and notifications, using beacon records loaded from a
 * "BeaconUuidGroup" data array. The constructor fetches the array, and startMonitoring or any
 * later content change passes the records' UUIDs and "inside_id" values to BeaconManagerInternal,
 * which calls back here as its delegate. Enter and exit callbacks look up the record whose UUID
 * matches the region and show its message both as a dialog and as a notification. Ranging
 * callbacks keep the nearest beacon in previousClosestBeacon, which closestBeacon turns into a
 * database query for the matching "Beacon" record.
 */
package com.talmevo.app.beaconmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.DataObject;
import com.talmevo.app.resourceManager.AssetHolder;

import de.bellavo.android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

public class BeaconManager implements DKDataArray.ContentObserver, BeaconManagerInternal.BeaconManagerDelegate {

    /**
     * Created in the constructor before fetch runs, so a content-change callback triggered by the
     * fetch can already call init on it.
     */
    private BeaconManagerInternal internalManager;

    /**
     * Used as the dialog owner, the notification context and the activity class that the
     * notification reopens.
     */
    private Activity context;
    private AlertDialog beaconDialog;

    /**
     * Holds at most one beacon after each update in didFindBeacons.
     */
    private List<Beacon> closestBeacons;
    private Beacon previousClosestBeacon;

    private DKDataArray dataArray;

    public BeaconManager(Activity context) {
        dataArray = new DKDataArray();
        dataArray.entityName = "BeaconUuidGroup";
        dataArray.registerContentObserver(this);


        this.context = context;
        this.internalManager = new BeaconManagerInternal();
        // Results from this fetch are what startMonitoring and dataObjectForRegion read.
        dataArray.fetch();
        closestBeacons = new ArrayList<Beacon>();
    }

    public void startMonitoring() {
        List<DKDataObject> results = dataArray.getResults();

        registerBeaconRegionsFromDataObjects(results);
    }

    /**
     * Reads the array's current results rather than iterating its argument.
     */
    private void registerBeaconRegionsFromDataObjects(List<DKDataObject> dataObjects) {
        ArrayList<String> uuidList = new ArrayList<String>();
        ArrayList<String> regionIdList = new ArrayList<String>();

        for (DKDataObject dataObject : dataArray.getResults()) {

            Object uuidObject = dataObject.valueForKeyPath("uuid");
            Object identifierObject = dataObject.valueForKeyPath("inside_id");

            // A record missing either value is skipped as a whole, so the two lists stay aligned
            // index by index.
            if (uuidObject != null && identifierObject != null) {
                // Lowercased so the case matches dataObjectForRegion, which also lowercases both
                // sides before comparing.
                uuidList.add(uuidObject.toString().toLowerCase());
                regionIdList.add(identifierObject.toString());
            }
        }

        internalManager.init(uuidList, regionIdList, context);
        internalManager.delegate = this;
    }

    private void displayDialog() {
    }

    /**
     * Returns the first record whose UUID equals the region's first identifier, ignoring case, or
     * null when none matches.
     */
    private DKDataObject dataObjectForRegion(Region region) {
        String uuid = region.getId1().toString();
        uuid = uuid.toLowerCase();
        for (DKDataObject dataObject : dataArray.getResults()) {
            Object remoteUuid = dataObject.valueForKeyPath("uuid");
            String remoteUuidString = remoteUuid.toString().toLowerCase();
            if (remoteUuidString.equals(uuid)) {
                return dataObject;
            }
        }
        return null;
    }

    /**
     * One dialog is created lazily and reused; the builder's title and message only matter on
     * first creation, so every call sets them again below.
     */
    private void displayDialog(String title, String message) {
        if (beaconDialog == null) {
            beaconDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(title)
                    .setMessage(message)
                    .setIcon(R.drawable.icon)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }
                    ).create();
        }
        // Dismissing first lets the new title and message replace any dialog still on screen.
        if (beaconDialog.isShowing()) {
            beaconDialog.dismiss();
        }
        beaconDialog.setTitle(title);
        beaconDialog.setMessage(message);
        beaconDialog.show();

    }

    private void sendNotification(String text, String url, String icon) {

        String randomString = "someString";
        long ms = System.currentTimeMillis();
        // Hashing the current milliseconds with a fixed prefix gives a code that differs between
        // calls, used as both the PendingIntent request code and the notification id. Because the
        // codes differ, FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier
        // notification's intent, and a new notification does not replace the previous one.
        int randomRequestCode = (randomString + "" + ms).hashCode();

        Intent resultIntent = null;
        Activity c = this.context;
        // Targets the hosting activity's own class; FLAG_ACTIVITY_SINGLE_TOP reuses that activity
        // when it is already on top.
        resultIntent = new Intent(c, c.getClass());

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra("randomRequestCode", randomRequestCode);

        if (url != null) {
            resultIntent.putExtra("url", url);
        }
        if (icon != null) {
            // The icon value is stored under the key "t".
            resultIntent.putExtra("t", icon);
        }

        PendingIntent resultPendingIntent = PendingIntent.getActivity(this.context, randomRequestCode,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(this.context)
                .setSmallIcon(R.drawable.icon_transparent)
                .setLargeIcon(AssetHolder.getBitmapIcon())
                .setContentTitle(null)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(uri)
                .setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(randomRequestCode, nb.build());

    }

    @Override
    public void didEnterRegion(Region region) {

        if (region == null)
        {
            return;
        }

        // A region with no matching record produces no dialog or notification.
        DKDataObject dataObject = dataObjectForRegion(region);
        if (dataObject != null) {
            Object title = dataObject.valueForKeyPath("title");
            Object enterMessage = dataObject.valueForKeyPath("enter_message");
            String titleString = "";
            String enterString = "";
            if (title != null) titleString = title.toString();
            if (enterMessage != null) enterString = enterMessage.toString();
            Log.d(titleString);
            // Only a non-empty enter message is shown; a record with a title but no message is
            // just logged.
            if (TextUtils.isEmpty(enterString) == false) {
                displayDialog(titleString, enterString);
                sendNotification(enterString, null, null);
            }
        }
    }

    @Override
    public void didExitRegion(Region region) {

        DKDataObject dataObject = dataObjectForRegion(region);

        if (region == null)
        {
            return;
        }

        if (dataObject != null) {
            Object title = dataObject.valueForKeyPath("title");
            // Same flow as entering, but with the record's "exit_message".
            Object enterMessage = dataObject.valueForKeyPath("exit_message");
            String titleString = "";
            String enterString = "";
            if (title != null) titleString = title.toString();
            if (enterMessage != null) enterString = enterMessage.toString();
            Log.d(titleString);
            if (TextUtils.isEmpty(enterString) == false) {
                displayDialog(titleString, enterString);
                sendNotification(enterString, null, null);
            }
        }
    }

    @Override
    public void didFindBeacons(Region region, Collection<Beacon> beacons) {

        // Starts at the largest float, so the first beacon with a positive distance always
        // replaces it. For distances -1, 2.5 and 1.2 the -1 is skipped and 1.2 wins.
        double minDistance = Float.MAX_VALUE;

        Beacon closestBeacon = null;
        for (Beacon beacon : beacons) {
            // Non-positive distances are ignored. If every beacon has one, closestBeacon stays
            // null and the method returns without updating anything.
            if (beacon.getDistance() > 0 && beacon.getDistance() < minDistance) {
                minDistance = beacon.getDistance();
                closestBeacon = beacon;
            }
        }

        if (closestBeacon != null) {
            closestBeacons.add(closestBeacon);

            // Removing the oldest entry once the list grows past one keeps only the newest closest
            // beacon.
            if (closestBeacons.size() > 1) {
                closestBeacons.remove(0);
            }
        } else {
            return;
        }

        rangeClosestBeacon();

    }

    /**
     * Counts beacons by their first identifier and picks the first one to reach the highest count.
     * With the single-entry list that is always the newest closest beacon.
     */
    private void rangeClosestBeacon() {

        // most frequent
        HashMap<String, Integer> helper = new HashMap<>();

        Beacon mfBeacon = null;
        int mf = 0;

        for (Beacon beacon : closestBeacons) {
            String loop = beacon.getIdentifier(0).toString();
            Integer count = helper.get(loop);
            if (count == null) {
                count = 1;
            } else {
                count = count + 1;
            }
            helper.put(loop, count);

            if (count > mf) {
                mf = count;
                mfBeacon = beacon;
            }
        }

        // An unchanged nearest beacon returns early and leaves previousClosestBeacon as it is.
        if (previousClosestBeacon != null && previousClosestBeacon.equals(mfBeacon)) {
            return;
        }

        previousClosestBeacon = mfBeacon;
    }

    public boolean beaconDataAvailable() {
        return false;
    }

    /**
     * Builds a query for the "Beacon" record that matches the last nearest beacon, or returns null
     * when there is none.
     */
    public DKDataObject closestBeacon() {

        // the last beacon
        if (previousClosestBeacon != null) {
            DataObject dataObject = new DataObject();
            dataObject.entityName = "Beacon";

            Identifier major = previousClosestBeacon.getId1();
            Identifier minor = previousClosestBeacon.getId2();
            Identifier uuid = previousClosestBeacon.getId3();

            String uuidString = null;
            if (major != null) uuidString = major.toString();

            String majorString = null;
            if (minor != null) majorString = minor.toString();

            String minorString = null;
            if (uuid != null) minorString = uuid.toString();

            // Returns null unless all three identifiers are present, because each one fills a slot
            // in the predicate.
            if (uuidString == null || majorString == null || minorString == null) return null;

            // Identifiers 1, 2 and 3 fill the UUID, major and minor slots. COLLATE NOCASE makes
            // the group UUID match regardless of case.
            dataObject.predicateFormat = String.format("WHERE T.BEACON_UUID_GROUP_ID in (SELECT _id from BEACON_UUID_GROUP AS G WHERE G.UUID = '%s'  COLLATE NOCASE) AND major = '%s' AND minor = '%s'", previousClosestBeacon.getId1(), previousClosestBeacon.getId2(), previousClosestBeacon.getId3());
            return dataObject.getDKDataObject();
        } else {
            return null;
        }
    }

    public void stopMonitoring() {
    }

    @Override
    public void onDataArrayContentChanged() {
        // Every change to the fetched records registers the regions again with the new UUID and id
        // lists.
        registerBeaconRegionsFromDataObjects(dataArray.getResults());
    }
}
