/*
 * Configures a scan view: it copies itself field by field, and builds a scan fragment that carries
 * this config as a Parcelable argument under the key "config". The scan-to-lead mode is on only
 * when the type string equals "ScanToLead".
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.IKScanViewFragment;

public class
        IKScanViewConfig extends IKViewConfig {

    /**
     * Null by default, so scanToLead() stays false until a type is set.
     */
    private String type                 = null;
    private String scanToLeadPath       = "profile/scan_to_lead";

    public IKScanViewConfig() {
    }

    public IKScanViewConfig(IKScanViewConfig config) {
        // The base constructor copies the inherited fields; only the two fields declared here are
        // copied below.
        super(config);
        this.type  = config.type;
        this.scanToLeadPath = config.scanToLeadPath;
    }

    @Override
    public IKViewConfig deepCopy() {
        return new IKScanViewConfig(this);
    }

    @Override
    public Fragment instantiate(Context context) {
        Fragment fragment = new IKScanViewFragment();

        Bundle args = new Bundle();
        args.putParcelable("config", this);
        fragment.setArguments(args);

        return fragment;
    }

    public boolean scanToLead() {
        // Calling equals on the literal returns false for a null type instead of throwing.
        return "ScanToLead".equals(type);
    }

    public String getScanToLeadPath() {
        return scanToLeadPath;
    }
}
