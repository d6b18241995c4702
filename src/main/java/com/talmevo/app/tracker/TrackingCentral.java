/*
 * Sends screen views and events to Google Analytics through one tracker built from the app's
 * global tracker XML config. Screen views are named by a data object's default title, falling back
 * to the given name, and carry up to three custom dimensions. Events are dropped unless a title,
 * an entity name and a counter are all present.
 */
package com.talmevo.app.tracker;

import android.app.Application;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;

import org.apache.commons.lang.StringUtils;

public class TrackingCentral {

    private Tracker GATracker = null;

    public TrackingCentral(Application application) {
        GATracker = GoogleAnalytics.getInstance(application).newTracker(R.xml.global_tracker);
    }

    public void trackViewWithName(String name) {
        trackViewWithName(name, null, null);
    }

    public void trackViewWithName(String name, DKDataObject dataObject, String className) {
        String viewName = null;
        if (dataObject != null) {
            String dataObjectTitle = dataObject.getDefaultTitle();
            if (!TextUtils.isEmpty(dataObjectTitle))
                viewName = dataObjectTitle;
        }
        // The title wins over the passed name; the name is used only when there is no object or
        // its title is empty.
        if (TextUtils.isEmpty(viewName))
            viewName = name;

        // With neither a title nor a name, nothing is sent and the tracker's screen name is left
        // unchanged.
        if (TextUtils.isEmpty(viewName))
            return;

        //set screen name
        GATracker.setScreenName(viewName);

        // set dimensions
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        if (!TextUtils.isEmpty(className))
            builder.setCustomDimension(1, className);

        if (!TextUtils.isEmpty(name))
            builder.setCustomDimension(2, name);

        if (dataObject != null){
            String indexRouteName = dataObject.indexRouteName();
            String insideId = (String) dataObject.valueForKeyPath("inside_id");
            String path  = null;
            if (!TextUtils.isEmpty(indexRouteName) || !TextUtils.isEmpty(insideId))
                path = StringUtils.defaultString(indexRouteName) + "/" + StringUtils.defaultString(insideId);
            if (!TextUtils.isEmpty(path))
                builder.setCustomDimension(3, path);
        }
        GATracker.send(builder.build());
    }

    public void trackActionWithName(String action, DKDataObject dataObject, Number counter) {
        // dataObject must be non-null, since it is read before any check.
        String name = dataObject.getDefaultTitle();
        String category = dataObject.getEntityName();
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(category) || counter == null)
            return;

        GATracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(name)
                .setValue(counter.longValue())
                .build());
    }

    public void trackSignificantEventWithName(String s) {
    }
}
