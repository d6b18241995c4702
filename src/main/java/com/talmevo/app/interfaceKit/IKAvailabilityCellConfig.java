/*
 * Two-line row that shows a title and a subtitle as HTML, using the availability layout chosen by
 * setResourceID. createViewIntern inflates whatever resourceID holds and caches both text views in
 * a ViewHolder tag. populateView runs the superclass populate first and then fills both views from
 * the data object through setAsHtml.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.BaseViewHolder;

public class IKAvailabilityCellConfig extends IKDetailLabelLeftCellConfig {

    private static int RESOURCE_ID = R.layout.cell_availability_cell;

    public IKAvailabilityCellConfig() {

    }

    public IKAvailabilityCellConfig(IKAvailabilityCellConfig source) {
        super(source);
    }

    @Override
    public IKAvailabilityCellConfig deepCopy() {
        IKAvailabilityCellConfig returnValue = new IKAvailabilityCellConfig(this);
        return returnValue;
    }

    @Override
    public void setResourceID() {
        // Replaces the layout that IKDetailLabelLeftCellConfig would use; createViewIntern
        // inflates this field, so it must be set before views are created.
        resourceID = RESOURCE_ID;
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        View returnValue = inflater.inflate(resourceID, parent, false);
        TextView title = (TextView) returnValue.findViewById(R.id.text1);
        TextView subtitle = (TextView) returnValue.findViewById(R.id.text2);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.title = title;
        viewHolder.subtitle = subtitle;
        returnValue.setTag(viewHolder);
        return returnValue;
    }

    @Override
    public void populateView(View view, DKDataObject dataObject) {
        // Superclass populate runs first, so the HTML set below is the final content of both text
        // views.
        super.populateView(view, dataObject);

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        setAsHtml(viewHolder.title, title, dataObject);
        setAsHtml(viewHolder.subtitle, subtitle, dataObject);
    }

    private static class ViewHolder extends BaseViewHolder {
        TextView title;
        TextView subtitle;
    }
}
