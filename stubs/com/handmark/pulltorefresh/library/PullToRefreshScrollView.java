// Stand-in for PullToRefresh 2.1.1's PullToRefreshScrollView: the app's copy of the library had
// setOuterScrollView, which the served library lacks. The build leaves the library's own file out
// (tools/android-libs.sh).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    // a scroller inside the refreshable view; while it is held, a drag never starts a pull
    private View outerScrollView;

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOuterScrollView(View outerScrollView) {
        this.outerScrollView = outerScrollView;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return notHeld() && getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        return notHeld() && (child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight());
    }

    private boolean notHeld() {
        return outerScrollView == null || !outerScrollView.isPressed();
    }
}
