/*
 * Flattens an ordered map of section titles to object lists into one row list, with a header row
 * in front of each section's objects. The constructor builds three lookups once: the header
 * position of each section, the section of each position, and the object of each position, where
 * null marks a header. The view types, getView and the section indexer methods all read these
 * lookups, so the rows are fixed after construction. A null map gives an empty list.
 */
package com.talmevo.app.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.themeKit.TKThemeManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter for sectioned data arrays: every section starts with a section header followed
 * by its data objects, displayed with the cell prototype. The scroll indexes label the sections
 * for the fast scroller.
 */
public class IGSectionedListAdapter extends BaseAdapter implements SectionIndexer {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private final LayoutInflater inflater;
    /**
     * Used for every object row; header rows are inflated from the section header layout instead.
     */
    private final IKRowConfig cellPrototype;

    /** section titles, in order */
    private final List<String> sectionTitles = new ArrayList<>();
    /** position of the header of each section */
    private final List<Integer> sectionPositions = new ArrayList<>();
    /** section of each position */
    private final List<Integer> positionSections = new ArrayList<>();
    /** data object of each position, null for a section header */
    private final List<DKDataObject> positionItems = new ArrayList<>();
    /**
     * Fast scroller labels: the given scroll indexes when there is exactly one per section,
     * otherwise the section titles.
     */
    private final Object[] sections;

    public IGSectionedListAdapter(Context context, IKRowConfig cellPrototype,
                                  LinkedHashMap<String, List<DKDataObject>> sectionMap, Object[] scrollIndexes) {
        this.inflater = LayoutInflater.from(context);
        this.cellPrototype = cellPrototype;

        if (sectionMap != null) {
            int section = 0;
            for (Map.Entry<String, List<DKDataObject>> entry : sectionMap.entrySet()) {
                sectionTitles.add(entry.getKey());
                // The header takes the next free position. Example: section A with 2 objects and
                // section B with 1 give header positions 0 and 3, and the rows are [header A, a1,
                // a2, header B, b1].
                sectionPositions.add(positionItems.size());

                positionSections.add(section);
                // getItemViewType later reads this null entry as a header row.
                positionItems.add(null);
                for (DKDataObject dataObject : entry.getValue()) {
                    positionSections.add(section);
                    positionItems.add(dataObject);
                }
                section++;
            }
        }

        // Only a length equal to the section count lets entry i label section i; any other length,
        // or null, falls back to the titles.
        if (scrollIndexes != null && scrollIndexes.length == sectionTitles.size()) {
            sections = scrollIndexes;
        } else {
            sections = sectionTitles.toArray();
        }
    }

    @Override
    public int getCount() {
        return positionItems.size();
    }

    @Override
    public DKDataObject getItem(int position) {
        return positionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any null entry is drawn as a header, including a null object taken from the map.
        return positionItems.get(position) == null ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers cannot be selected, so the list view has to ask isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == VIEW_TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            return getHeaderView(position, convertView, parent);
        }

        DKDataObject dataObject = getItem(position);
        cellPrototype.setDataObject(dataObject);

        View rowView = convertView;
        if (rowView == null) {
            rowView = cellPrototype.createView(inflater, parent);
        }
        cellPrototype.populateView(rowView, dataObject);
        return rowView;
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        View headerView = convertView;
        if (headerView == null) {
            headerView = inflater.inflate(R.layout.section_header, parent, false);
            // The theme is applied only when the header is inflated; a recycled header keeps it
            // and only gets a new title.
            TKThemeManager.applyThemeToSectionHeader(headerView, false);
        }
        TextView title = (TextView) headerView.findViewById(R.id.title);
        // Goes from position to section index to title; in the example above, position 3 gives
        // section 1, titled B.
        title.setText(sectionTitles.get(positionSections.get(position)));
        return headerView;
    }

    // SectionIndexer implementation

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionPositions.isEmpty()) {
            return 0;
        }
        // Out-of-range indexes are clamped. With 2 sections, index 5 returns the header position
        // of section 1 and index -1 that of section 0.
        int index = Math.max(0, Math.min(sectionIndex, sectionPositions.size() - 1));
        return sectionPositions.get(index);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (positionSections.isEmpty()) {
            return 0;
        }
        // Clamped the same way, so a position past the end reports the last section.
        int index = Math.max(0, Math.min(position, positionSections.size() - 1));
        return positionSections.get(index);
    }
}
