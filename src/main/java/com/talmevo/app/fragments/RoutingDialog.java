/*
 * Shows a full-screen, non-cancelable dialog where the user picks a start and a destination
 * location for a route from one shared list, then reports both to a RoutingLister. onCreate loads
 * every location that has both a map and a booth, and onCreateView wires the two text fields, the
 * list and the buttons to that data. Typing or focusing either field runs the same adapter filter,
 * and tapping a row fills whichever field is focused, or the first empty one. Positions given
 * through setStartPos or setEndPos before the view exists are stored and shown once onCreateView
 * runs.
 */
package com.talmevo.app.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmevo.app.actions.AddToFavorites;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.showguide.R;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.FormBuilder;
import com.talmevo.models.TdomLoc;
import com.talmevo.models.TdomLocDao;

import java.util.ArrayList;
import java.util.List;

public class RoutingDialog extends DialogFragment {

    /**
     * Callback for the dialog's outcome: onRouteSelected gets both chosen locations, and
     * onRouteCancelled runs after the Cancel button dismisses the dialog.
     */
    public interface RoutingLister {
        public void onRouteSelected(TdomLoc startPos, TdomLoc endPos);
        public void onRouteCancelled();
    }

    private LinearLayout searchFieldsWrapper;
    private Button cancelButton;
    private Button routeButton;
    private ListView listView;
    private EditText editTextStartPosition;
    private EditText editTextEndPosition;
    private RoutingLister listener;

    /**
     * The chosen start location, or null until one is picked or set; onRoute needs this and endPos
     * to be non-null.
     */
    TdomLoc startPos;
    private TdomLoc endPos;

    private RoutingAdapter routingAdapter;
    /**
     * Full list of routable locations loaded in onCreate; it is handed to the adapter as its first
     * contents.
     */
    private List<TdomLoc> TdomLocList;


    /**
     * Passes no arguments; positions and the listener are supplied afterwards through the setters.
     */
    static RoutingDialog newInstance() {
        RoutingDialog f = new RoutingDialog();

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);


        // Keeps only locations that have both a map and a booth, ordered by sort order, then map,
        // then booth, which matches the WHERE and ORDER BY of the search query, so clearing the
        // search shows the same kind of rows that searching returns.
        TdomLocList = (List<TdomLoc>) DKDataSource.getInstance().daoSession.getDao(TdomLoc.class).queryBuilder()
               .where(TdomLocDao.Properties.Map.isNotNull())
               .where(TdomLocDao.Properties.Booth.isNotNull())
               .orderAsc(TdomLocDao.Properties.Sort_order, TdomLocDao.Properties.Map, TdomLocDao.Properties.Booth)
               .list();

