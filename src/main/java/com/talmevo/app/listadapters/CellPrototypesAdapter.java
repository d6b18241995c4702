/*
 * Shows a list of data objects as rows, where each position can use a different row configuration.
 * The list view asks getItemViewType for a position, and getView uses the same number as an index
 * into cellPrototypes. The chosen prototype receives the object, creates a row only when no
 * recycled view is offered, and then fills it. Null constructor arguments become empty
 * collections.
 */
package com.talmevo.app.listadapters;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKRowConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for lists with several cell prototypes: every data object is displayed with the
 * prototype that the item to view type mapping names for its position.
 */
public class CellPrototypesAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<IKRowConfig> cellPrototypes;
    private final List<DKDataObject> items;
    /**
     * Maps a position to a prototype index; a position without an entry reads as 0. Example: {3 ->
     * 1} gives type 1 for position 3 and 0 for all others.
     */
    private final SparseIntArray itemToViewType;

    public CellPrototypesAdapter(Context context, ArrayList<IKRowConfig> cellPrototypes,
                                 ArrayList<DKDataObject> items, SparseIntArray itemToViewType) {
        this.inflater = LayoutInflater.from(context);
        this.cellPrototypes = cellPrototypes != null ? cellPrototypes : new ArrayList<IKRowConfig>();
        this.items = items != null ? items : new ArrayList<DKDataObject>();
        this.itemToViewType = itemToViewType != null ? itemToViewType : new SparseIntArray();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DKDataObject getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // At least 1, since a list view needs a positive type count even when no prototypes were
        // given.
        return Math.max(1, cellPrototypes.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The list view recycles rows by this number, so the convertView passed to getView was
        // built for the same type.
        return itemToViewType.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DKDataObject dataObject = getItem(position);
        IKRowConfig cellPrototype = cellPrototypes.get(getItemViewType(position));
        // Set before createView and populateView, so the prototype works on this row's object.
        cellPrototype.setDataObject(dataObject);

        View rowView = convertView;
        if (rowView == null) {
            rowView = cellPrototype.createView(inflater, parent);
        }
        cellPrototype.populateView(rowView, dataObject);
        return rowView;
    }
}
