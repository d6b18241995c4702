/*
 * Configures a settings view with no fields of its own, so copying clones only IKViewConfig state,
 * and instantiate throws a RuntimeException naming the runtime class, so creating a fragment needs
 * a subclass that overrides it.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.support.v4.app.Fragment;

public class IKSettingsViewConfig extends IKViewConfig {
    public IKSettingsViewConfig() {
        super();
    }

    public IKSettingsViewConfig(IKSettingsViewConfig section) {
        super(section);
    }

    @Override
    public IKSettingsViewConfig deepCopy() {
        return new IKSettingsViewConfig(this);
    }


    @Override
    public Fragment instantiate(Context context) {
        throw new RuntimeException("Missing instantiate() implementation for " + this.getClass().getName());
    }
}
