/*
 * A GridView that measures itself tall enough to lay out every row, so it grows with its content
 * instead of scrolling on its own.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.util.AttributeSet;

public class GrowingGridView extends android.widget.GridView
{

	public GrowingGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GrowingGridView(Context context)
	{
		super(context);
	}

	public GrowingGridView(Context context, AttributeSet attrs,
						   int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * The size is shifted right by two because a MeasureSpec keeps its mode in the top two bits,
	 * which leaves 30 bits for the size.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// measure with an effectively unbounded height so all rows are laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
