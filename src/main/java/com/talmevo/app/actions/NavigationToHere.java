/*
 * Starts in-app navigation to a location by calling the guide activity with the data object, but
 * only when the object's class is exactly TdomLoc.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.models.TdomLoc;

public class NavigationToHere extends IAction {
	@Override
	public void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, final DKDataArray dataArray) {
		// The exact class comparison rejects subclasses of TdomLoc; when it passes, the view's
		// context must be a ShowGuideActivity.
		if (dataObject != null && dataObject.getClass() == TdomLoc.class) {
			((ShowGuideActivity) view.getContext()).navigationToHere((TdomLoc) dataObject);
		}
	}
}
