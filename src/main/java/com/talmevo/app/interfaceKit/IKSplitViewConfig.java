/*
 * Configures a split view that holds a list of child view controllers. The copy constructor
 * deep-copies that list, so a copy shares no controllers with its source. instantiate throws a
 * RuntimeException naming the runtime class.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class IKSplitViewConfig extends IKViewConfig {
    public ArrayList<ViewController> viewControllers = null;

    public IKSplitViewConfig() {
        super();
    }

    public IKSplitViewConfig(IKSplitViewConfig splitViewConfig) {
        super(splitViewConfig);

        // A null list stays null rather than becoming an empty one, and each controller is cloned
        // with its own deepCopy.
        if (splitViewConfig.viewControllers != null) {
            this.viewControllers = new ArrayList<>();

            for (ViewController viewController : splitViewConfig.viewControllers) {
                this.viewControllers.add(viewController.deepCopy());
            }
        }
    }

    @Override
    public IKSplitViewConfig deepCopy() {
        return new IKSplitViewConfig(this);
    }

    @Override
    public Fragment instantiate(Context context) {
        throw new RuntimeException("Missing instantiate() implementation for " + this.getClass().getName());
    }
}
