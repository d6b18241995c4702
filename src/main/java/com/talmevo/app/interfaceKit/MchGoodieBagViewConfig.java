/*
 * Builds an MchGoodieBagFragment and passes this config to it as a fragment argument. Copying
 * relies on the HTML view config's copy constructor.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.MchGoodieBagFragment;

/**
 * MCH specific goodie bag implementation.
 */
public class MchGoodieBagViewConfig extends IKHtmlViewConfig {
    public MchGoodieBagViewConfig() {
        super();
    }

    protected MchGoodieBagViewConfig(MchGoodieBagViewConfig that) {
        super(that);
    }

    @Override
    public Fragment instantiate(Context context) {
        Fragment fragment = new MchGoodieBagFragment();
        Bundle args = new Bundle();
        // The argument is stored under the key "config", and the fragment must read the same key.
        args.putParcelable("config", this);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MchGoodieBagViewConfig deepCopy() {
        return new MchGoodieBagViewConfig(this);
    }

}
