/*
 * Builds a marginal view that holds at most one navigation button inside a LinearLayout, and
 * passes data arrays on to that button.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;

public class IKNavigationMarginalViewConfig extends IKMarginalViewConfig {

	public NavigationButton navigationButton = null;

	IKNavigationMarginalViewConfig(IKNavigationMarginalViewConfig c) {
		super(c);

		// The button is deep-copied so the copy and its source never share one button object.
		if(c.navigationButton != null){

			navigationButton = c.navigationButton.deepCopy();
		}
	}

	@Override
	public IKNavigationMarginalViewConfig deepCopy(){

		return new IKNavigationMarginalViewConfig(this);
	}

	@Override
	public View createView(LayoutInflater inflater, DKDataObject dataObject){

		LinearLayout linearLayout = new LinearLayout(inflater.getContext());

		// Without a button, the empty LinearLayout is still returned.
		if(this.navigationButton != null) {

			View view = navigationButton.createView(inflater, linearLayout, dataObject);

			linearLayout.addView(view);
		}

		return linearLayout;
	}
	@Override
	public void setDataArray(DKDataArray dataArray){

		super.setDataArray(dataArray);

		// Keeps the button on the same data array as this view.
		if(navigationButton != null)
			navigationButton.setDataArray(dataArray);
	}

}
