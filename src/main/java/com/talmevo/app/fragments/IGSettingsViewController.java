/*
 * A fragment built on IKBaseFragment whose getConfig override gives no view configuration, only
 * null.
 */
package com.talmevo.app.fragments;

import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.interfaceKit.IKViewConfig;

public class IGSettingsViewController extends IKBaseFragment {

    @Override
    public IKViewConfig getConfig() {
        return null;
    }

}
