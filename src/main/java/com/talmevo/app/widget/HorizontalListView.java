/*
 * Lays out a horizontal strip of adapter views, all of one width, scrolled by a pixel offset, and
 * can repeat the items without end. Touches go through a GestureDetector that either moves mNextX
 * or starts the Scroller, and each of these requests a layout. onLayout copies the scroller
 * position into mNextX, clamps it unless repeating, sets mCurrentX, then adds, recycles and
 * positions the children. While the scroller runs, a layout request is reposted every frame. A
 * posted runnable advances one item per interval; it is rescheduled after each advance and each
 * touch release, and removed on touch down and on detach.
 */
package com.talmevo.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.talmevo.app.interfaceKit.IKCarouselCellConfig;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontally scrolling list of equally wide items, used by the carousels.<br>
 * The {@link IKCarouselCellConfig} set with {@link #setConfig(IKCarouselCellConfig)} defines the
 * item width (pageWidth or numberOfPages visible at once), endless scrolling (repeatPages),
 * snapping to items (pagingEnabled) and the automatic advance (autoAdvance every
 * advancePagesInterval seconds).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * The items handle taps themselves (e.g. embedded video players): taps are not turned into
     * item clicks.
     */
    public boolean internalTouchHandling = false;

    private ListAdapter mAdapter;
    private IKCarouselCellConfig mConfig;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Views removed from the layout wait here and are handed back to the adapter as convertView in
     * addChild; poll returns null when the queue is empty, so the adapter then builds a new view.
     */
    private final Queue<View> mRecycledViews = new LinkedList<>();

    /** scroll offset of the current layout */
    private int mCurrentX;
    /** scroll offset for the next layout */
    private int mNextX;
    /** position of the first child, not wrapped into the adapter's range when repeating */
    private int mFirstPosition;
    /**
     * Set when the data or the config changes; the next onLayout recycles every child so each one
     * is rebound and remeasured, then clears it.
     */
    private boolean mDataChanged;
    /**
     * True from a fling until the scroller finishes in onLayout or a new finger goes down; while
     * true, a touch release does not snap, since onFling has already put the end point on an item.
     */
    private boolean mFlinging;

    /**
     * A data change keeps the scroll offset and only rebinds the children, while invalidation also
     * returns the offset to zero.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            requestLayout();
        }
    };

    /**
     * Posted while the scroller runs, so each frame gets another onLayout that reads the next
     * scroller position.
     */
    private final Runnable mRequestLayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    /**
     * Each run schedules the next one, so the advance repeats until a touch down or detach removes
     * the callback.
     */
    private final Runnable mAutoAdvance = new Runnable() {
        @Override
        public void run() {
            advanceOneItem();
            scheduleAutoAdvance();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger down stops any fling or snap where it is; returning true is needed for
                // the detector to report the later scroll and fling events.
                mScroller.forceFinished(true);
                mFlinging = false;
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only a mostly horizontal drag stops the parent from intercepting, so a vertical
                // drag can still scroll an enclosing list.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // distanceX is the old finger x minus the new one, so dragging left by 10 px adds
                // 10 and moves the content left.
                mNextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!internalTouchHandling) {
                    click(e);
                }
                return true;
            }
        });
    }

    /**
     * Sets the carousel config that defines the item width, paging and automatic advance.
     */
    public void setConfig(IKCarouselCellConfig config) {
        mConfig = config;
        // Item width can depend on the config, so the children are rebound and remeasured on the
        // next layout, and the timer restarts with the new interval.
        mDataChanged = true;
        requestLayout();
        scheduleAutoAdvance();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts at offset zero with no children and no recycled views, since the
        // old views came from the previous adapter.
        reset();
        requestLayout();
        scheduleAutoAdvance();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        mScroller.forceFinished(true);
        // Jumps without animation: with 300 px items, position 3 gives offset 900, which onLayout
        // clamps to maxX when the list does not repeat.
        mNextX = position * itemWidth();
        requestLayout();
    }

    private void reset() {
        removeAllViewsInLayout();
        mRecycledViews.clear();
        mScroller.forceFinished(true);
        mCurrentX = 0;
        mNextX = 0;
        mFirstPosition = 0;
        mFlinging = false;
        mDataChanged = false;
    }

    // ---------------------------------------------------------------------------------------
    // Geometry
    // ---------------------------------------------------------------------------------------

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int itemCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /**
     * pageWidth in dp takes precedence over numberOfPages; for example, 1000 px of content and 3
     * pages gives 333 px. Without either, an item is as wide as the content is high. The result is
     * at least 1, so divisions by it cannot divide by zero.
     */
    private int itemWidth() {
        int width = contentWidth();
        if (mConfig != null) {
            if (mConfig.pageWidth > 0) {
                return Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        mConfig.pageWidth, getResources().getDisplayMetrics()));
            }
            if (mConfig.numberOfPages > 0 && width > 0) {
                return Math.max(1, (int) (width / mConfig.numberOfPages));
            }
        }
        // square items by default
        return Math.max(1, contentHeight());
    }

    /** the items are repeated endlessly if configured and they do not fit on the screen */
    private boolean repeats() {
        int count = itemCount();
        // Repeating also requires the items to be wider in total than the view: 3 items of 300 px
        // in 1000 px do not repeat and are clamped like a plain list.
        return mConfig != null && mConfig.repeatPages && count > 0 && count * itemWidth() > contentWidth();
    }

    private int maxX() {
        // Largest offset when not repeating, at which the last item ends at the right edge: 10
        // items of 300 px in 1000 px give 2000; it is 0 when the items fit.
        return Math.max(0, itemCount() * itemWidth() - contentWidth());
    }

    private int wrap(int position) {
        int count = itemCount();
        // Maps any position, including a negative one, into 0..count-1: with 5 items, -1 gives 4
        // and 7 gives 2. Callers reach it only with items present, since a count of zero would
        // divide by zero.
        int wrapped = position % count;
        return wrapped < 0 ? wrapped + count : wrapped;
    }

    private static int floorDiv(int x, int y) {
        int result = x / y;
        // Rounds toward negative infinity, unlike the / operator: floorDiv(-1, 300) is -1, not 0,
        // so a slightly negative offset in a repeating list selects the item left of position 0.
        if ((x % y != 0) && ((x < 0) != (y < 0))) {
            result--;
        }
        return result;
    }

    // ---------------------------------------------------------------------------------------
    // Layout
    // ---------------------------------------------------------------------------------------

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mAdapter == null) {
            return;
        }

        // changed means the bounds changed, which can change the item width, so all children are
        // recycled and then remeasured.
        if (mDataChanged || changed) {
            recycleAllChildren();
            mDataChanged = false;
        }

        // computeScrollOffset advances the animation to the current time and returns false once it
        // is done, so only a running fling or snap overrides an offset set by dragging.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }

        if (!repeats()) {
            // Without repeating, the offset stays within 0..maxX, and reaching either end stops
            // the fling there.
            if (mNextX <= 0) {
                mNextX = 0;
                mScroller.forceFinished(true);
            }
            if (mNextX >= maxX()) {
                mNextX = maxX();
                mScroller.forceFinished(true);
            }
        }

        mCurrentX = mNextX;
        layoutChildren();

        // Keeps laying out frame by frame while animating; once the animation is finished, the
        // fling state ends so the next release may snap again.
        if (!mScroller.isFinished()) {
            post(mRequestLayout);
        } else {
            mFlinging = false;
        }
    }

    private void layoutChildren() {
        // Children always hold consecutive positions starting at mFirstPosition, in child order,
        // so child i shows position mFirstPosition + i.
        int count = itemCount();
        int width = contentWidth();
        if (count == 0 || width <= 0) {
            recycleAllChildren();
            return;
        }

        int itemWidth = itemWidth();
        // First and last visible positions: offset 450, width 1000 and 300 px items give first 1
        // and last floorDiv(1449, 300) = 4.
        int first = floorDiv(mCurrentX, itemWidth);
        int last = floorDiv(mCurrentX + width - 1, itemWidth);
        if (!repeats()) {
            first = Math.max(first, 0);
            last = Math.min(last, count - 1);
        }

        // drop the children scrolled out of sight
        int childCount = getChildCount();
        // When the old range and the new one do not overlap, as after a jump, all children go at
        // once instead of being trimmed one by one.
        if (childCount > 0 && (last < mFirstPosition || first > mFirstPosition + childCount - 1)) {
            recycleAllChildren();
        } else {
            while (getChildCount() > 0 && mFirstPosition < first) {
                recycleChild(getChildAt(0));
                mFirstPosition++;
            }
            while (getChildCount() > 0 && mFirstPosition + getChildCount() - 1 > last) {
                recycleChild(getChildAt(getChildCount() - 1));
            }
        }
        // With no children left, the range restarts at the first visible position, and the loops
        // below extend it up to last.
        if (getChildCount() == 0) {
            mFirstPosition = first;
            addChild(mFirstPosition, -1, itemWidth);
        }

        // add the children scrolled into sight
        while (mFirstPosition > first) {
            mFirstPosition--;
            // Inserting at index 0 keeps child order equal to position order.
            addChild(mFirstPosition, 0, itemWidth);
        }
        while (mFirstPosition + getChildCount() - 1 < last) {
            addChild(mFirstPosition + getChildCount(), -1, itemWidth);
        }

        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For example, position 2 with 300 px items at offset 450 is placed 150 px right of
            // the left padding.
            int childLeft = getPaddingLeft() + (mFirstPosition + i) * itemWidth - mCurrentX;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    private void addChild(int position, int index, int itemWidth) {
        // The adapter gets the wrapped position, so a repeating list shows item 0 again at
        // position count. The child is always measured to exactly the item width and content
        // height; the params built here apply only when the view has none.
        View child = mAdapter.getView(wrap(position), mRecycledViews.poll(), this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, contentHeight()), MeasureSpec.EXACTLY));
    }

    private void recycleChild(View child) {
        mRecycledViews.offer(child);
        removeViewInLayout(child);
    }

    private void recycleAllChildren() {
        while (getChildCount() > 0) {
            recycleChild(getChildAt(0));
        }
    }

    // ---------------------------------------------------------------------------------------
    // Scrolling and touches
    // ---------------------------------------------------------------------------------------

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the gesture detector sees every event as well, so
        // dragging also works over a child that handles touches.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch pauses the automatic advance, and the release restarts a full interval.
                removeCallbacks(mAutoAdvance);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a drag without a fling, the list snaps to the nearest item when paging is
                // on; after a fling, the scroller already ends on an item.
                if (!mFlinging) {
                    snapToItem();
                }
                scheduleAutoAdvance();
                break;
        }
        return handled;
    }

    /**
     * Flings the list; the velocity is the one of the finger (positive to the right).
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mFlinging = true;
        if (repeats()) {
            // The velocity is negated because the offset grows as the content moves left; a
            // repeating list gets bounds so wide that the fling is in effect unlimited.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
        } else {
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, maxX(), 0, 0);
        }
        if (pagingEnabled()) {
            int itemWidth = itemWidth();
            // The fling end is rounded to the nearest multiple of the item width: an end of 1040
            // with 300 px items gives 1200 (1040/300 rounds to 4), then it is clamped to 0..maxX
            // unless repeating.
            int finalX = Math.round(mScroller.getFinalX() / (float) itemWidth) * itemWidth;
            if (!repeats()) {
                finalX = Math.max(0, Math.min(finalX, maxX()));
            }
            mScroller.setFinalX(finalX);
        }
        requestLayout();
        return true;
    }

    /**
     * Scrolls the items by the distance the finger moved (positive to the right).
     */
    public void scrollBy(int delta) {
        mScroller.forceFinished(true);
        // A positive delta moves the content right, so the offset decreases.
        mNextX -= delta;
        requestLayout();
    }

    /**
     * Clicks the item under the (screen) position of the given touch event.
     */
    public void click(MotionEvent e) {
        if (mAdapter == null || itemCount() == 0) {
            return;
        }
        // Raw screen coordinates are compared with each child's on-screen location, so neither
        // padding nor offset needs converting.
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();
        int[] location = new int[2];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getLocationOnScreen(location);
            if (x >= location[0] && x < location[0] + child.getWidth()
                    && y >= location[1] && y < location[1] + child.getHeight()) {
                // A repeated copy reports the adapter position and id of its original item.
                int position = wrap(mFirstPosition + i);
                performItemClick(child, position, mAdapter.getItemId(position));
                return;
            }
        }
    }

    private boolean pagingEnabled() {
        return mConfig != null && mConfig.pagingEnabled;
    }

    private void snapToItem() {
        if (!pagingEnabled() || itemCount() == 0) {
            return;
        }
        int itemWidth = itemWidth();
        // Rounds the offset to the nearest item: 430 with 300 px items goes to 300 and 460 to 600;
        // no scroll starts when it is already aligned.
        int target = Math.round(mNextX / (float) itemWidth) * itemWidth;
        if (!repeats()) {
            target = Math.max(0, Math.min(target, maxX()));
        }
        if (target != mNextX) {
            mScroller.startScroll(mNextX, 0, target - mNextX, 0);
            requestLayout();
        }
    }

    private void advanceOneItem() {
        if (itemCount() < 2 || contentWidth() <= 0) {
            return;
        }
        int itemWidth = itemWidth();
        // Scrolls to the start of the next item, so offset 450 with 300 px items goes to 600;
        // without repeating, at the end it scrolls back to 0, also over 600 ms.
        int target = (floorDiv(mNextX, itemWidth) + 1) * itemWidth;
        if (!repeats() && mNextX >= maxX()) {
            target = 0;
        }
        mScroller.forceFinished(true);
        mScroller.startScroll(mNextX, 0, target - mNextX, 0, 600);
        requestLayout();
    }

    private void scheduleAutoAdvance() {
        removeCallbacks(mAutoAdvance);
        // The interval is in seconds and converted to ms; the removal above keeps at most one
        // advance pending, and with one item or none nothing is scheduled.
        if (mConfig != null && mConfig.autoAdvance && mConfig.advancePagesInterval > 0 && itemCount() > 1) {
            postDelayed(mAutoAdvance, mConfig.advancePagesInterval * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removes the pending advance, so reattaching starts it again.
        scheduleAutoAdvance();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending runnables are removed so they do not run against a detached view.
        removeCallbacks(mAutoAdvance);
        removeCallbacks(mRequestLayout);
        super.onDetachedFromWindow();
    }
}
