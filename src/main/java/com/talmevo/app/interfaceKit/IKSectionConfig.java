/*
 * Describes one section of a table-like screen and builds its views. A section shows either a
 * fixed list of row configs or one row per result of a fetched data array, each drawn from a cell
 * prototype. isEnabled decides whether the section appears; for data-backed sections it also
 * resolves the data object, fills in the predicate and fetches, so it must run before the rows are
 * built. createView gathers the row views first, then adds an optional header (title, action
 * button, sort radio buttons), the rows and separators to a vertical layout. It attaches that
 * layout to the parent only when at least one row view exists.
 */
package com.talmevo.app.interfaceKit;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.Helper;
import com.talmevo.app.widget.SeparatorView;

import de.bellavo.android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IKSectionConfig extends IKConfig {
    /**
     * May hold a key path that is resolved through internDataObject before being localized.
     */
    public String title = null;
    /**
     * Used as the header's minimum height after an int cast and compared directly with pixel
     * values; any positive value forces a header.
     */
    public float height = 0;

    /**
     * When non-null, these fixed rows are used and the data array and prototypes are ignored for
     * building rows; an empty list disables the section.
     */
    public ArrayList<IKRowConfig> rows = null;

    /**
     * Used only when cellPrototypes is null; it is then rendered once for every fetched object for
     * which it reports itself enabled.
     */
    public IKRowConfig cellPrototype = null;
    /**
     * For each fetched object the first prototype that is enabled for it is used; objects that
     * match none produce no row.
     */
    public ArrayList<IKRowConfig> cellPrototypes;
    /**
     * Describes how isEnabled obtains internDataObject: either by following its relation from the
     * current object or by its own lookup.
     */
    public DataObject dataObject;
    public DKDataArray dataArray = null;

    /**
     * Adds a separator after each row built from a prototype.
     */
    public boolean separatorLine = false;

    public boolean enabled = true;

    /**
     * Top prepends a separator to a non-empty section; bottom appends one unless the last view is
     * already a separator.
     */
    public boolean sectionSeparatorTop = false;
    public boolean sectionSeparatorBottom = false;
    public String sectionSeparatorTopInsets = "{0,0}";
    public String sectionSeparatorBottomInsets = "{0,0}";

    /**
     * Shown as a header button; when clicked it is processed together with dataArray.
     */
    public IKActionConfig action = null;

    public String filterKeyPath = null;
    /**
     * Rendered as header radio buttons; the checked option is handed to dataArray.
     */
    public List<SortOption> sortOptions = null;
    /**
     * Index of the checked sort option, which is also that radio button's id; 0 checks the first
     * option.
     */
    int sortIndex = 0;

    public IKSectionConfig() {
        super();
    }

    /**
     * Nested configs and lists are deep-copied while strings and primitives are shared; null lists
     * stay null, which keeps the fixed-row versus data-array choice in isEnabled unchanged.
     */
    public IKSectionConfig(IKSectionConfig section) {
        super(section);

        this.title = section.title;
        this.height = section.height;

        if (section.rows != null) {
            this.rows = new ArrayList<>();

            Iterator rowsIterator = section.rows.iterator();
            while (rowsIterator.hasNext()) {
                IKRowConfig config = (IKRowConfig) rowsIterator.next();

                this.rows.add(config.deepCopy());
            }
        }

        if (section.cellPrototype != null)
            this.cellPrototype = section.cellPrototype.deepCopy();

        if (section.cellPrototypes != null) {
            this.cellPrototypes = new ArrayList<>();

            for (IKRowConfig cp: section.cellPrototypes) {
                cellPrototypes.add(cp.deepCopy());
            }
        }

        if (section.dataObject != null)
            this.dataObject = section.dataObject.deepCopy();
        if (section.dataArray != null)
            this.dataArray = section.dataArray.deepCopy();

        this.separatorLine = section.separatorLine;
        this.sectionSeparatorTop = section.sectionSeparatorTop;
        this.sectionSeparatorBottom = section.sectionSeparatorBottom;
        this.sectionSeparatorTopInsets = section.sectionSeparatorTopInsets;
        this.sectionSeparatorBottomInsets = section.sectionSeparatorBottomInsets;
        this.enabled = section.enabled;

        if (section.action != null)
            this.action = section.action.deepCopy();

        this.filterKeyPath = section.filterKeyPath;

        if (section.sortOptions != null) {
            this.sortOptions = new ArrayList<>();

            for (SortOption so: section.sortOptions) {
                this.sortOptions.add(so.deepCopy());
            }
        }
    }

    @Override
    public IKSectionConfig deepCopy() {
        return new IKSectionConfig(this);
    }

    /**
     * Propagates only to the fixed rows; prototypes and the data array are left alone.
     */
    @Override
    public void invalidate() {
        super.invalidate();

        if (rows != null) {
            Iterator rowsIterator = rows.iterator();
            while (rowsIterator.hasNext()) {
                ((IKRowConfig)rowsIterator.next()).invalidate();
            }
        }
    }

    /**
     * Has side effects: it may replace internDataObject, binds it to dataArray, rewrites the
     * predicate format and fetches. It returns true only when the enabled flag is set and there is
     * at least one fixed row or at least one fetched result; a section with neither rows nor a
     * data array with a prototype is disabled.
     */
    public boolean isEnabled() {
        boolean enabled = this.enabled;

        if (rows != null) {
            if (enabled && rows.size() > 0)
                enabled = true;
            else
                enabled = false;
        } else if (dataArray != null && (cellPrototype != null || (cellPrototypes != null && cellPrototypes.size() > 0))) {

            // With a current object, no entity name and a relation set, the relation is followed
            // from the current object; in every other case dataObject does its own lookup.
            if (dataObject != null) {
                if (internDataObject != null &&
                        (dataObject.entityName == null || dataObject.entityName.isEmpty()) &&
                        (dataObject.relation != null && !dataObject.relation.isEmpty()))
                    internDataObject = (DKDataObject) internDataObject.valueForKeyPath(dataObject.relation);
                else
                    internDataObject = dataObject.getDKDataObject();
            }

            if (internDataObject != null) {
                dataArray.setDataObject(internDataObject);

                // The argument names a value read from the bound object that replaces each "%@" in
                // the format.
                if (dataArray.predicateArgument != null && !dataArray.predicateArgument.isEmpty()) {

                    String value = internDataObject.getValueForMethod(dataArray.predicateArgument);
                    if (value != null && !value.isEmpty()) {
                        // The format is overwritten in place, so after the first substitution no
                        // "%@" remains; for example "owner == %@" with value 42 becomes "owner ==
                        // 42" and stays so on later calls.
                        dataArray.predicateFormat = dataArray.predicateFormat.replaceAll("%@", value);

                        Log.d("The predicate argument is ", dataArray.predicateFormat);
                    }
                }
            }

            // Runs on every call, including the one made from createView, so the rows are built
            // from a fresh fetch.
            dataArray.fetch();

            if (enabled && dataArray.getResults().size() > 0)
                enabled = true;
            else
                enabled = false;
        } else
            enabled = false;

        return enabled;
    }

    /**
     * Adds nothing to the parent when the section is disabled or yields no row views; forDataGroup
     * forces a header and a minimum header height.
     */
    public void createView(ViewGroup parent, boolean forDataGroup, LayoutInflater layoutInflater) {
        if (!this.isEnabled())
            return;

        LinearLayout sectionLayout = new LinearLayout(parent.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sectionLayout.setLayoutParams(layoutParams);
        sectionLayout.setOrientation(LinearLayout.VERTICAL);

        sectionLayout.setTag(R.id.TABLE_VIEW, "section");

        // Rows are built before the header so that an empty section adds no header at all.
        ArrayList<View> rowViews = getSectionRows(layoutInflater, sectionLayout);
        if (!rowViews.isEmpty()) {
            boolean addHeader = addSectionHeader(forDataGroup);
            if (addHeader)
                addSectionTitle(layoutInflater, sectionLayout, forDataGroup);

            addSectionRows(sectionLayout, rowViews);
            if (separatorLine)
                getSeparator(sectionLayout);

            parent.addView(sectionLayout);
        }
    }

    private void addSectionRows(ViewGroup sectionLayout, ArrayList<View> rowViews) {
        for (View row : rowViews) {
            sectionLayout.addView(row);
        }
    }

    /**
     * A header is needed for a title, a positive height, a data group, an action, or a non-null
     * sortOptions list, even an empty one.
     */
    private boolean addSectionHeader(boolean forDataGroup) {
        boolean addSectionTitle = !TextUtils.isEmpty(resolvedTitle());
        boolean addSectionHeight = (height > 0);
        boolean addAction = (action != null);
        boolean addSortOptions = (sortOptions != null);

        return (addSectionTitle || addSectionHeight || forDataGroup || addAction || addSortOptions);
    }

    /**
     * Example: forDataGroup with height 0 gives dipToPx(20); height 100 gives 100, because the
     * larger value wins.
     */
    private int minimumSectionHeaderHeight(boolean forDataGroup) {
        int max = 0;

        if (forDataGroup)
            max = Helper.dipToPx(20);

        return Math.max((int)height, max);
    }

    /**
     * Returns null for an empty title; otherwise it resolves the title through internDataObject
     * when one exists and then passes the result through LanguageManager.
     */
    private String resolvedTitle() {
        if (TextUtils.isEmpty(title)) {
            return null;
        }

        String title = this.title;

        // If needed, process the title
        if (internDataObject != null) {
            title = internDataObject.getValueForMethod(this.title);
        } else if (this.title.contains("@dataObject.")) {

            // TODO.. error
            title = null;
        }

        // Localization also runs on a null title, the result of the "@dataObject." branch.
        title = LanguageManager.getInstance().getString(title);

        return title;
    }

    private void addSectionTitle(LayoutInflater layoutInflater, ViewGroup parent, boolean forDataGroup) {
        if (parent == null)
            throw new IllegalStateException("The parent view group must not be null.");

        // Inflated without attaching so the theme and minimum height can be applied before it is
        // added as the section's first child.
        RelativeLayout sectionHeader = (RelativeLayout)layoutInflater.inflate(R.layout.section_header, parent, false);

        // The text
        String title = resolvedTitle();
        if (!TextUtils.isEmpty(title)) {
            ((TextView) sectionHeader.findViewById(R.id.title)).setText(title);
        }

        // Action view
        boolean addAction = (action != null);
        if (addAction) {
            Button actionButton = (Button) sectionHeader.findViewById(R.id.action);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(action.title);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAction(v);
                }
            });
        }

        // The sort options
        boolean addSortOptions = (sortOptions != null && sortOptions.size() > 0);
        // An empty list keeps the radio group hidden even though the header is still added.
        if (addSortOptions) {
            final RadioGroup radioGroup = (RadioGroup) sectionHeader.findViewById(R.id.radio_group);
            radioGroup.setVisibility(View.VISIBLE);

            int i = 0;
            for (SortOption option : sortOptions) {
                RadioButton radioButton = new RadioButton(radioGroup.getContext());
                radioButton.setText(LanguageManager.getInstance().getString(option.title));
                // Ids run 0 to n-1 so the listener can read the checked id straight back as a list
                // index.
                radioButton.setId(i);
                radioButton.setChecked(i == sortIndex);

                radioGroup.addView(radioButton);
                i++;
            }

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked id is the option's index; storing it keeps the same option
                    // checked when the header is built again.
                    sortIndex = radioGroup.getCheckedRadioButtonId();

                    SortOption option = sortOptions.get(sortIndex);
                    dataArray.setSortOption(option);
                }
            });
        }

        TKThemeManager.applyThemeToSectionHeader(sectionHeader, forDataGroup);
        sectionHeader.setMinimumHeight(minimumSectionHeaderHeight(forDataGroup));

        parent.addView(sectionHeader);
    }

    /**
     * Returns the row views and separators in display order without attaching them.
     */
    private ArrayList<View> getSectionRows(LayoutInflater layoutInflater, ViewGroup parent) {
        ArrayList<View> rows = new ArrayList<View>();

        if (this.rows != null) {
            for (IKRowConfig row : this.rows) {
                // The section's object is forwarded before isEnabled, because a row's enablement
                // may depend on it.
                if (internDataObject != null) {
                    row.setDataObject(internDataObject);
                    row.forwardedDataObject = true;
                }

                if (!row.isEnabled())
                    continue;

                addSectionRow(layoutInflater, rows, parent, row);
            }
        } else {
            // Runs only when rows is null; isEnabled has then ensured that dataArray exists and
            // has fetched.
            List<DKDataObject> results = dataArray.getResults();
            for (final DKDataObject object : results) {
                if (cellPrototypes != null) {
                    for (final IKRowConfig cellPrototype : cellPrototypes) {
                        cellPrototype.setDataObject(object);

                        if (cellPrototype.isEnabled()) {
                            createRow(parent, rows, layoutInflater, object, cellPrototype);
                            break;
                        }
                    }
                } else {
                    // One prototype instance is reused for every object, so each row's click
                    // handler captures its own object.
                    cellPrototype.setDataObject(object);

                    if (cellPrototype.isEnabled()) {
                        createRow(parent, rows, layoutInflater, object, cellPrototype);
                    }
                }
            }
        }

        if (rows.size() > 0) {
            if (sectionSeparatorTop)
                rows.add(0, getSeparator(parent));

            // With separatorLine set, the last view is already a separator, so no second one is
            // appended.
            if (sectionSeparatorBottom && !(rows.get(rows.size()-1) instanceof SeparatorView))
                rows.add(getSeparator(parent));
        }

        return rows;
    }

    /**
     * Builds one view from the prototype, fills it with the given object, tags it and adds it,
     * followed by a separator when separatorLine is set.
     */
    private void createRow(ViewGroup parent, ArrayList<View> rows, LayoutInflater layoutInflater, final DKDataObject object, final IKRowConfig cellPrototype) {
        View rowView = cellPrototype.createView(layoutInflater, parent);
        cellPrototype.createView(layoutInflater, parent);
        cellPrototype.populateView(rowView, object);
        // The "row" tag under TABLE_VIEW tells rows apart from the "section" layout.
        rowView.setTag(R.id.TABLE_VIEW, "row");

        rows.add(rowView);

        if (separatorLine) {
            rows.add(getSeparator(parent));
        }

        TKThemeManager.applySelectedStyleToCell(rowView);

        final IKSectionConfig finalThis = this;
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The section, prototype, clicked view and that row's object are all passed to the
                // prototype's action.
                cellPrototype.processAction(finalThis, cellPrototype, view, object);
            }
        });
    }

    /**
     * Fixed rows use their own separatorLine flag rather than the section's, and get the selected
     * style only when selectable.
     */
    private void addSectionRow(LayoutInflater layoutInflater, ArrayList<View> rows, ViewGroup parent, IKRowConfig row) {
        View rowView = row.createView(layoutInflater, parent);
        row.populateView(rowView);
        addAction(rowView, row);

        rowView.setTag(R.id.TABLE_VIEW, "row");

        rows.add(rowView);

        if (row.isSelectable()) {
            TKThemeManager.applySelectedStyleToCell(rowView);
        }

        if (row.separatorLine) {
            rows.add(getSeparator(parent));
        }
    }

    private void addAction(View rowView, final IKRowConfig rowConfig) {
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rowConfig.processAction(view);
            }
        });
    }

    /**
     * Builds a themed separator that is full width and 1 dp tall.
     */
    private View getSeparator(ViewGroup parent) {
        SeparatorView separatorView = new SeparatorView(parent.getContext());
        TKThemeManager.applyThemeToDetailsSeparator(separatorView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Helper.dipToPx(1));
        separatorView.setLayoutParams(layoutParams);
        return separatorView;
    }

    /**
     * Passes no object and the section's dataArray to the header action.
     */
    private void processAction(View view) {
        if (action != null) {
            action.process(view, null, dataArray);
        }
    }
}
