/*
 * Shows a list of data objects as rows that all use one row configuration. For each position,
 * getView passes the object to the prototype, which creates a row only when the list view offers
 * no recycled one, and then fills the row. A null list becomes an empty one, so no rows are shown.
 */
package com.talmevo.app.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKRowConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter displaying every data object with the same cell prototype.
 *
 * @param <T> type of the displayed data objects
 */
public class IGListAdapter<T extends DKDataObject> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final IKRowConfig cellPrototype;
    private final List<T> items;

    public IGListAdapter(Context context, IKRowConfig cellPrototype, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.cellPrototype = cellPrototype;
        this.items = items != null ? items : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T dataObject = getItem(position);
        // The one prototype serves every row, so it is handed this row's object before it creates
        // or fills the view.
        cellPrototype.setDataObject(dataObject);

        View rowView = convertView;
        if (rowView == null) {
            rowView = cellPrototype.createView(inflater, parent);
        }
        cellPrototype.populateView(rowView, dataObject);
        return rowView;
    }
}
