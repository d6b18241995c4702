/*
 * Configures a ticket shop HTML view. instantiate builds an AditusViewFragment and hands it this
 * config as a parcelable argument.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.AditusViewFragment;

public class AditusTicketShopViewConfig extends IKHtmlViewConfig {

    public AditusTicketShopViewConfig() {
    }

    protected AditusTicketShopViewConfig(AditusTicketShopViewConfig other) {
        super(other);
    }

    @Override
    public AditusTicketShopViewConfig deepCopy() {
        return new AditusTicketShopViewConfig(this);
    }

    @Override
    public Fragment instantiate(Context context) {
        Fragment fragment = new AditusViewFragment();
        Bundle arguments = new Bundle();
        // Each call creates a new fragment whose argument Bundle carries this config under the key
        // "config".
        arguments.putParcelable("config", this);
        fragment.setArguments(arguments);
        return fragment;
    }
}
