// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served by the registry; a push service):
// one push message: an optional notification body and the data pairs.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Notification notification;
    private final Map<String, String> data;

    /** Stand-in only: the message a push would bring (notificationBody may be null: data only). */
    public RemoteMessage(String notificationBody, Map<String, String> data) {
        this.notification = notificationBody != null ? new Notification(notificationBody) : null;
        this.data = Collections.unmodifiableMap(new HashMap<>(data != null ? data : Collections.<String, String>emptyMap()));
    }

    /** The notification part, or null when the message carries data only. */
    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
