/*
 * Receives Firebase Cloud Messaging messages and posts them as notifications that open
 * ShowGuideActivity. onMessageReceived takes the text from the notification body, lets an alert
 * entry in the data payload override it, reads url and t from the data, and calls sendNotification
 * only when some text was found.
 */
package com.talmevo.app.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.showguide.R;

import java.util.Map;

public class InsideParsePushReceiver extends FirebaseMessagingService {

    static final String TAG = "PUSH";
    static final String EXTRA_MESSAGE = "alert";
    static final String EXTRA_APP_ARGUMENT = "url";
    static final String EXTRA_TYPE = "t";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // All three stay null unless the message supplies them, and null extras are then put on
        // the intent as null.
        String message = null, type = null, appArgument = null;

        if (remoteMessage.getNotification() != null) {
            message = remoteMessage.getNotification().getBody();
        }


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            String dataAlert = data.get(EXTRA_MESSAGE);
            // When both are present, the data alert wins over the notification body.
            if (dataAlert != null)
                message = dataAlert;

            appArgument = data.get(EXTRA_APP_ARGUMENT);
            type = data.get(EXTRA_TYPE);
        }

        // Messages with neither a body nor an alert are logged and dropped.
        if (message != null) {
            sendNotification(message, appArgument, type);
        } else {
            Log.d(TAG, "NO MESSAGE BODY");
        }
    }

    private void sendNotification(String messageBody, String appArguement, String type) {
        Intent intent = new Intent(this, ShowGuideActivity.class);
        // SINGLE_TOP delivers to a ShowGuideActivity already on top instead of stacking a new one;
        // unlike the broadcast receiver, CLEAR_TOP is not set.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", appArguement);
        intent.putExtra("t", type);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with those of the newest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The default notification sound plays with each posted message.
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon_transparent)
                .setContentTitle(null)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id means each new message replaces the previous notification rather than adding
        // another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

}
