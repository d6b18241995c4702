/*
 * Holds a feed address and whether an RSS link is shown, and opens as an IKFeedTableViewController
 * fragment that receives this config under the "config" key.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.IKFeedTableViewController;

public class IKFeedTableViewConfig extends IKViewConfig
{
    public String						feedURL					= null;
    public boolean                      showsRssLink            = false;

    public IKFeedTableViewConfig()
    {
        super();
    }

    /**
     * Copies both feed fields before calling init, so init runs with the copied values in place.
     */
    protected IKFeedTableViewConfig(IKFeedTableViewConfig originConfig)
    {
        super(originConfig);
        this.feedURL            = originConfig.feedURL;
        this.showsRssLink       = originConfig.showsRssLink;

        init();
    }

    /**
     * Goes through the copy constructor, so the returned copy has also passed through init.
     */
    public IKFeedTableViewConfig deepCopy()
    {
        return new IKFeedTableViewConfig(this);
    }

    @Override
    public Fragment instantiate(Context context)
    {
        Fragment currentFragment  = new IKFeedTableViewController();
        Bundle bundle = new Bundle();
        bundle.putParcelable("config", this);
        currentFragment.setArguments(bundle);
        return currentFragment;
    }
}
