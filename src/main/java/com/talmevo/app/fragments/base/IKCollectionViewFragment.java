/*
 * Shows the objects of a configured data array as a zoomable grid and runs the cell prototype's
 * action on the tapped object. Arguments are read in onCreate, and the views are inflated in
 * onCreateView. A one-shot global layout listener waits for the grid to have a width, derives the
 * cell size and only then starts the loader. DataLoader fetches the array in the background, and
 * onLoadFinished wraps the result in a GridViewAdapter. The zoom menu items halve or double the
 * shared column count between 1 and 8 and resize the adapter's cells to match.
 */
package com.talmevo.app.fragments.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.interfaceKit.IKCollectionViewConfig;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.bellavo.android.util.Log;

import java.util.ArrayList;

/**
 * Allow to present an array of {@link DKDataObject} as grid. On tap on grid items the
 * action of {@link IKCollectionViewConfig#cellPrototype} is processed with the tapped
 * {@link DKDataObject}.
 */
public class IKCollectionViewFragment extends IKBaseFragment
        implements LoaderManager.LoaderCallbacks<CellDTO>,
        ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

    /**
     * Single loader id, so initLoader reconnects to an existing loader instead of starting a
     * second one.
     */
    private static final int LOADER_ID = R.id.grid_view_loader_id;

    private IKCollectionViewConfig config;
    /**
     * Stays null when the arguments carry id 0; the loader then fetches without a parent object.
     */
    private DKDataObject dataObject;

    private ProgressBar mProgressBar;
    private GridView mGridView;
    private GridViewAdapter mAdapter;
    private Handler mHandler;
    /**
     * Square cell edge in pixels; onGlobalLayout replaces it with the grid width divided by the
     * column count.
     */
    private int mItemSize = 150;
    /**
     * Column count shared by onCreateView, the zoom actions and the adapter; the zoom actions keep
     * it among 1, 2, 4 and 8.
     */
    private int mNumOfColumns = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The arguments must contain "config"; it is dereferenced below and in most callbacks.
        config = args.getParcelable("config");
        long id = args.getLong("dataObjectId");
        // An id of 0 means no parent object was passed, so no lookup is made.
        if (id != 0) {
            dataObject = DKDataObject.getDataObject(id, args.getString("dataObjectEntity"));
        }

        setHasOptionsMenu(true);
        mHandler = new Handler();

        // Both the adapter and onItemClick read cellPrototype without null checks, so a missing
        // prototype fails here instead of during scrolling.
        if (config.cellPrototype == null) {
            throw new IllegalStateException(
                    "IKCollectionViewConfig: cellPrototype must not be null.");
        } // if
    } //onCreate()

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The progress bar is shown only on a fresh start; on a restore the views keep their
        // default visibility until the loader delivers.
        if (savedInstanceState == null) {
            setGridShown(false);
        } // if

        ViewTreeObserver observer = mGridView.getViewTreeObserver();
        // Loading is deferred until the first layout pass, because the cell size needs the grid's
        // measured width.
        observer.addOnGlobalLayoutListener(this);
    } // onActivityCreated()

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_collection, container, false);
        mGridView = (GridView)result.findViewById(R.id.gridView);
        mProgressBar = (ProgressBar)result.findViewById(R.id.progressBar);
        mGridView.setNumColumns(mNumOfColumns);
        mGridView.setOnItemClickListener(this);
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_collection, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Without an adapter nothing has loaded yet, so zoom requests are ignored and reported as
        // unhandled.
        if (mAdapter != null) {
            if (id == R.id.action_zoom_out) {
                // Zooming out doubles the columns up to 8; for example, with 4 columns on a 1200
                // px wide grid this gives 8 columns of 150 px.
                mNumOfColumns = mNumOfColumns < 8 ? mNumOfColumns * 2 : mNumOfColumns;
                int itemSize = mGridView.getWidth() / mNumOfColumns;
                mAdapter.setItemSize(itemSize, mNumOfColumns);

                // The first visible position is captured before the column change so the same item
                // can be scrolled back to the top afterwards.
                final int firstVisible = mGridView.getFirstVisiblePosition();
                mGridView.setNumColumns(mNumOfColumns);

                // Posted so the selection runs after this menu event, once the new column count
                // has been applied to the grid.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mGridView.setSelection(firstVisible);
                    }
                });

                return true;
            } // action_zoom_out

            if (id == R.id.action_zoom_in) {
                // Zooming in halves the columns down to 1, at which point the adapter switches to
                // its list-style row layout; for example, 8 becomes 4, then 2, then 1, then stays
                // at 1.
                mNumOfColumns = mNumOfColumns >= 2 ? mNumOfColumns / 2 : mNumOfColumns;
                int itemSize = mGridView.getWidth() / mNumOfColumns;
                mAdapter.setItemSize(itemSize, mNumOfColumns);

                final int firstVisible = mGridView.getFirstVisiblePosition();
                mGridView.setNumColumns(mNumOfColumns);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mGridView.setSelection(firstVisible);
                    }
                });

                return true;
            } // action_zoom_in
        } // if

        return false;
    }

    @Override
    public void onGlobalLayout() {
        // The work is posted instead of being done inside the layout callback, and removing the
        // listener first makes it run once per listener registration.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // removeGlobalOnLayoutListener is the name available before Jelly Bean; the
                // renamed method is used from Jelly Bean on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(
                            IKCollectionViewFragment.this);
                } else {
                    mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(
                            IKCollectionViewFragment.this);
                } // if

                // Cell size is the integer share of the width per column, for example 1200 / 8 =
                // 150 px.
                mItemSize = mGridView.getWidth() / mGridView.getNumColumns();
                mNumOfColumns = mGridView.getNumColumns();
                // initLoader either creates the DataLoader or reuses a running one, which then
                // calls onLoadFinished.
                getLoaderManager().initLoader(LOADER_ID, null, IKCollectionViewFragment.this);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing when the prototype has no action.
        if (config.cellPrototype.action != null) {
            DKDataObject selectedObject = (DKDataObject) parent.getItemAtPosition(position);
            config.cellPrototype.action.process(view, selectedObject);
        }
    }

    @Override
    public IKCollectionViewConfig getConfig() {
        return config;
    }

    @Override
    public Loader<CellDTO> onCreateLoader(int id, Bundle args) {
        return new DataLoader(getActivity(), dataObject, config);
    }

    @Override
    public void onLoadFinished(Loader<CellDTO> loader, CellDTO data) {
        // A new adapter is built for each delivered result; the single-column row height comes
        // from config.rowHeight via Helper.dipToPx and must be positive, or the adapter
        // constructor throws.
        mAdapter = new GridViewAdapter(data, Helper.dipToPx(config.rowHeight));
        // The adapter receives the size and column count computed in onGlobalLayout or by a zoom
        // action before loading finished.
        mAdapter.setItemSize(mItemSize, mNumOfColumns);
        mGridView.setAdapter(mAdapter);
        setGridShown(true);
    }

    /**
     * Left empty; the adapter keeps its reference to the last result.
     */
    @Override
    public void onLoaderReset(Loader<CellDTO> loader) {
    }

    /**
     * Exactly one of the grid and the progress bar is visible; INVISIBLE rather than GONE keeps
     * each one's space in the layout.
     */
    private void setGridShown(boolean shown) {
        if (shown) {
            mGridView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            mGridView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } // if
    }

    /**
     * Renders each object as a square image cell when there are several columns, or as a row with
     * image, title, subtitle and divider when there is one column.
     */
    private static class GridViewAdapter extends BaseAdapter {

        /**
         * Caches the child views of an inflated cell in its tag, so recycled cells skip the
         * findViewById lookups.
         */
        public static class ViewHolder {
            public TextView title;
            public TextView subtitle;
            public ImageView imageView;
            public LinearLayout textContainer;
            public ImageView disclosureIndicator;
            public View divider;
        }

        final CellDTO mData;
        int mItemSize = 0;
        /**
         * Compared with 1 in getView to choose between the row layout and the square layout.
         */
        int mNumOfColumns = 8;
        int mRowHeightForSingleColumn = 150;
        /**
         * Placeholder parameters that setItemSize replaces; getView applies them to every cell in
         * multi-column mode.
         */
        AbsListView.LayoutParams mItemParams = new AbsListView.LayoutParams(
                150, 150);
        /**
         * Rebuilt only when setItemSize is called with one column, because only getView's
         * single-column branch uses it.
         */
        AbsListView.LayoutParams mItemParamsOneColumn = new AbsListView.LayoutParams(
                150, 150);
        /**
         * Created lazily from the parent's context on the first getView call, because the
         * constructor has no context.
         */
        LayoutInflater inflater;

        private GridViewAdapter(CellDTO data, int singleColumnRowHeight) {
            mData = data;
            mRowHeightForSingleColumn = singleColumnRowHeight;

            if (mRowHeightForSingleColumn <= 0) {
                throw new IllegalArgumentException(
                        "The row height for single column GridView must be greater than 0");
            } // if
        }

        /**
         * Sets the item size as well as the number of columns.
         */
        public void setItemSize(int itemSize, int numOfColumns) {
            mItemSize = itemSize;
            mNumOfColumns = numOfColumns;
            // A fresh params object is created instead of mutating the old one, which cells laid
            // out earlier may still hold.
            mItemParams = new AbsListView.LayoutParams(mItemSize, mItemSize);

            if (numOfColumns == 1) {
                // In one column the row is the full cell width but only the configured row height
                // tall.
                mItemParamsOneColumn = new AbsListView.LayoutParams(mItemSize,
                        mRowHeightForSingleColumn);
            } // if
        }

        @Override
        public int getCount() {
            // The count and the items come from the loader's data array, not from the filteredData
            // list built by evaluateCellPrototypes.
            return mData.dataArray.size();
        }

        @Override
        public DKDataObject getItem(int position) {
            return mData.dataArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            } // if

            DKDataObject dataObject = getItem(position);
            if (convertView == null) {
                // A new cell is inflated and themed only when there is no recycled view to reuse.
                convertView = inflater.inflate(R.layout.item_collection, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView)convertView.findViewById(android.R.id.text1);
                holder.subtitle = (TextView)convertView.findViewById(android.R.id.text2);
                holder.imageView = (ImageView)convertView.findViewById(R.id.image);
                holder.textContainer = (LinearLayout)convertView.findViewById(R.id.textContainer);
                holder.disclosureIndicator = (ImageView)convertView
                        .findViewById(R.id.navigationCellDisclosureIndicator);
                holder.divider = convertView.findViewById(R.id.divider);

                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The disclosure bitmap and text theming are set once per inflated cell, since
                // recycling keeps them.
                holder.disclosureIndicator.setImageBitmap(AssetHolder.getDisclosureIndicator());

                TKThemeManager.applyThemeToTextView(holder.title);
                TKThemeManager.applyThemeToTextView(holder.subtitle);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            } // if

            // Layout is reapplied on every call, because a recycled cell may have been laid out
            // for the other column mode.
            if (mNumOfColumns == 1) {
                // one column
                convertView.setLayoutParams(mItemParamsOneColumn);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.imageView
                        .getLayoutParams();
                // In row mode the image is a square whose edge equals the row height.
                params.height = params.width = mRowHeightForSingleColumn;
                holder.imageView.setLayoutParams(params);

                holder.textContainer.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                // more than one column
                convertView.setLayoutParams(mItemParams);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.imageView
                        .getLayoutParams();
                // In grid mode the image fills the whole square cell, and the text and divider are
                // removed from layout.
                params.height = params.width = mItemSize;
                holder.imageView.setLayoutParams(params);

                holder.textContainer.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } // if

            // Set the image
            holder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
            // The default bitmap is set first so a recycled cell does not keep showing the
            // previous item's image; it stays in place when the object has no image attachment in
            // the prototype's group.
            IGAttachment firstImageAttachment = dataObject
                    .firstImageAttachment(mData.cellPrototype.imageAttachmentsGroup);
            if (firstImageAttachment != null) {
                final String firstImageUrl = firstImageAttachment
                        .urlForSize(Helper.dipToPx(mItemSize));
                ImageLoader.getInstance().displayImage(firstImageUrl, holder.imageView);
            } // if

            String valueForMethod;

            // Title and subtitle are read from the object through the method names stored in the
            // prototype and are set even when hidden in grid mode.
            valueForMethod = dataObject.getValueForMethod(mData.cellPrototype.title);
            holder.title.setText(valueForMethod);

            valueForMethod = dataObject.getValueForMethod(mData.cellPrototype.subtitle);
            holder.subtitle.setText(valueForMethod);

            return convertView;
        }
    }

    /**
     * Loads data from a {@link DKDataArray} by using the given {@link DKDataObject} in the
     * background.
     */
    public static class DataLoader extends AsyncTaskLoader<CellDTO> implements DKDataArray.ContentObserver {

        /**
         * Shared with the fragment and with the config's data array, which loadInBackground
         * fetches and modifies in place.
         */
        private final DKDataObject dataObject;
        private final IKCollectionViewConfig config;
        private CellDTO mData;

        /**
         * Creates a new instance of {@link DataLoader}.
         */
        public DataLoader(Context context,
                DKDataObject dataObject, IKCollectionViewConfig config) {
            super(context);
            this.dataObject = dataObject;
            this.config = config;
            // Registering as a content observer makes changes to the array trigger
            // onDataArrayContentChanged and a reload.
            if (config.dataArray != null) {
                this.config.dataArray.registerContentObserver(this);
            } // if
        }

        @Override
        public CellDTO loadInBackground() {
            CellDTO items = new CellDTO();
            // The result refers to the config's array itself, so fetching below fills the same
            // object the config holds.
            items.dataArray = config.dataArray;

            // Without a predicate argument, the parent object, if any, is handed to the array
            // directly.
            if ((config.dataArray.predicateArgument == null)
                    || (config.dataArray.predicateArgument.isEmpty())) {

                if (dataObject != null) {
                    // use dataObject as argument
                    config.dataArray.setDataObject(dataObject);
                }
            } else if (dataObject != null) {
                // case where a DK method must be used as argument
                String dataObjectValueForPredicate = dataObject
                        .getValueForMethod(config.dataArray.predicateArgument);
                if (dataObjectValueForPredicate != null
                        && !dataObjectValueForPredicate.isEmpty()) {
                    // The config's predicateFormat is overwritten, so later loads on the same
                    // config see the already substituted string.
                    config.dataArray.predicateFormat = config.dataArray.predicateFormat
                            .replaceAll("%@", dataObjectValueForPredicate);
                    Log.d("The predicate argument is ", config.dataArray.predicateFormat);
                } // if
            } // if

            items.dataArray.fetch();

            // A loader created by this fragment always takes this first branch, since onCreate
            // rejects a null cellPrototype.
            if (config.cellPrototype != null) {
                items.cellPrototype = config.cellPrototype;
            } else if (config.cellPrototypes != null) {
                items.cellPrototypes = config.cellPrototypes;
                evaluateCellPrototypes(items);
            } else {
                throw new IllegalStateException(
                        "CellPrototype or CellPrototypes has to be set!");
            } // if

            return items;
        }

        /**
         * For each fetched object, the prototypes are tried in order and the first enabled one is
         * chosen; objects with no enabled prototype are dropped. For example, with A matching
         * prototype 1, B matching none and C matching prototype 0, filteredData is [A, C] and the
         * mapping is {0: 1, 1: 0}.
         */
        private void evaluateCellPrototypes(CellDTO items) {
            SparseIntArray itemToViewTypeMapping = new SparseIntArray();
            ArrayList<DKDataObject> filteredData = new ArrayList<DKDataObject>();

            for (DKDataObject dataObject : items.dataArray) {
                boolean itemAllowed = false;

                int prototypeIndex = 0;
                for (IKRowConfig prototype : items.cellPrototypes) {
                    // Each prototype's own array is pointed at the current object and fetched
                    // before isEnabled is asked, so the check depends on that object.
                    prototype.dataArray.setDataObject(dataObject);
                    prototype.dataArray.fetch();

                    if (prototype.isEnabled()) {
                        itemAllowed = true;
                        break;
                    } // if

                    prototypeIndex++;
                } // for

                if (itemAllowed) {
                    // Keys are positions in filteredData, not in the source array, and they are
                    // put before the add so each key equals the new item's index.
                    itemToViewTypeMapping.put(filteredData.size(), prototypeIndex);
                    filteredData.add(dataObject);
                } // if
            } // for

            items.filteredData = filteredData;
            items.itemToViewType = itemToViewTypeMapping;
        }

        @Override
        public void deliverResult(CellDTO result) {
            // After a reset the result is not kept or delivered, only released.
            if (isReset()) {
                releaseResources(result);
                return;
            } // if

            CellDTO oldResult = mData;
            mData = result;

            // The result is cached even while stopped, so onStartLoading can deliver it later.
            if (isStarted()) {
                super.deliverResult(result);
            } // if

            // The previous result is released only after the new one has been handed over, and
            // never when it is the same object.
            if ((oldResult != null) && (oldResult != result)) {
                releaseResources(oldResult);
            } // if
        }

        @Override
        protected void onStartLoading() {
            // A cached result is delivered at once, and a new load runs only if the content
            // changed while stopped or nothing is cached yet.
            if (mData != null) {
                deliverResult(mData);
            } // if

            if (takeContentChanged() || (mData == null)) {
                forceLoad();
            } // if
        }

        @Override
        protected void onStopLoading() {
            cancelLoad();
        }

        @Override
        protected void onReset() {
            // Cancels any running load, then drops the cache so the next start loads again.
            onStopLoading();
            if (mData != null) {
                releaseResources(mData);
                mData = null;
            } // if
        }

        @Override
        public void onCanceled(CellDTO data) {
            super.onCanceled(data);
            // The result of a cancelled load is released, because deliverResult never sees it.
            releaseResources(data);
        }

        @Override
        public void onDataArrayContentChanged() {
            // Loader.onContentChanged forces a load when the loader is started and otherwise sets
            // the flag that onStartLoading checks.
            onContentChanged();
        }

        /**
         * Called for every discarded or replaced result; its body is empty, so those calls have no
         * effect.
         */
        private void releaseResources(CellDTO data) {
        }
    }
}
