/*
 * Builds the day calendar's columns by location. It loads the top-level events that begin on the
 * chosen day and are linked to a geo or tdom location, groups them under each linked location, and
 * returns the locations in sort order. It also narrows beginDate and endDate to the hours those
 * events cover.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.models.Event;
import com.talmevo.models.GeoLoc;
import com.talmevo.models.TdomLoc;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SGCalendarConfig extends SGBaseCalendarConfig {

	public SGCalendarConfig() {
		super();
	}

	protected SGCalendarConfig(SGCalendarConfig calendarConfig) {
		super(calendarConfig);
	}

	@Override
	public SGCalendarConfig deepCopy() {
		return new SGCalendarConfig(this);
	}

	@Override
	public int getHourHeight() {
		return super.getHourHeight();
	}

	@Override
	public void setHourHeight(int hourHeight) {
		super.setHourHeight(hourHeight);
	}

	@Override
	public LinkedHashMap<DKDataObject, DKDataArray> resultsArrayForDate() {
		// Calculate the beginDate, and endDate
		HashMap<DKDataObject, ArrayList<Event>> eventsByLocation = new HashMap<>();
		// Must run first, since it picks the day and refreshes the neighbour dates and refresh
		// mode.
		Date dateToShow = getDateToShow();
		// Matches events whose begin falls on the same UTC day as dateToShow. That date is spliced
		// in as milliseconds and divided by 1000, as the column is.
		String predicate = "WHERE date(begin_date/1000,  'unixepoch') = date("
				+ dateToShow.getTime() +
				"/1000, 'unixepoch') AND T.PARENT_ID IS NULL " +
				" AND (T._id IN (SELECT EVENT_ID FROM EVENT_GEO_LOC ) OR T._id IN (SELECT EVENT_ID FROM EVENT_TDOM_LOC ) ) " +
				" order by begin_date asc";
		List<Event> events = (List<Event>) DKDataSource
				.getInstance()
				.daoSession
				.getDao(com.talmevo.models.Event.class)
				.queryRaw(predicate);
		// An event linked to several locations goes into the list of each, so it can appear in
		// more than one column. Grouping relies on the location objects' equals and hashCode.
		for (Event event : events) {
			// Split eventsByLocation into different arrays
			for (TdomLoc tdomLoc : event.getTdom_locs()) {
				if (eventsByLocation.containsKey(tdomLoc)) {
					eventsByLocation.get(tdomLoc).add(event);
				} else {
					ArrayList<Event> dataObjects = new ArrayList<Event>();
					dataObjects.add(event);
					eventsByLocation.put(tdomLoc, dataObjects);
				}
			}
			for (GeoLoc geoLoc : event.getGeo_locs()) {
				if (eventsByLocation.containsKey(geoLoc)) {
					eventsByLocation.get(geoLoc).add(event);
				} else {
					ArrayList<Event> dataObjects = new ArrayList<Event>();
					dataObjects.add(event);
					eventsByLocation.put(geoLoc, dataObjects);
				}
			}
		}
		// With no events, beginDate and endDate keep their earlier values. Otherwise the earliest
		// begin comes from the ascending query, and the latest end comes from a second query
		// sorted by end_date descending.
		if (events.size() > 0) {
			Date beginDate = events.get(0).getBegin_date();
			List<Event> endEvent = (List<Event>) DKDataSource
					.getInstance()
					.daoSession
					.getDao(com.talmevo.models.Event.class)
					.queryRaw(
							"WHERE date(begin_date/1000,  'unixepoch') = date("
									+ dateToShow.getTime() +
									"/1000, 'unixepoch') AND T.PARENT_ID IS NULL " +
									" AND (T._id IN (SELECT EVENT_ID FROM EVENT_GEO_LOC ) OR T._id IN (SELECT EVENT_ID FROM EVENT_TDOM_LOC ) ) " +
									" order by end_date desc");
			Date endDate = endEvent.get(0).getEnd_date();
			normalizeBeginAndEndDate(beginDate, endDate);
		}

		// Rewraps each event list as a DKDataArray keyed by its location.
		HashMap<DKDataObject, DKDataArray> results = new HashMap<DKDataObject, DKDataArray>();
		for (DKDataObject key : eventsByLocation.keySet()) {
			List<Event> events1 = eventsByLocation.get(key);
			List<DKDataObject> dataObjects = new ArrayList<>();
			for (Event event : events1) {
				dataObjects.add(event);
			}
			results.put(key, new DKDataArray(dataObjects));
		}

		return sortResultsBySortOrder(results);
	}

}
