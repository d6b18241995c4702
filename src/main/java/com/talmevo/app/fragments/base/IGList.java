package com.talmevo.app.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list fragment of the interface kit.<br>
 * It offers the API of a ListFragment (list view, adapter, progress and empty text) on top of
 * {@link IKBaseFragment} and adds a pull to refresh view around the list, header and footer
 * views, long clicks and a callback when the user scrolls further down the list (used to load
 * the next batch of online data).
 */
public abstract class IGList extends IKBaseFragment {

    private ListAdapter mAdapter;
    private ListView mList;
    private TextView mEmptyView;
    private View mProgressContainer;
    private View mListContainer;
    private CharSequence mEmptyText;
    private boolean mListShown;
    private int mLastVisiblePosition = -1;

    protected View mHeaderView;
    protected View mFooterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();

        // The root stacks the progress container and the list container; setListShown keeps
        // exactly one of them visible.
        FrameLayout root = new FrameLayout(context);

        // progress shown while the list is loading
        FrameLayout progressContainer = new FrameLayout(context);
        // Starts hidden because a new view starts with mListShown true, so the list is showing.
        progressContainer.setVisibility(View.GONE);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progressContainer.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(progressContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // list inside the pull to refresh view, empty text above it
        FrameLayout listContainer = new FrameLayout(context);

        SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(context);
        // The pull gesture stays off until the refresh view is enabled from refreshView.
        swipeRefreshLayout.setEnabled(false);
        ListView listView = new ListView(context);
        // The framework ids let code that looks up android.R.id.list and android.R.id.empty find
        // these views, as it would in a ListFragment.
        listView.setId(android.R.id.list);
        listView.setDrawSelectorOnTop(false);
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listContainer.addView(swipeRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView emptyView = new TextView(context);
        emptyView.setId(android.R.id.empty);
        emptyView.setGravity(Gravity.CENTER);
        // Stays hidden until setEmptyText makes it the list's empty view; from then on the
        // ListView shows or hides it by item count.
        emptyView.setVisibility(View.GONE);
        listContainer.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        root.addView(listContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mList = listView;
        mEmptyView = emptyView;
        mProgressContainer = progressContainer;
        mListContainer = listContainer;
        refreshView = swipeRefreshLayout;
        // Each new view starts with the list shown and no known last position.
        mListShown = true;
        // With -1, the first scroll report always gives hasNextPos true, because every real
        // position is at least 0.
        mLastVisiblePosition = -1;

        // header and footer views survive the view of a retained fragment
        if (mHeaderView != null) {
            // A retained fragment keeps its header view, which may still hang in the list of the
            // destroyed view; a view can have only one parent.
            detachFromParent(mHeaderView);
            // Added as not selectable, so a tap on the header is not reported as an item click.
            mList.addHeaderView(mHeaderView, null, false);
        }
        if (mFooterView != null) {
            detachFromParent(mFooterView);
            mList.addFooterView(mFooterView, null, false);
        }

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick((ListView) parent, view, position, id);
            }
        });
        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemLongClick((ListView) parent, view, position, id);
                // Returning true consumes the long press, so nothing else, such as a context menu,
                // handles it too.
                return true;
            }
        });
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty or not yet laid out list reports no visible items; without this check
                // the last position would be firstVisibleItem - 1.
                if (visibleItemCount == 0) {
                    return;
                }
                // Example: first visible 10 and 5 visible items give last visible position 14;
                // headers count as positions.
                int lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
                if (lastVisiblePosition != mLastVisiblePosition) {
                    // Moving from 14 to 15 reports true and from 15 to 13 reports false; an
                    // unchanged position reports nothing.
                    boolean hasNextPos = lastVisiblePosition > mLastVisiblePosition;
                    mLastVisiblePosition = lastVisiblePosition;
                    onLastVisiblePositionChanged(lastVisiblePosition, hasNextPos);
                }
            }
        });

        if (mAdapter != null) {
            ListAdapter adapter = mAdapter;
            // Clearing the field first makes setListAdapter treat the kept adapter as the first
            // one for this list.
            mAdapter = null;
            setListAdapter(adapter);
        }
        if (mEmptyText != null) {
            // Reapplies text set while no view existed; setEmptyText only stored it then.
            setEmptyText(mEmptyText);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        // Only view references are dropped. The adapter, empty text, header and footer are kept
        // and applied again by the next onCreateView.
        mList = null;
        mEmptyView = null;
        mProgressContainer = null;
        mListContainer = null;
        refreshView = null;
        super.onDestroyView();
    }

    /**
     * Removes without requesting a layout pass; a view without a ViewGroup parent is left as it
     * is.
     */
    private static void detachFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeViewInLayout(view);
        }
    }

    /**
     * Sets a view shown above the list items. Set it before the view is created.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Without a list only the field is set, and onCreateView adds the view later; a null view
        // only clears the field.
        if (mList != null && headerView != null) {
            detachFromParent(headerView);
            mList.addHeaderView(headerView, null, false);
        }
    }

    /**
     * Sets a view shown below the list items. Set it before the view is created.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // Without a list only the field is set, and onCreateView adds the view later; a null view
        // only clears the field.
        if (mList != null && footerView != null) {
            detachFromParent(footerView);
            mList.addFooterView(footerView, null, false);
        }
    }

    /**
     * Called when an item of the list is clicked.
     */
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    /**
     * Called when an item of the list is long clicked.
     */
    public void onListItemLongClick(ListView l, View v, int position, long id) {
    }

    /**
     * Called when the last visible position of the list changed.
     *
     * @param lastVisiblePosition the last visible position (headers included)
     * @param hasNextPos          true if the user scrolled further down the list
     */
    protected void onLastVisiblePositionChanged(int lastVisiblePosition, boolean hasNextPos) {
    }

    /**
     * Null while the fragment has no view.
     */
    public ListView getListView() {
        return mList;
    }

    public void setListAdapter(ListAdapter adapter) {
        // Only the first adapter, set while the progress is shown, switches to the list; replacing
        // an adapter leaves visibility as it is.
        boolean hadAdapter = mAdapter != null;
        mAdapter = adapter;
        if (mList != null) {
            mList.setAdapter(adapter);
            if (!mListShown && !hadAdapter && adapter != null) {
                // the list is shown as soon as it has an adapter
                setListShown(true);
            }
        }
    }

    public ListAdapter getListAdapter() {
        return mAdapter;
    }

    /**
     * Shows the list or the progress indicator while the list is loading.
     */
    public void setListShown(boolean shown) {
        // Without a view the call does nothing and the state is not kept.
        if (mListContainer == null) {
            return;
        }
        mListShown = shown;
        mProgressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        mListContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the text shown when the list has no items.
     */
    public void setEmptyText(CharSequence text) {
        mEmptyText = text;
        if (mEmptyView == null) {
            return;
        }
        mEmptyView.setText(text);
        // The empty view is attached once and kept for later text changes.
        if (mList.getEmptyView() == null) {
            mList.setEmptyView(mEmptyView);
        }
    }
}
