/*
 * Table view config whose instantiate creates an IKConfigTableViewFragment and passes it this
 * config under "config". It adds no fields, so a copy only runs the IKTableViewConfig copy.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.base.IKConfigTableViewFragment;

public class IKConfigTableViewConfig extends IKTableViewConfig {

    public IKConfigTableViewConfig() {
        super();
    }

    protected IKConfigTableViewConfig(IKConfigTableViewConfig configTableViewConfig) {
        super(configTableViewConfig);
    }

    @Override
    public IKConfigTableViewConfig deepCopy() {
        return new IKConfigTableViewConfig(this);
    }

    @Override
    public Fragment instantiate(Context ctx) {
        // Fragment.instantiate creates the class by name through its public no-argument
        // constructor, so the fragment class needs one.
        Fragment fragment = Fragment.instantiate(ctx, IKConfigTableViewFragment.class.getName());
        Bundle args = new Bundle();
        args.putParcelable("config", this);
        fragment.setArguments(args);
        return fragment;
    }


}
