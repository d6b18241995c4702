/*
 * Detail table view config. instantiate creates an IKDetailTableViewFragment by class name and
 * passes it this config, along with the id and entity of the data object to show.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.base.IKDetailTableViewFragment;

public class IKDetailTableViewConfig extends IKTableViewConfig
{

    public IKDetailTableViewConfig()
    {
        super();
    }

    protected IKDetailTableViewConfig(IKDetailTableViewConfig detailTableViewConfig) {
        super(detailTableViewConfig);
    }

    @Override
    public IKDetailTableViewConfig deepCopy() {
        return new IKDetailTableViewConfig(this);
    }

    public Fragment instantiate(Context ctx) {
        Fragment fragment =  Fragment.instantiate(ctx, IKDetailTableViewFragment.class.getName());
        Bundle args = new Bundle();
        args.putParcelable("config", this);
        // dataObjectId and dataObjectEntity are read when this call runs, so they must be set
        // before instantiate for the fragment to receive them.
        args.putLong("dataObjectId", this.dataObjectId );
        args.putString("dataObjectEntity", this.dataObjectEntity );

        fragment.setArguments(args);
        return fragment;
    }
}
