/*
 * A LinearLayout with no added behavior that can only be built in code, because it has no
 * AttributeSet constructor for XML inflation.
 */
package com.talmevo.app.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class RandomItemControllerView extends LinearLayout {
	
	public RandomItemControllerView(Context context) {
		super(context);
	}

}
