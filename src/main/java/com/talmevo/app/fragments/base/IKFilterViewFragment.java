/*
 * Presents a filter panel as a dialog docked to the right edge, and turns the user's checked cells
 * into an SQL-style filter string. Each cell-selected event from the bus finds the cell's section
 * and row by walking the tagged view tree. It then records or drops that cell in a per-section
 * cache and rebuilds the public predicate from the whole cache. The target fragment is told when
 * the view loads and each time the predicate changes. Selections are kept as index paths and are
 * replayed by clicking the matching views on resume, before the fragment registers with the bus.
 */
package com.talmevo.app.fragments.base;

import android.app.Dialog;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talmevo.app.actions.SelectCell;
import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.CellSelectedEvent;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKFilterTableViewConfig;
import com.talmevo.app.interfaceKit.IKInfoMarginalViewConfig;
import com.talmevo.app.interfaceKit.IKSectionConfig;
import com.talmevo.app.interfaceKit.IKSelectionCellConfig;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.inflector.Inflector;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IKFilterViewFragment extends android.support.v7.app.AppCompatDialogFragment {

    /**
     * Read from the "config" argument in onCreate, and builds the content in onCreateView, so it
     * must be present before the view is created.
     */
    private IKFilterTableViewConfig config;
    /**
     * Maps each section with at least one checked row to {"rows": IndexPath -> {dataObject,
     * filterValue, filterName}, "entityName": optional}. A section is removed as soon as its rows
     * map becomes empty.
     */
    private HashMap<IKSectionConfig, HashMap<String, Object>> selectionCache = new HashMap<>();
    /**
     * Index paths of checked cells, replayed in onResume; IndexPath's equals and hashCode make
     * equal section and row pairs count as one entry.
     */
    private Set<IndexPath> selectedIndexPaths = new HashSet<>();
    int mNum;
    /**
     * Combined filter built by processPredicates, or null when no section yields a component; read
     * by the listener after filterViewDidChangeFilter.
     */
    public String predicate;

    public interface OnFilterChangedListener {
        void filterViewDidLoadView(IKFilterViewFragment fragment);
        void filterViewDidChangeFilter(IKFilterViewFragment fragment);
    }

    /**
     * Does nothing without a config or header view; the header, when present, must be an
     * IKInfoMarginalViewConfig or the cast throws.
     */
    public void setInfoText(String text) {
        if (config != null) {
            if (config.headerView != null) {
                IKInfoMarginalViewConfig headerViewConfig = (IKInfoMarginalViewConfig) config.headerView;
                headerViewConfig.setInfoText(text);
            }
        }
    }

    /**
     * The target fragment must be set and must implement OnFilterChangedListener, or the cast
     * fails; it is called from onCreateView and after every predicate rebuild.
     */
    private OnFilterChangedListener listener() {
        return (OnFilterChangedListener)getTargetFragment();
    }

    /**
     * Zero-based section and row position of a cell, used as a hash key in both selectedIndexPaths
     * and the rows cache.
     */
    private class IndexPath {
        public int section = 0;
        public int row = 0;

        IndexPath() {}
        IndexPath(int section, int row) {
            this.section = section;
            this.row = row;
        }

        /**
         * Parses the "section.row" form written by toString, so "1.2" gives section 1, row 2;
         * anything that does not split into exactly two parts throws.
         */
        IndexPath(String string) {
            String[] comps = string.split("\\.");
            if (comps.length != 2) {
                throw new IllegalArgumentException("Invalid String representation for KeyPath.");
            } else {
                this.section = Integer.parseInt(comps[0]);
                this.row = Integer.parseInt(comps[1]);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof IndexPath) {
                return (this.section == ((IndexPath) o).section) && (this.row == ((IndexPath) o).row);
            } else {
                return super.equals(o);
            }
        }

        @Override
        public int hashCode() {
            // For section 1, row 2: 17*31+1 = 528, then 528*31+2 = 16370.
            int result = 17;
            result = 31 * result + this.section;
            result = 31 * result + this.row;
            return result;
        }

        @Override
        public String toString() {
            return String.format("%d.%d", section, row);
        }

        public void markViewAsRow(View view) {

        }
    }

    /**
     * Stores only "num" in the arguments; onCreate also needs a "config" parcelable there.
     */
    public static IKFilterViewFragment newInstance(int num) {
        IKFilterViewFragment fragment = new IKFilterViewFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        fragment.setArguments(args);
        return(fragment);
    }

    /**
     * Finds the IndexPath for the given view
     *
     * @param view the view whose IndexPath is looked up
     * @return the IndexPath for the corresponding view, or null if it is not found
     */

    private IndexPath indexPathForView(View view) {
        // Starts counting from 0.0, so the result is the number of sections and rows passed before
        // reaching the view.
        ViewGroup contentView = (ViewGroup)getView();
        IndexPath indexPath = new IndexPath();
        if (findIndexPathForView(contentView, indexPath, view)) {
            return indexPath;
        } else {
            return null;
        }
    }

    private View viewForIndexPath(IndexPath indexPath) {
        ViewGroup contentView = (ViewGroup)getView();
        IndexPath lastIndexPath = new IndexPath();
        return findViewForIndexPath(contentView, lastIndexPath, indexPath);
    }

    /**
     * Pre-order walk that uses lastIndexPath as a running counter. A section-tagged view is
     * skipped whole until enough sections have been passed. Row-tagged views are then skipped
     * until the row count matches, and the next row view is returned. To reach 1.0, for example,
     * the first section is skipped and the first row view inside the second is returned.
     */
    private View findViewForIndexPath(View view, IndexPath lastIndexPath, IndexPath indexPath) {
        String tag = (String)view.getTag(R.id.TABLE_VIEW);
        if (tag != null) {
            if ((tag == "section") && (indexPath.section > lastIndexPath.section)) {
                lastIndexPath.section += 1;
                return null;
            }
            if (tag == "row") {
                if (indexPath.row > lastIndexPath.row) {
                    lastIndexPath.row += 1;
                    return null;
                } else {
                    return view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                View foundView = findViewForIndexPath(((ViewGroup)view).getChildAt(i), lastIndexPath, indexPath);
                if (foundView != null) {
                    return foundView;
                }
            }
        }
        return null;
    }


    /**
     * Post-order walk: a tagged view is counted only after its whole subtree has been searched
     * without finding the target. A section tag is therefore counted only once that section is
     * passed, and it resets the row count so rows are numbered within their section. With the
     * target in the second row of the first section, one row is counted and the result is 0.1.
     */
    private boolean findIndexPathForView(View view, IndexPath indexPath, View targetView) {
        if (view == targetView) {
            return true;
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                if (findIndexPathForView(((ViewGroup)view).getChildAt(i), indexPath, targetView)) {
                    return true;
                }
            }
        }

        String tag = (String)view.getTag(R.id.TABLE_VIEW);
        if (tag != null) {
            if (tag == "section") {
                indexPath.section += 1;
                indexPath.row = 0;
            }
            if (tag == "row") {
                indexPath.row += 1;
            }
        }

        return false;
    }

    private void updateViewSelectionFromIndexPathCache() {
        // This is called onResume
        for (IndexPath indexPath : selectedIndexPaths) {
            // Relies on each stored path still matching a row view; clicking it replays that
            // cell's selection.
            View view = viewForIndexPath(indexPath);
            view.callOnClick();
        }
    }

    /**
     * Delivered by the Otto bus only between onResume and onPause. The event view must carry a
     * Boolean under SelectCell.IS_CHECKED, and its row config must be an IKSelectionCellConfig.
     */
    @Subscribe
    public void cellSelected(CellSelectedEvent event) {
        IKSectionConfig sectionConfig = event.sectionConfig;
        IKSelectionCellConfig cellConfig = (IKSelectionCellConfig)event.rowConfig;
        View view = event.view;
        DKDataObject dataObject = event.dataObject;
        boolean checked = (boolean)view.getTag(SelectCell.IS_CHECKED);

        IndexPath indexPath = indexPathForView(view);
        if (indexPath == null) {
            throw new RuntimeException("Could not find an indexPath for the given view");
        }

        // The set and the cache are updated from the same checked flag, so both reflect the cell's
        // state after the tap.
        if (checked) {
            selectedIndexPaths.add(indexPath);
        } else {
            selectedIndexPaths.remove(indexPath);
        }

        HashMap<String, Object> sectionHashMap = selectionCache.get(sectionConfig);
        // The entity name is copied only when the section's data array has one.
        if (sectionHashMap == null) {  // Start a section to the selectionCache
            sectionHashMap = new HashMap<>();
            sectionHashMap.put("rows", new HashMap<IndexPath, HashMap<String, Object>>());
            if ((sectionConfig.dataArray != null) && (sectionConfig.dataArray.entityName != null)) {
                sectionHashMap.put("entityName", sectionConfig.dataArray.entityName);
            }
            selectionCache.put(sectionConfig, sectionHashMap);
        }

        HashMap<IndexPath, HashMap<String, Object>> cacheRows = (HashMap<IndexPath, HashMap<String, Object>>)sectionHashMap.get("rows");
        HashMap<String, Object> rowHashMap = cacheRows.get(indexPath);
        // A row already cached is left as is when checked again, so its first data object and
        // filter fields are kept.
        if (checked) {
            if (rowHashMap == null) {
                rowHashMap = new HashMap();
                rowHashMap.put("dataObject", dataObject);
                rowHashMap.put("filterValue", cellConfig.filterValue);
                rowHashMap.put("filterName", cellConfig.filterName);
                cacheRows.put(indexPath, rowHashMap);
            }
        } else {
            if (rowHashMap != null) {
                cacheRows.remove(indexPath);
            }
        }

        // If the section cacheRows HashMap is empty remove the section from the selectionCache
        if (cacheRows.isEmpty()) {
            selectionCache.remove(sectionConfig);
        }

        processPredicates(selectionCache);
    }

    /**
     * Builds at most one component per cached section from its checked rows' data objects and the
     * section's filterKeyPath. Components within a section are joined with OR, and sections are
     * joined with AND, so two sections give "(p1) AND (p2)". A section without a filterKeyPath
     * adds nothing, and with no components the predicate becomes null.
     */
    private void processPredicates(HashMap<IKSectionConfig, HashMap<String, Object>> selectionCache) {
        ArrayList storedFiltered = new ArrayList();
        for (Map.Entry<IKSectionConfig, HashMap<String, Object>> entry : selectionCache.entrySet()) {
            // For each section
            ArrayList predicateComponents = new ArrayList();
            IKSectionConfig sectionConfig = entry.getKey();
            HashMap<String, Object> sectionHashMap = entry.getValue();
            ArrayList<String> valueArray = new ArrayList<>();
            ArrayList<DKDataObject> dataObjectArray = new ArrayList<>();
            ArrayList<String> filterNameArray = new ArrayList<>();

            HashMap<IndexPath, HashMap<String, Object>> rowsHashMap = (HashMap<IndexPath, HashMap<String, Object>>)sectionHashMap.get("rows");
            for (Map.Entry<IndexPath, HashMap<String, Object>> rowEntry : rowsHashMap.entrySet()) {
                IndexPath indexPath = rowEntry.getKey();
                HashMap<String, Object> rowHashMap = rowEntry.getValue();
                DKDataObject dataObject = (DKDataObject)rowHashMap.get("dataObject");
                // The "filterValue" stored for a row names a value that is looked up on its data
                // object, rather than being used directly.
                String filterValue = dataObject.getValueForMethod((String)rowHashMap.get("filterValue"));
                String filterName = (String)rowHashMap.get("filterName");
                if (dataObject != null) { dataObjectArray.add(dataObject); }
                if (filterValue != null) { valueArray.add(filterValue); }
                if (filterName != null) { filterNameArray.add(filterName); }
            }

            String keyPath;
            String[] keyPathNames;
            // This local shadows the field; the field is assigned only once, after all sections
            // are combined.
            String predicate;
            String filteredEntityName = (String)sectionHashMap.get("entityName");
            String filterKeyPath = sectionConfig.filterKeyPath;
            if ((filterKeyPath != null) && (!dataObjectArray.isEmpty())) {
                keyPath = new String("");
                keyPathNames = filterKeyPath.split("\\.");
                boolean isSingular = Inflector.isSingular(keyPathNames[0]);
                String filterKey = "";
                String parentPrefix = "{{FILTERED_ENTITY_NAME}}";

                String filterPrefix = parentPrefix + "_ID";
                String currentAlias = "A";
                String currentName, currentAlias2;

                // Singular first component: filters on a foreign-key column of T. For ["owner"],
                // if toSingular gives "owner", this yields "T.OWNER_ID IN (SELECT A._ID FROM OWNER
                // AS A ". For ["owner","group"] it yields "T.OWNER_ID IN (SELECT A.OWNER_ID FROM
                // OWNER_GROUP AS A JOIN GROUP AS B ON B._ID = A.GROUP_ID ".
                if (isSingular == true) {
                    int count = 0;
                    for (String keyPathComp : keyPathNames) {
                        currentName = keyPathComp;
                        if (currentName.equals("map")) { currentName = "scene_node"; }
                        // All other entities are plural, so must be singularized
                        String parentName = currentName;
                        String singularParentName = Inflector.toSingular(parentName).toUpperCase();
                        filterKey = singularParentName + "_ID";

                        if (count == 0) {
                            parentPrefix = singularParentName;
                            keyPath += String.format("T.%s IN ", filterKey);
                            if (keyPathNames.length == 1) {
                                keyPath += String.format("(SELECT %s._ID FROM %s AS %s ", currentAlias, singularParentName, currentAlias);
                            } else {
                                keyPath += String.format("(SELECT %s.%s FROM ", currentAlias, filterKey);
                            }
                        } else {
                            // Each further component takes the next letter as its alias, so later
                            // joins go A, B, C and the final alias is used in the WHERE clause.
                            currentAlias2 = String.valueOf((char)(currentAlias.codePointAt(0) + 1));
                            if (count == 1) {
                                keyPath += String.format("%s AS %s ",parentPrefix + "_" + singularParentName, currentAlias);
                                keyPath += String.format("JOIN %s AS %s ON %s._ID = %s.%s ", singularParentName, currentAlias2, currentAlias2, currentAlias, filterKey);
                            } else {
                                keyPath += String.format("JOIN %s AS %s ON %s._ID = %s.%s ", singularParentName, currentAlias2, currentAlias2, currentAlias, filterKey);
                            }
                            currentAlias = currentAlias2;
                        }
                        count += 1;
                    }
                } else {
                    int count = 0;
                    for (String keyPathComp : keyPathNames) {
                        currentName = keyPathComp;
                        currentAlias2 = String.valueOf((char)(currentAlias.codePointAt(0) + 1));
                        if (currentName.equals("map")) {  currentName = "scene_node"; }
                        String parentName = currentName;
                        String singularParentName = Inflector.toSingular(parentName).toUpperCase();
                        // Any name containing "_REGION" joins the BUSINESS_REGION table, but at
                        // the first component the link table keeps the unreplaced singular name
                        // before the prefix.
                        if (singularParentName.contains("_REGION")) {
                            singularParentName = "BUSINESS_REGION";
                        }

                        filterKey = singularParentName + "_ID";
                        String parentDataName = null;
                        if (count == 0) {
                            parentDataName = parentPrefix + "_" + singularParentName;
                            if (singularParentName.contains("_REGION")) {
                                String singularName = Inflector.toSingular(parentName).toUpperCase();
                                parentDataName = singularName + "_" + parentPrefix;
                            }
                            keyPath += String.format("T._id IN ");
                            keyPath += String.format("(SELECT %s.%s FROM ", currentAlias, filterPrefix);
                            keyPath += String.format("%s AS %s ", parentDataName, currentAlias);
                        }
                        keyPath += String.format("JOIN %s AS %s ON %s._ID = %s.%s ", singularParentName, currentAlias2, currentAlias2, currentAlias, filterKey);
                        currentAlias = currentAlias2;
                        count += 1;
                    }
                }

                // Each id is quoted and escaped with DatabaseUtils.sqlEscapeString, and data
                // objects without an "inside_id" are left out of the list.
                ArrayList idList = new ArrayList();
                for (DKDataObject data : dataObjectArray) {
                    String insideId = (String)data.valueForKeyPath("inside_id");
                    if (insideId != null) {
                        idList.add(DatabaseUtils.sqlEscapeString(insideId));
                    }
                }

                String InIds = TextUtils.join(",", idList);
                // Closes the sub-select opened above; ids "a" and "b" with final alias B give
                // "WHERE B.INSIDE_ID IN ('a','b'))".
                keyPath += String.format("WHERE %s.INSIDE_ID IN (%s))", currentAlias, InIds);
                predicate = keyPath;
                predicateComponents.add(predicate);
            }

            for (String filterName : filterNameArray) {
            }
            storedFiltered.add(predicateComponents);
        }

        ArrayList sectionPredicates = new ArrayList();
        // Sections with no component are skipped, so they do not add empty parentheses.
        for (Object predicateArray : storedFiltered) {
            if (((ArrayList) predicateArray).size() > 0) {
                String result3 = TextUtils.join(" OR ", ((ArrayList) predicateArray));
                sectionPredicates.add("(" + result3 + ")");
            }
        }
        String result2 = null;
        if (sectionPredicates.size() > 0) {
            result2 = TextUtils.join(" AND ", sectionPredicates);
        }
        predicate = result2;
        listener().filterViewDidChangeFilter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parcelable supplied by the creator under "config"; without it, onCreateView fails when
        // it calls createView.
        config = getArguments().getParcelable("config");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, parent, false);
        LinearLayout cardContentContainer = (LinearLayout) view.findViewById(R.id.content);

        // Cells built here must tag sections and rows under R.id.TABLE_VIEW, because the index
        // path walks rely on those tags.
        config.createView(cardContentContainer);

        listener().filterViewDidLoadView(this);
        return view;
    }

    /**
     * Sizes the dialog to 75% of the screen width, so 1080 px gives 810 px. It dims what lies
     * behind by 0.3 and pins the dialog to the right edge, centred vertically. It then replays
     * stored selections and only then registers with the bus.
     */
    public void onResume() {
        Dialog dialog = getDialog();
        if(dialog != null) {
            Window window = dialog.getWindow();
            WindowManager windowManager = window.getWindowManager();
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);


            int scWidth = outMetrics.widthPixels;

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (scWidth * 0.75F);
            params.dimAmount = 0.3F;
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
            window.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            TKThemeManager.applyThemeToWindow(window);
        }

        updateViewSelectionFromIndexPathCache();
        BusProvider.getInstance().register(this);
        super.onResume();
    }

    /**
     * Unregistering here pairs with the registration in onResume, so no cell events arrive while
     * paused.
     */
    public void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    public int getTheme() {
        return R.style.FilterDrawerTheme;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sets the enter and exit animation style on the dialog window before the dialog is shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DrawerAnimation_Window;

        return dialog;
    }
}
