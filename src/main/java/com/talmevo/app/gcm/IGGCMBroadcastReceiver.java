/*
 * Turns a push broadcast into a system notification. onReceive parses the JSON string held in the
 * com.parse.Data extra, reads the message, app argument and type under the short keys m, a and t,
 * and passes them to generateNotification. That method builds a notification whose tap opens
 * ShowGuideActivity with the argument and type as intent extras.
 */
package com.talmevo.app.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.showguide.R;

import de.bellavo.android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class IGGCMBroadcastReceiver extends BroadcastReceiver {

    static final String EXTRA_MESSAGE = "m";
    static final String EXTRA_APP_ARGUMENT = "a";
    static final String EXTRA_TYPE = "t";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing extras bundle or data string surfaces as NullPointerException or
            // JSONException, both caught below, and no notification is posted.
            JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));

            String message = getJsonString(json, EXTRA_MESSAGE);
            String appArgument = getJsonString(json, EXTRA_APP_ARGUMENT);
            String type = getJsonString(json, EXTRA_TYPE);

            generateNotification(context, message, appArgument, type);

        } catch (JSONException | NullPointerException e) {
            Log.e(e);
        }
    }

    /**
     * Returns the empty string when the key is absent or getString throws, so the notification
     * always gets non-null texts and extras.
     */
    private String getJsonString(JSONObject messageJson, String key) {
        String value = "";
        if(messageJson.has(key))
            try {
                value = messageJson.getString(key);
            } catch (JSONException e) {
            }
        return value;
    }

    /**
     * Create a notification to inform the user that server has sent a
     * message.
     * 
     * @param context
     *            Application context.
     * @param message
     *            Message received from the server.
     * @param appArgument
     *            Passed to the activity as the "url" extra.
     * @param type
     *            Passed to the activity as the "t" extra.
     */
    private static void generateNotification(Context context, String message, String appArgument, String type) {
    	int icon = R.drawable.icon;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The title is always the localized app title; the payload carries only the body text.
        String title = LanguageManager.getInstance().getString("App Title");

        Intent notificationIntent = new Intent(context, ShowGuideActivity.class);
        // The activity reads these under the names url and t, which differ from the JSON keys a
        // and t.
        notificationIntent.putExtra("url", appArgument);
        notificationIntent.putExtra("t", type);
        // Together these flags reuse a running ShowGuideActivity, clearing any activities above it
        // and delivering the intent to it instead of creating another instance.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // set intent so it does not start a new activity
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);

        builder.setWhen(when);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);

        builder.setContentText(message);
        builder.setSmallIcon(icon);
        builder.setContentIntent(intent);

        Notification notification = builder.build();

        // Every notification uses id 0, so a new push replaces one still on screen; with request
        // code 0 and FLAG_UPDATE_CURRENT the shared PendingIntent likewise takes the newest
        // extras.
        notificationManager.notify(0, notification);
    }

}
