/*
 * Hands off to the hosting activity's showContentOnMap. The view's context must be a
 * ShowGuideActivity, or the cast throws ClassCastException.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;

public class ShowContentOnMap extends IAction {

	@Override
	public void process(IKActionConfig actionConfig, View view, DKDataObject dataObject, DKDataArray dataArray) {
		((ShowGuideActivity) view.getContext()).showContentOnMap();
	}

}
