/*
 * A horizontal scroll view that mirrors its horizontal scroll offset onto an optional partner
 * view, so that two strips move together. Each scroll change is passed on to the partner through
 * scrollTo with y pinned to 0. Setting the partner to null turns mirroring off.
 */
package com.talmevo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class IGHorizontalScrollView extends HorizontalScrollView {

    private IGHorizontalScrollView syncPartner;

    public IGHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IGHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IGHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if(syncPartner != null) {
            // When two views are partners of each other, this does not loop forever, because
            // View.scrollTo only reports a scroll change when the offset actually moves.
            syncPartner.scrollTo(l, 0);
        }
    }

    public void setSyncPartner(IGHorizontalScrollView partner) {
        syncPartner = partner;
    }
}
