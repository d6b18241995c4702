/*
 * Builds an MchTicketShopViewController fragment and passes this config to it as an argument.
 * Before it does so, it refreshes the web app URL. Copying relies on the web app view config's
 * copy constructor.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.MchTicketShopViewController;

/**
 * MCH specific ticket shop implementation.
 */
public class MchTicketShopViewConfig extends IKWebAppViewConfig {

    public MchTicketShopViewConfig() {
        super();
    }

    protected MchTicketShopViewConfig(MchTicketShopViewConfig that) {
        super(that);
    }

    @Override
    public Fragment instantiate(Context context) {
        Fragment fragment = new MchTicketShopViewController();
        // The URL is rebuilt and stored on this config before the config goes into the arguments.
        // Each instantiate call therefore overwrites htmlUrl with a newly built value.
        htmlUrl = constructHtmlUrl();
        Bundle args = new Bundle();
        args.putParcelable("config", this);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MchTicketShopViewConfig deepCopy() {
        return new MchTicketShopViewConfig(this);
    }
}
