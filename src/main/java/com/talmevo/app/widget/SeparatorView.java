/*
 * A plain View with no drawing or logic of its own, so its look comes from attributes such as
 * background and size. Its constructors allow creation both from code and from XML.
 */
package com.talmevo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SeparatorView extends View {

    public SeparatorView(Context context) {
        super(context);
    }

    public SeparatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
