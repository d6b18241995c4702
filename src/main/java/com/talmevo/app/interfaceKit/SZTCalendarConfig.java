/*
 * Builds the day calendar's columns from configured category columns. For each column it fetches
 * the category's events on the chosen day, optionally adds events selected by an account property,
 * and keys the combined list by the category object. All fetched events then set the hour range,
 * and the columns are returned in sort order.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.models.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SZTCalendarConfig extends SGBaseCalendarConfig {

	/**
	 * Must be set before resultsArrayForDate, which iterates it.
	 */
	public ArrayList<IKColumnConfig> columns;

	public SZTCalendarConfig() {
		super();
	}

	/**
	 * Deep-copies each column through its deepCopy; a null list stays null.
	 */
	public SZTCalendarConfig(SZTCalendarConfig other) {
		super(other);
		if (other.columns != null) {
			this.columns = new ArrayList<IKColumnConfig>();
			for (IKColumnConfig column : other.columns) {
				this.columns.add(column.deepCopy());
			}
		}
	}

	public SZTCalendarConfig deepCopy() {
		return new SZTCalendarConfig(this);
	}

	@Override
	public LinkedHashMap<DKDataObject, DKDataArray> resultsArrayForDate() {
		// Calculate the beginDate, and endDate
		HashMap<DKDataObject, DKDataArray> results = new HashMap<DKDataObject, DKDataArray>();
		ArrayList<Event> eventList = new ArrayList<Event>();
		Date dateToShow = getDateToShow();
		// Selects top-level events that begin and end on the same UTC day, where that day is the
		// one shown, latest start first.
		String predicate = "WHERE date(begin_date/1000,  'unixepoch') = date(end_date/1000,  'unixepoch')" +
				" AND date(begin_date/1000,  'unixepoch') = date(" + dateToShow.getTime() + "/1000, 'unixepoch')" +
				" AND T.PARENT_ID IS NULL " +
				" order by begin_date desc";
		for (IKColumnConfig columnConfig : columns) {

			// Get categories
			DataObject categoryData = new DataObject();
			categoryData.entityName = "Category";
			// Selects the category whose INSIDE_ID equals the column's categoryId, which is quoted
			// straight into the SQL text.
			categoryData.predicateFormat = "WHERE T." + "INSIDE_ID" + " = '" + columnConfig.categoryId + "'";
			DKDataObject categoryDKObject = categoryData.getDKDataObject();

			// Fetch category data
			DKDataArray categoryTypeEvents = new DKDataArray();
			categoryTypeEvents.setDataObject(categoryDKObject);
			categoryTypeEvents.relation = "events";
			categoryTypeEvents.predicateFormat = predicate;
			List<DKDataObject> categoryFetch = new ArrayList<DKDataObject>();
			for (DKDataObject dataObject : categoryTypeEvents.fetch()) {
				eventList.add((Event) dataObject);
				categoryFetch.add(dataObject);
			}

			// Get properties if specified
			if (columnConfig.accountProperty != null && !columnConfig.accountProperty.isEmpty()) {
				DKDataArray propertyTypeEvents = new DKDataArray();
				propertyTypeEvents.entityName = "Event";
				propertyTypeEvents.accountProperty = columnConfig.accountProperty;
				propertyTypeEvents.predicateFormat = predicate;
				for (DKDataObject dataObject : propertyTypeEvents.fetch()) {
					eventList.add((Event) dataObject);
					categoryFetch.add(dataObject);
				}
			}

			// Columns with no events are left out of the result.
			if (categoryFetch.size() > 0) {
				DKDataArray dataArray = new DKDataArray(categoryFetch);
				results.put(categoryDKObject, dataArray);
			}
		}
		// Find the date range
		if (eventList.size() > 0) {
			Collections.sort(eventList, Event.compare());
			Date beginDate = eventList.get(0).getBegin_date();
			Collections.sort(eventList, Event.sortByEndDate());
			Date endDate = eventList.get(eventList.size() - 1).getEnd_date();
			normalizeBeginAndEndDate(beginDate, endDate);
		}

		return sortResultsBySortOrder(results);
	}

}
