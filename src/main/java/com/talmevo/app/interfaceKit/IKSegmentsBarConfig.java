/*
 * Holds settings for a segmented view, a navigation-bar toggle flag and a list of child view
 * controllers; deepCopy clones it through the copy constructor, and instantiate throws a
 * RuntimeException naming the runtime class.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class IKSegmentsBarConfig extends IKViewConfig {
    @SuppressWarnings("WeakerAccess")
    public boolean toggleInNavigationBar = false;
    @SuppressWarnings("WeakerAccess")
    public ArrayList<ViewController> viewControllers = null;

    public IKSegmentsBarConfig() {
        super();
    }
    public IKSegmentsBarConfig(IKSegmentsBarConfig segmentsBarConfig) {
        super(segmentsBarConfig);

        this.toggleInNavigationBar = segmentsBarConfig.toggleInNavigationBar;
        // A null list stays null, an empty one becomes a new empty list, and each controller is
        // cloned with its own deepCopy, so the copy shares no controller objects with its source.
        if (segmentsBarConfig.viewControllers != null) {
            this.viewControllers = new ArrayList<>();

            for (ViewController viewController : segmentsBarConfig.viewControllers) {
                this.viewControllers.add(viewController.deepCopy());
            }
        }
    }

    @Override
    public IKSegmentsBarConfig deepCopy() {
        return new IKSegmentsBarConfig(this);
    }

    @Override
    public Fragment instantiate(Context context) {
        throw new RuntimeException("Missing instantiate() implementation for " + this.getClass().getName());
    }
}
