package com.talmevo.app;

import android.content.Context;

import com.facebook.internal.AttributionIdentifiers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix: Robolectric's bindService succeeds for any service, so the Facebook SDK waits forever for
 * Google's advertising id service and fills AsyncTask's pool; the host has no Google Play services.
 */
@Implements(AttributionIdentifiers.class)
public class ShadowAdIdService {

    @Implementation
    protected static AttributionIdentifiers getAndroidIdViaService(Context context) {
        // Returns at once with no identifier instead of binding to the service.
        return null;
    }
}
