/*
 * Row config for an edit field cell. createViewIntern inflates the cell_edit_field_cell layout.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.appkit.R;

public class IKEditFieldCellConfig extends IKRowConfig
{
    private static int RESOURCE_ID = R.layout.cell_edit_field_cell;

    public IKEditFieldCellConfig()
    {
        super();
    }

    public IKEditFieldCellConfig(IKEditFieldCellConfig iKEditFieldCellConfig )
    {
        super( iKEditFieldCellConfig );
    }

    @Override
    public IKEditFieldCellConfig deepCopy() {
        return new IKEditFieldCellConfig( this );
    }


    @Override
    protected View createViewIntern(LayoutInflater parentInflater, ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params. The caller must add the
        // returned view to a parent itself.
        return parentInflater.inflate(RESOURCE_ID, parent, false);
    }
}
