/*
 * Hands a data object's title, location, content and begin and end dates to a utility that creates
 * a calendar event from the view's context. Both dataObject and view must be non-null, since
 * neither is checked.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;

import de.bellavo.android.util.Utils;

import java.util.Date;

public class AddToCalendar extends IAction {
	@Override
	public void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, final DKDataArray dataArray) {
		String title = dataObject.getValueForMethod("@dataObject.title");
		String location = dataObject.getValueForMethod("@dataObject.location_string");
		String description = dataObject.getValueForMethod("@dataObject.content");

		// The begin_date and end_date values are cast straight to Date, so any other stored type
		// throws a ClassCastException.
		Date startDate = (Date) dataObject.valueForKeyPath("begin_date");

		// A missing date leaves its time at 0 ms, so an object with no end_date passes endTime 0
		// rather than skipping the field.
		long startTime = 0;

		if (startDate != null)
			startTime = startDate.getTime();

		Date endDate = (Date) dataObject.valueForKeyPath("end_date");

		long endTime = 0;

		if (endDate != null)
			endTime = endDate.getTime();

        Utils.addCalendarEvent(view.getContext(), title, location, description, startTime, endTime);
	}
}
