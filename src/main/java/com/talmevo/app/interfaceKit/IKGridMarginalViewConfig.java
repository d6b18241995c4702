/*
 * Wraps a grid definition as a marginal view of fixed height, copying the grid deeply along with
 * the config. Both view factories return null when no grid is set.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.Helper;

public class IKGridMarginalViewConfig extends IKMarginalViewConfig
{
    public GridView 					gridView				= null;
    /**
     * Height in dp, converted to pixels with Helper.dipToPx when the view is built; the default 0
     * gives a zero-height view.
     */
    public int 						height					= 0;

    IKGridMarginalViewConfig()
    {

    }


    protected IKGridMarginalViewConfig(IKGridMarginalViewConfig originConfig)
    {
        super(originConfig);
        height                              = originConfig.height;
        if(originConfig.gridView != null) 	gridView = originConfig.gridView.deepCopy();
    }

    @Override
    public IKGridMarginalViewConfig deepCopy()
    {
        return new IKGridMarginalViewConfig(this);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, DKDataObject contextObject)
    {
        View currentView                            = null;
        if(gridView != null)
        {
            currentView = gridView.createView(layoutInflater, contextObject);
            currentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Helper.dipToPx(height)));
        }
        return currentView;
    }

    @Override
    public View createViewForList(LayoutInflater layoutInflater, DKDataObject contextObject)
    {
        View currentView                            = null;
        if(gridView != null)
        {
            currentView = gridView.createView(layoutInflater, contextObject);
            // List containers need AbsListView.LayoutParams on their child views, so this variant
            // differs from createView only in the params type.
            currentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Helper.dipToPx(height)));
        }
        return currentView;
    }
}
