/*
 * Configures a sign-in view and adds no fields, so deepCopy clones only the state held by
 * IKViewConfig through its copy constructor.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.support.v4.app.Fragment;

public class IKSignInViewConfig extends IKViewConfig {
    public IKSignInViewConfig() {
        super();
    }
    public IKSignInViewConfig(IKSignInViewConfig signInViewConfig) {
        super(signInViewConfig);
    }

    @Override
    public IKViewConfig deepCopy() {
        return new IKSignInViewConfig(this);
    }

    @Override
    public Fragment instantiate(Context context) {
        return null;
    }
}