        // With this, back presses and outside touches do not close the dialog; only Cancel or a
        // completed route dismisses it.
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_routing_dialog, container, false);

        FormBuilder formBuilder = new FormBuilder(view);
        cancelButton = formBuilder.button(R.id.cancelButton, "Cancel");
        routeButton = formBuilder.button(R.id.routeButton, "Route");
        searchFieldsWrapper = formBuilder.linearLayout(R.id.searchFieldsWrapper);
        editTextStartPosition = formBuilder.editText(R.id.startPosition, "start booth or exhibitor name");
        editTextEndPosition = formBuilder.editText(R.id.endPosition, "destination booth or exhibitor name");
        listView = formBuilder.listView(R.id.listView);

        String barColorHex = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_background");
        // Color.parseColor throws IllegalArgumentException if the configured value is not a valid
        // colour string.
        int barColor = Color.parseColor(barColorHex);

        RelativeLayout topBar = (RelativeLayout)view.findViewById(R.id.topBar);
        topBar.setBackgroundColor(barColor);

        searchFieldsWrapper.setBackgroundColor(barColor);

        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        routeButton.setBackgroundColor(Color.TRANSPARENT);

        String barButtonHex = Configurator.getInstance().getThemeColorValueForKey("bar_button_color_for_text");
        int buttonColor = Color.parseColor(barButtonHex);

        cancelButton.setTextColor(buttonColor);
        routeButton.setTextColor(buttonColor);

        editTextStartPosition.setTextColor(Color.BLACK);
        editTextEndPosition.setTextColor(Color.BLACK);


        // Applies positions that setStartPos or setEndPos stored before the fields existed.
        if(startPos!=null){
            editTextStartPosition.setText(startPos.fullLocation());
        }

        if(endPos!=null){
            editTextEndPosition.setText(endPos.fullLocation());
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(listener!=null) listener.onRouteCancelled();

            }
        });

        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRoute();
            }
        });

        // Both fields drive the one shared adapter filter, so the list always shows matches for
        // the text that changed last.
        editTextStartPosition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence query, int i, int i1, int i2) {
                routingAdapter.getFilter().filter(query);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editTextEndPosition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence query, int i, int i1, int i2) {
                routingAdapter.getFilter().filter(query);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // When focus moves between the fields, the list is filtered again with the newly focused
        // field's text, so it matches the field a tap will fill.
        editTextStartPosition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if(focused){
                    routingAdapter.getFilter().filter(editTextStartPosition.getText());
                }
            }
        });
        editTextEndPosition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if(focused){
                    routingAdapter.getFilter().filter(editTextEndPosition.getText());
                }
            }
        });

        // The adapter is created only after the listeners are attached; they read routingAdapter
        // when they fire, not when they are registered.
        routingAdapter = new RoutingAdapter(TdomLocList);
        listView.setAdapter(routingAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectTdomLoc(routingAdapter.getItem(i));
            }
        });

        TKThemeManager.applyThemeToListView(listView);

        // Focus starts on the start field, so the first tapped row becomes the start position.
        editTextStartPosition.requestFocus();

        return view;
    }

    /**
     * Before onCreateView the field is null, so the value is only stored. Afterwards it goes
     * through onStartPositionSelected, which also updates the text and moves focus to the
     * destination field.
     */
    public void setStartPos(TdomLoc startPos){
        if(editTextStartPosition != null){
            onStartPositionSelected(startPos);
        } else {
            this.startPos = startPos;
        }
    }

    public void setEndPos(TdomLoc endPos){

        if(editTextEndPosition!=null){
            onEndPositionSelected(endPos);
        } else {
            this.endPos = endPos;
        }
    }

    public void setListener(RoutingLister listener){
        this.listener = listener;
    }

    /**
     * Does nothing unless both positions are chosen and a listener is registered; the dialog is
     * dismissed only after the listener has been told.
     */
    private void onRoute(){

        if(startPos != null && endPos != null){
            if(listener != null){
                listener.onRouteSelected(startPos, endPos);
                dismiss();
            }
        }

    }

    /**
     * Adapter over the location list that also does the searching. mObjects is the list currently
     * shown and is replaced on each filter run. mOriginalValues keeps a copy of the first list so
     * that an empty query can bring it back.
     */
    private static class RoutingAdapter extends BaseAdapter implements Filterable {
        private ArrayList<TdomLoc> mOriginalValues;
        private List<TdomLoc> mObjects;
        private final Object mLock = new Object();
        private static SharedPreferences prefs;

        private RoutingAdapter(List<TdomLoc> objects) {
            mObjects = objects;
        }

        public int getCount() {
            return mObjects.size();
        }

        public TdomLoc getItem(int position) {
            return mObjects.get(position);
        }

        public long getItemId(int position) {
            // The position is returned as the id, so ids are not stable across filter runs.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // Subtitle theming and hiding the disclosure indicator happen only when a row is first
            // inflated, because recycled rows already carry them.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_detail_label_subtitle_cell, parent, false);

                TextView subtitleView = (TextView) convertView.findViewById(R.id.text1);
                subtitleView = (TextView) convertView.findViewById(R.id.text2);
                TKThemeManager.applyThemeToImageDetailsText(subtitleView);

                View disclosureIndicator = convertView.findViewById(R.id.disclosure_indicator);
                disclosureIndicator.setVisibility(View.INVISIBLE);

            }

            final TdomLoc tdomLoc = getItem(position);

            String config_key = tdomLoc.getConfig_key();
            TextView titleView = (TextView) convertView.findViewById(R.id.text1);
            // The title theme is applied on every bind, and the AVATAR colour override comes after
            // it so that it takes precedence.
            TKThemeManager.applyThemeToTextView(titleView);
            if(config_key!=null && config_key.equals("AVATAR")){
                String linkButtonHex = Configurator.getInstance().getThemeColorValueForKey("bar_button_color_for_text");
                titleView.setTextColor(Color.parseColor(linkButtonHex));
            }

            TextView subtitleView = (TextView) convertView.findViewById(R.id.text2);

            titleView.setText(tdomLoc.fullLocation());
            subtitleView.setText(tdomLoc.relatedExhibitorNames());

            return convertView;
        }

        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // On the first run, the unfiltered list is copied once, under the lock, before
                // mObjects is replaced by any result.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<TdomLoc>(mObjects);
                    }
                }

                // An empty or null query gives a fresh copy of the unfiltered list rather than the
                // stored list itself.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<TdomLoc> list;
                    synchronized (mLock) {
                        list = new ArrayList<TdomLoc>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString();
                    // the search text is passed as a bound argument, never spliced into the SQL
                    String likeArg = "%" + prefixString + "%";

                    // greenDAO's queryRaw places this text after its own SELECT over the location
                    // table aliased T, which is why the string begins at the joins.
                    String sql = " LEFT JOIN EXHIBITOR_TDOM_LOC AS ET ON T._id = ET.TDOM_LOC_ID" +
                            " LEFT JOIN EXHIBITOR AS E ON ET.EXHIBITOR_ID = E._id" +
                            " WHERE (E.title LIKE ?" +
                            " OR T.TITLE LIKE ?" +
                            " OR E.search_string LIKE ?" +
                            " OR T.search_string LIKE ?)" +
                            " AND T.map NOT null" +
                            " AND T.BOOTH NOT NuLL" +
                            " ORDER BY " +
                            " T.Sort_order ASC, T.Map ASC, T.Booth ASC";

                    List<TdomLoc> newValues = (List<TdomLoc>) DKDataSource.getInstance().daoSession.getDao(TdomLoc.class)
                            .queryRaw(sql, likeArg, likeArg, likeArg, likeArg);
                    results.values = newValues;
                    results.count = newValues.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                mObjects = (List<TdomLoc>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        private ArrayFilter mFilter;

        /**
         * Creates the filter lazily and reuses it, so both text fields share one instance.
         */
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new RoutingAdapter.ArrayFilter();
            }
            return mFilter;
        }

        /**
         * Shows a filled star at full size for a favourite and an empty star at 80 percent
         * otherwise. Tapping it hands the object to AddToFavorites; a null view is ignored.
         */
        private void processFavoritesStar(ImageView favoritesStarView, final DKDataObject dkObject) {
            if (favoritesStarView == null) return;
            favoritesStarView.setAnimation(null);

            if (dkObject.isFavorite()) {
                favoritesStarView.setImageBitmap(AssetHolder.getFavoriteButtonSelected());
                favoritesStarView.setScaleX(1.0f);
                favoritesStarView.setScaleY(1.0f);
            } else {
                favoritesStarView.setImageBitmap(AssetHolder.getFavoriteButton());
                favoritesStarView.setScaleX(0.8f);
                favoritesStarView.setScaleY(0.8f);
            }
            favoritesStarView.setVisibility(View.VISIBLE);
            favoritesStarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AddToFavorites a = new AddToFavorites();
                    a.process(null, v, dkObject);
                }
            });
        }
    }

    private void selectTdomLoc(TdomLoc tdomLoc){
        // A focused field takes the tapped row. If neither field has focus, the start is filled
        // when it is empty and the destination otherwise. For example, with no focus and a start
        // already chosen, a tap sets the destination.
        if(editTextStartPosition.isFocused() || editTextEndPosition.isFocused()){
            if(editTextStartPosition.isFocused()){
                onStartPositionSelected(tdomLoc);
            } else {
                onEndPositionSelected(tdomLoc);
            }
        } else {
            if(startPos==null) {
                onStartPositionSelected(tdomLoc);
            } else {
                onEndPositionSelected(tdomLoc);
            }
        }
    }

    private void onEndPositionSelected(TdomLoc tdomLoc){
        endPos = tdomLoc;
        editTextEndPosition.setText(tdomLoc.getFullLocation());
    }

    /**
     * Moving focus to the destination field makes the next tap in the list choose the end
     * position.
     */
    private void onStartPositionSelected(TdomLoc tdomLoc){
        startPos = tdomLoc;
        editTextStartPosition.setText(tdomLoc.getFullLocation());
        editTextEndPosition.requestFocus();
    }
}
