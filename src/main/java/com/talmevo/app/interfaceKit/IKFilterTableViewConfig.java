/*
 * Builds a filter screen by copying a table config and then adapting the copy. The copy gets a
 * fresh info header, and selection cells without an action get a default action whose method is
 * SelectCell. The result opens as an IKFilterViewFragment with this config as its "config"
 * argument.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.base.IKFilterViewFragment;

public class IKFilterTableViewConfig extends IKTableViewConfig
{

    public IKFilterTableViewConfig(IKFilterTableViewConfig originConfig)
    {
        super(originConfig);
        addCustomHeader();
        addCustomActionToRows();
    }

    private void addCustomHeader()
    {
        headerView                  = new IKInfoMarginalViewConfig();
    }

    private void addCustomActionToRows()
    {
        // A section with explicit rows has only those rows adapted; its cellPrototype is used only
        // when rows is null.
        if(sections != null) for(IKSectionConfig section : sections)
        {
            if(section.rows != null)
            {
                for (IKRowConfig row : section.rows) addCustomActionToRow(row);
            }
            else if(section.cellPrototype != null) addCustomActionToRow(section.cellPrototype);
        }
    }

    private void addCustomActionToRow(IKRowConfig row)
    {
        // The exact class check leaves subclasses of IKSelectionCellConfig untouched, and an
        // existing action is never replaced.
        if(row != null && row.getClass().equals(IKSelectionCellConfig.class))
        {
            IKSelectionCellConfig currentRow = (IKSelectionCellConfig)row;
            if(currentRow.action == null)
            {
                IKActionConfig action = new IKDefaultActionConfig();
                action.method = "SelectCell";
                currentRow.action = action;
            }
        }
    }


    public IKFilterTableViewConfig deepCopy()
    {
        return new IKFilterTableViewConfig(this);
    }


    @Override
    public Fragment instantiate(Context context)
    {

        Fragment currentFragment  = IKFilterViewFragment.newInstance(0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("config", this);
        currentFragment.setArguments(bundle);
        return currentFragment;
    }
}
