/*
 * Configures a day calendar view. It picks the day to show from the stored single-day events,
 * records the neighbouring event days and the pull-to-refresh direction that reaches them, and
 * rounds a day's event span to whole hours. Each subclass's resultsArrayForDate calls
 * getDateToShow first, so currentDisplayedDate, datePrevious, dateNext and pullToRefreshMode are
 * current before its own queries run. It then calls normalizeBeginAndEndDate and
 * sortResultsBySortOrder. instantiate hands the config itself to a day-calendar fragment as its
 * "config" argument.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.fragments.IGDayCalendarViewController;
import com.talmevo.models.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;

public abstract class SGBaseCalendarConfig extends IKViewConfig {

	public abstract LinkedHashMap<DKDataObject, DKDataArray> resultsArrayForDate();

	protected int hourHeight;
	public PullToRefreshBase.Mode pullToRefreshMode;
	public Date currentDisplayedDate;
	public Date datePrevious;
	public Date dateNext;

	public Date beginDate;
	public Date endDate;

	public SGBaseCalendarConfig() {
		setHourHeight(60);
	}

	/**
	 * Beyond the superclass's copy, only the hour height is copied here. The displayed date,
	 * neighbour dates, range and refresh mode start out null in the copy.
	 */
	protected SGBaseCalendarConfig(SGBaseCalendarConfig copy) {
		super(copy);
		setHourHeight(copy.getHourHeight());
	}

	// Implementation for IKViewConfig
	@Override
	public Fragment instantiate(Context context) {
		Fragment fragment = new IGDayCalendarViewController();
		Bundle bundle = new Bundle();
		bundle.putParcelable("config",this);
		fragment.setArguments(bundle);
		return fragment;
	}

	// Other Util Methods

	public Date getCurrentDisplayedDate() {
		// Falls back lazily to the current moment, so the first call shows today.
		if (currentDisplayedDate == null) {
			Calendar cal = Calendar.getInstance();
			currentDisplayedDate = cal.getTime();
		}
		return currentDisplayedDate;
	}

	public void updateCurrentDisplayedDate(Calendar newDate) {
		currentDisplayedDate = newDate.getTime();
	}

	public int getHourHeight() {
		return hourHeight;
	}

	public void setHourHeight(int hourHeight) {
		this.hourHeight = hourHeight;
	}

	/**
	 * Floors the begin time to its hour and lifts the end time to the next hour, e.g. 09:20 to
	 * 16:45 becomes 09:00 to 17:00.
	 */
	protected void normalizeBeginAndEndDate(Date beginDate, Date endDate) {
		this.beginDate = roundDateToSixtyMinuteInterval(beginDate, true);
		this.endDate = roundDateToSixtyMinuteInterval(endDate, false);
	}

	/**
	 * Calendar is lenient by default, so setting MINUTE to 60 carries into the next hour: 16:45
	 * becomes 17:00, and an end already on the hour such as 17:00 still moves to 18:00. Only
	 * MINUTE is set, so seconds and milliseconds are kept.
	 */
	protected Date roundDateToSixtyMinuteInterval(Date dateToSplit, boolean floorTimestamp) {
		Calendar calendarInstance = Calendar.getInstance();
		calendarInstance.setTime(dateToSplit);
		if (calendarInstance.get(Calendar.MINUTE) < 60) {
			if (floorTimestamp) {
				calendarInstance.set(Calendar.MINUTE, 0);
			} else {
				calendarInstance.set(Calendar.MINUTE, 60);
			}
		} else {
			if (floorTimestamp) {
				calendarInstance.set(Calendar.MINUTE, 60);
			} else {
				calendarInstance.set(Calendar.MINUTE, 0);
				calendarInstance.add(Calendar.HOUR, 1);
			}
		}
		return calendarInstance.getTime();
	}

	/**
	 * Clears both neighbour dates and disables refresh, then places the displayed date against the
	 * event days. The result overwrites currentDisplayedDate.
	 */
	protected Date getDateToShow() {
		pullToRefreshMode = PullToRefreshBase.Mode.DISABLED;
		dateNext = null;
		datePrevious = null;

		// Returns top-level events that begin and end on the same UTC day, one row per begin day,
		// ascending. Millisecond timestamps are divided by 1000 for SQLite's unixepoch modifier.
		List<Event> startEvents = (List<Event>) DKDataSource
				.getInstance()
				.daoSession
				.getDao(com.talmevo.models.Event.class)
				.queryRaw(
						"WHERE date(begin_date/1000,  'unixepoch') = date(end_date/1000,  'unixepoch')" +
						" AND T.PARENT_ID IS NULL " +
						" group by date(begin_date/1000, 'unixepoch') order by date(begin_date/1000,  'unixepoch') asc ");

		// Uses the same filter, grouped by end day, to find the last event day.
		List<Event> endEvents = (List<Event>) DKDataSource
				.getInstance()
				.daoSession
				.getDao(com.talmevo.models.Event.class)
				.queryRaw(
						"WHERE date(begin_date/1000,  'unixepoch') = date(end_date/1000,  'unixepoch')" +
						" AND T.PARENT_ID IS NULL " +
						" group by date(end_date/1000, 'unixepoch') order by date(end_date/1000,  'unixepoch') asc ");

		ArrayList<Date> startEventDates = new ArrayList<Date>();
		for (Event start_event : startEvents) {
			startEventDates.add(start_event.getBegin_date());
		}

		ArrayList<Date> endEventDates = new ArrayList<Date>();
		for (Event end_event : endEvents) {
			endEventDates.add(end_event.getEnd_date());
		}

		// Process Result
		Date fulldateToShow = getCurrentDisplayedDate();
		if (startEventDates.isEmpty() || endEventDates.isEmpty()) {
			// No single-day events: keep the current date with refresh disabled
		} else if (fulldateToShow.before(startEventDates.get(0))) {
			fulldateToShow = startEventDates.get(0);
			if (startEventDates.size() > 1) {
				dateNext = startEventDates.get(1);
				pullToRefreshMode = PullToRefreshBase.Mode.PULL_FROM_END;
			}
		} else if (currentDisplayedDate.after(endEventDates.get(endEventDates.size() - 1))) {
			fulldateToShow = endEventDates.get(endEventDates.size() - 1);
			if (endEventDates.size() - 2 >= 0) {
				datePrevious = endEventDates.get(endEventDates.size() - 2);
				pullToRefreshMode = PullToRefreshBase.Mode.PULL_FROM_START;
			}
		} else {
			// Inside the range, the last earlier day becomes datePrevious and the first later day
			// becomes dateNext, compared without time. For example, days 3, 5 and 9 with day 6
			// shown give previous 5 and next 9, which enables BOTH. A day equal to the shown one
			// is passed over.
			for (Date eventDate : startEventDates) {
				if (getDateWithoutTime(eventDate).before(getDateWithoutTime(fulldateToShow))) {
					datePrevious = getDateWithoutTime(eventDate);
				} else if (getDateWithoutTime(eventDate).after(getDateWithoutTime(fulldateToShow))) {
					dateNext = getDateWithoutTime(eventDate);
					break;
				}
			}
			if (dateNext != null && datePrevious != null) {
				pullToRefreshMode = PullToRefreshBase.Mode.BOTH;
			} else if (datePrevious != null) {
				pullToRefreshMode = PullToRefreshBase.Mode.PULL_FROM_START;
			} else if (dateNext != null) {
				pullToRefreshMode = PullToRefreshBase.Mode.PULL_FROM_END;
			}
		}

		// Refresh is turned off when no neighbour lies on a different day than the one shown, so
		// no pull can lead back to the same day.
		if (datePrevious == null || DateUtils.isSameDay(fulldateToShow, datePrevious)) {
			if (dateNext == null || DateUtils.isSameDay(fulldateToShow, dateNext)) {
				pullToRefreshMode = PullToRefreshBase.Mode.DISABLED;
			}
		}

		// Reassign the property
		currentDisplayedDate = fulldateToShow;

		return currentDisplayedDate;
	}

	/**
	 * Truncates in the default time zone, giving local midnight.
	 */
	protected Date getDateWithoutTime(Date date) {
		return DateUtils.truncate(date, Calendar.DATE);
	}

	/**
	 * Keys are ordered by ascending getSort_order, and the LinkedHashMap keeps that order for
	 * iteration. Because Collections.sort is stable, keys with equal sort order keep their HashMap
	 * iteration order.
	 */
	protected LinkedHashMap<DKDataObject, com.talmevo.app.dataKit.DKDataArray>
			sortResultsBySortOrder(HashMap<DKDataObject, DKDataArray> results) {
		// Sorting
		LinkedList<DKDataObject> keys = new LinkedList<DKDataObject>(results.keySet());
		Comparator<DKDataObject> sortOrderCompare = new Comparator<DKDataObject>() {
			@Override
			public int compare(DKDataObject dataObject1, DKDataObject dataObject2) {
				return dataObject1.getSort_order().compareTo(dataObject2.getSort_order());
			}
		};
		LinkedHashMap<DKDataObject, DKDataArray> sortedResults = new LinkedHashMap<DKDataObject, DKDataArray>();
		Collections.sort(keys, sortOrderCompare);
		for (DKDataObject sortedObject : keys) {
			sortedResults.put(sortedObject, results.get(sortedObject));
		}
		return sortedResults;
	}

}
