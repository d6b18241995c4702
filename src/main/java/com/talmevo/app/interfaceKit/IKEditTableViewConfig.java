/*
 * Edit table view config that extends the detail config. It starts an IKDetailTableViewFragment
 * with the same arguments: the config under "config", plus dataObjectId and dataObjectEntity.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.base.IKDetailTableViewFragment;

public class IKEditTableViewConfig extends IKDetailTableViewConfig {

    public IKEditTableViewConfig()
    {
        super();
    }

    public IKEditTableViewConfig(IKEditTableViewConfig configEditViewConfig) {
        // Copying runs the detail and table view copy constructors, since this class adds no
        // fields of its own.
        super( configEditViewConfig );
    }

    @Override
    public IKEditTableViewConfig deepCopy() {
        return new IKEditTableViewConfig( this );
    }

    public Fragment instantiate(Context ctx) {
        Fragment fragment =  Fragment.instantiate(ctx, IKDetailTableViewFragment.class.getName());
        Bundle args = new Bundle();
        args.putParcelable("config", this);
        // The id and entity are read when this call runs, so they must be set before instantiate.
        args.putLong("dataObjectId", this.dataObjectId );
        args.putString("dataObjectEntity", this.dataObjectEntity );

        fragment.setArguments(args);
        return fragment;
    }
}
