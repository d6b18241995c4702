// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served by the registry; a push
// service): a Service whose subclass is handed each push message through onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
