/*
 * Builds a one-day schedule grid from the config: one row per hour of its begin-to-end range, one
 * column per key of its result map, and an animated block per event placed by start time and
 * length. Each rebuild clears four containers and refills them. Rebuilds run on resume, on a bus
 * RefreshCalendarEvent, and after a pull gesture, which first moves the config to the previous or
 * next date. While the range begins today, a time-tick receiver moves the current-time line each
 * minute.
 */
package com.talmevo.app.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshCalendarEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.interfaceKit.SGBaseCalendarConfig;
import com.talmevo.app.showguide.R;
import com.talmevo.app.util.Helper;
import com.talmevo.app.widget.IGHorizontalScrollView;
import com.talmevo.models.Event;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.apache.commons.lang.time.DateUtils;

public class IGDayCalendarViewController extends IKBaseFragment {
	
	//region Class Attributes
	//container for all relevant views
	private View fragmentViewContainer;
	
	//region Configurables
	SGBaseCalendarConfig config;
	/**
	 * Keys become columns in insertion order, and each value's results are drawn as that column's
	 * events; a key's position sets the column's left offset.
	 */
	private LinkedHashMap<DKDataObject, DKDataArray> columnsData;
	//endregion
	
	//region Horizontal Scroll sub-views
	private TextView dateIndicatorCurrent;
	private TextView dateIndicatorNext;
	private LinearLayout timeContainer;
	private LinearLayout columnHeaderContainer;
	//endregion

	//region Vertical ScrollView sub-views
	public PullToRefreshScrollView pullToRefreshView;
	private FrameLayout scheduleContainer;
	private IGHorizontalScrollView scheduleScrollViewHorizontal;
	/**
	 * Holds the one-pixel hour lines, spaced one hourHeight apart.
	 */
	private FrameLayout timeSeparatorContainer;
	/**
	 * The current-time line; it is shown or hidden and moved by setTimeIndicator on every build
	 * and every minute tick.
	 */
	private View timeIndicator;
	/**
	 * Non-null only while registered; startTimeIndicatorUpdater sets it and onDestroyView clears
	 * it.
	 */
	private BroadcastReceiver timeTickReceiver;
	//endregion

	//region Pull To Refresh listener
	PullToRefreshBase.OnRefreshListener2<ScrollView> pullToRefreshListener = initializePullToRefreshListener();
	//endregion
	//endregion

	//region Private Methods

	//region Initialization methods
	private View init() {
		//region Get data for columns
		initData();
		//endregion

		//region Initialize views
		initViews();
		//endregion
		
		//region Clear views to avoid duplication of sub-views if user changes days
		clearViews();
		//endregion
		
		//region Configure views
		configureViews();
		//endregion

		//region Return the container
		return fragmentViewContainer;
		//endregion
	}

	/**
	 * Loaded before the views are configured, so each build draws the date the config currently
	 * points to.
	 */
	private void initData() {
		columnsData = config.resultsArrayForDate();
	}
	
	/**
	 * Initialize the view containers
	 */
	private void initViews() {
		pullToRefreshView = (PullToRefreshScrollView) fragmentViewContainer.findViewById(R.id.vertical_scroller);
		pullToRefreshView.setOnRefreshListener(pullToRefreshListener);
		timeIndicator = fragmentViewContainer.findViewById(R.id.time_indicator);
		scheduleContainer = (FrameLayout) fragmentViewContainer.findViewById(R.id.schedule_item_container);
		timeContainer = (LinearLayout) fragmentViewContainer.findViewById(R.id.time_column);
		columnHeaderContainer = (LinearLayout) fragmentViewContainer.findViewById(R.id.location_container);
		timeSeparatorContainer = (FrameLayout) fragmentViewContainer.findViewById(R.id.time_separator_container);
		IGHorizontalScrollView locationScroller = (IGHorizontalScrollView) fragmentViewContainer.findViewById(R.id.location_scroller);
		scheduleScrollViewHorizontal = (IGHorizontalScrollView) fragmentViewContainer.findViewById(R.id.schedule_scroller);
		dateIndicatorCurrent = (TextView) fragmentViewContainer.findViewById(R.id.date_indicator_current);
		dateIndicatorNext = (TextView) fragmentViewContainer.findViewById(R.id.date_indicator_next);
		// Linked in both directions so the header row and the schedule columns are paired
		// whichever one the user scrolls.
		locationScroller.setSyncPartner(scheduleScrollViewHorizontal);
		scheduleScrollViewHorizontal.setSyncPartner(locationScroller);
	}

	/**
	 * Clear all possible views contained in the four container viewGroups
	 */
	private void clearViews() {
		// Every configure step only adds child views and init runs many times, so without this
		// step each rebuild would stack duplicate headers, items, labels and lines.
		scheduleContainer.removeAllViews();
		timeContainer.removeAllViews();
		columnHeaderContainer.removeAllViews();
		timeSeparatorContainer.removeAllViews();
	}

	private void configureViews() {
		// The pull mode and outer scroll view are set again on every build, so any change in the
		// config's mode is picked up by the next rebuild.
		setDateIndicators(dateIndicatorCurrent, dateIndicatorNext);
		addColumnData(columnHeaderContainer, scheduleContainer);
		addTimeColumnItems(timeContainer, timeSeparatorContainer);
		setTimeIndicator();
		pullToRefreshView.setMode(config.pullToRefreshMode);
		pullToRefreshView.setOuterScrollView(scheduleScrollViewHorizontal);
	}
	//endregion

	//region Fragment Life Cycle Methods
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Every later step reads this config, so the fragment must be created with a "config"
        // parcelable in its arguments.
        config = getArguments().getParcelable("config");
	}

	/**
	 * Most things are initialized here to make sure the views are retrieved
	 */
	@Override
	public void onResume() {
		super.onResume();
		// init looks up views in the container inflated by onCreateView, so this must run after
		// the view exists; the receiver is then (re)started.
		fragmentViewContainer = init();
		startTimeIndicatorUpdater();
	}

	/**
	 * Returns the same instance the pull handlers change through updateCurrentDisplayedDate.
	 */
	@Override
	public SGBaseCalendarConfig getConfig(){
		return config;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Not attached here; the caller attaches the returned view, and init later searches this
		// view for its sub-views.
		fragmentViewContainer = inflater.inflate(R.layout.fragment_calview, container, false);
		return fragmentViewContainer;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check allows repeated calls, and clearing the field stops
		// startTimeIndicatorUpdater from unregistering the receiver twice.
		if (timeTickReceiver != null) {
			getActivity().unregisterReceiver(timeTickReceiver);
			timeTickReceiver = null;
		}
	}
	//endregion
	
	//region Otto Event Bus
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered on attach and unregistered on detach, so onRefresh is only delivered while an
		// activity is attached.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		BusProvider.getInstance().unregister(this);
	}

	@Subscribe
	public void onRefresh(RefreshCalendarEvent event) {
		// Rebuilds from the current config but leaves the tick receiver as it is.
		fragmentViewContainer = init();
	}
	//endregion

	//region Pixel Calculations, really helpful for scaling.
	private int hourHeight() {
		// Pixels per hour row, from the config's dip value; every vertical size and offset in the
		// grid is a multiple of it.
		return Helper.dipToPx(this.config.getHourHeight());
	}
	//endregion
	
	//region View Configuration Methods
	/**
	 * Set the text for the date indicator views
	 * @param dateIndicatorCurrent
	 * @param dateIndicatorNext
	 */
	private void setDateIndicators(TextView dateIndicatorCurrent, TextView dateIndicatorNext) {
		// Weekday, stand-alone month name, day and year in the device locale; the next label is
		// empty when the config has no next date.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, LLLL d, yyyy", Locale.getDefault());
		String current = simpleDateFormat.format(config.getCurrentDisplayedDate());
		String next = config.dateNext != null ? simpleDateFormat.format(config.dateNext) : "";
		setDateIndicatorCurrent(dateIndicatorCurrent, current);
		setDateIndicatorNext(dateIndicatorNext, next);
	}

	/**
	 * Layout the time column and separators
	 * @param timeContainerLayout
	 * @param timeSeparatorContainerLayout
	 */
	private void addTimeColumnItems(LinearLayout timeContainerLayout, FrameLayout timeSeparatorContainerLayout) {
		int timeColumnWidth = (int) getResources().getDimension(R.dimen.time_column_width);
		// With either bound missing, no hour labels or lines are drawn.
		if (config.beginDate != null && config.endDate != null) {
			long duration = config.endDate.getTime() - config.beginDate.getTime();
			// Truncates to whole hours: a range of 08:00 to 17:30 is 9.5 hours, giving 9 rows
			// labelled 08:00 through 16:00.
			int numHours = (int) convertMillisecondsToRows(duration);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
			Calendar startTime = Calendar.getInstance();
			startTime.setTime(config.beginDate);
			for (int i = 0; i < numHours; i++) {
				View time_separator = new View(getActivity());
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
				// Line i sits i rows down, so the first line is at the very top.
				params.setMargins(0, hourHeight() * i, 0, 0);
				time_separator.setLayoutParams(params);
				time_separator.setBackgroundResource(R.color.time_separator);
				timeSeparatorContainerLayout.addView(time_separator);

				// Inflated without a parent, so the width and height come from timeParams at
				// addView.
				TextView time_column = (TextView) getActivity().getLayoutInflater().inflate(R.layout.time_column_item, null);
				LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(timeColumnWidth, hourHeight());
				time_column.setText(simpleDateFormat.format(startTime.getTime()));
				timeContainerLayout.addView(time_column, timeParams);
				startTime.add(Calendar.MINUTE, 60);
			}
		}
	}

	/**
	 * Add a header and the schedule items for every column
	 * @param show
	 * @param scheduleContainerLayout
	 */
	@SuppressWarnings("unchecked")
	private void addColumnData(LinearLayout show, FrameLayout scheduleContainerLayout) {
		// Column index: every event under the n-th key gets colPos n.
		int i = 0;
		for (DKDataObject key : columnsData.keySet()) {
			addColumnHeader(show, key);
			for(DKDataObject event : columnsData.get(key).getResults()) {
				// Each result is cast to Event; any other element type throws ClassCastException.
				addScheduleItem(scheduleContainerLayout, (Event) event, i);
			}
			i++;
		}
	}

	/**
	 * Add the header view of a column
	 * @param container
	 * @param show
	 */
	private void addColumnHeader(LinearLayout container, DKDataObject show) {
		int width = (int) getResources().getDimension(R.dimen.column_width);
		int margin = (int) getResources().getDimension(R.dimen.column_margin);
		TextView displayItemHeader = new CalendarHeaderItem((ShowGuideActivity) getActivity(), show).getView();
		// Each header takes column_width plus a margin on both sides, the same horizontal step
		// positionScheduleItem uses, so headers line up with their columns.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(margin, margin, margin, margin);
		container.addView(displayItemHeader, params);
    }

	/**
	 * Add an animated schedule item to the given column
	 * @param scheduleContainerLayout
	 * @param event
	 * @param showPos
	 */
	private void addScheduleItem(FrameLayout scheduleContainerLayout, Event event, int showPos) {
		LinearLayout displayItemDetail = new CalendarScheduleItem((ShowGuideActivity) getActivity(), event).getView();
		// Added with its final position first, then grown from 70% scale and fully transparent to
		// full size and opacity over 500 ms; the overshoot of 1.1 briefly passes full scale before
		// it settles.
		scheduleContainerLayout.addView(displayItemDetail, positionScheduleItem(event, showPos));
		
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(displayItemDetail, "scaleX", 0.7f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(displayItemDetail, "scaleY", 0.7f, 1f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(displayItemDetail, "alpha", 0f, 1f);
		AnimatorSet animSetXY = new AnimatorSet();

		animSetXY.setInterpolator(new OvershootInterpolator(1.1f));
		animSetXY.play(scaleX).with(scaleY).with(alpha);
		animSetXY.setDuration(500);
		animSetXY.start();
	}

	/**
	 * Make sure the current time line is show only when the column is of the current date
	 */
	private void setTimeIndicator() {
		Date now = Calendar.getInstance().getTime();
		// The line shows only when beginDate falls on today's calendar day.
		if(config.beginDate != null && DateUtils.isSameDay(now, config.beginDate)){
			showTime(now);
		} else {
			hideTime();
		}
	}
	
	private void setDateIndicatorCurrent(TextView dateIndicatorCurrent,	String current) {
		dateIndicatorCurrent.setText(current);
	}

	private void setDateIndicatorNext(TextView dateIndicatorNext, String nextDate) {
		dateIndicatorNext.setText(nextDate);
	}

	private FrameLayout.LayoutParams positionScheduleItem(Event schedule, int colPos) {
		// Offsets are fractional hours from config.beginDate, so it must be non-null. With
		// hourHeight 120 px and a range starting 08:00, an event from 10:30 to 12:00 gives
		// startRow 2.5 (top 300 px) and duration 1.5 (height 180 px).
		float startRow = convertMillisecondsToRows(schedule.getBegin_date().getTime() - config.beginDate.getTime());
		float duration = convertMillisecondsToRows(schedule.getEnd_date().getTime() - schedule.getBegin_date().getTime());
		int width = (int) getResources().getDimension(R.dimen.column_width);
		int height = (int) (hourHeight() * duration);
		FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(width, height);
		int margin = (int) getResources().getDimension(R.dimen.column_margin);
		int width2 = (int) getResources().getDimension(R.dimen.column_width);
		// Each column steps by its width plus two margins: with width 100 px and margin 5 px,
		// colPos 2 gives 2 × 110 + 5 = 225 px.
		int leftMargin = colPos * (width2 + margin * 2) + margin;
		int topMargin = (int) (hourHeight() * startRow);
		parms.setMargins(leftMargin, topMargin, 0, 0);
		return parms;
	}

	private void showTime(Date now) {
		timeIndicator.setVisibility(View.VISIBLE);
		// At 09:15 with a range starting 08:00, the difference is 1.25 rows, or 150 px at
		// hourHeight 120; the line is 2 px tall.
		long difference = now.getTime() - config.beginDate.getTime();
		float row = convertMillisecondsToRows(difference);
		int topMargin = (int) (row * hourHeight());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 2);
		params.setMargins(0, topMargin, 0, 0);
		timeIndicator.setLayoutParams(params);
	}

	private void hideTime() {
		timeIndicator.setVisibility(View.GONE);
	}
	
	private void startTimeIndicatorUpdater() {
		// Drops the earlier receiver so that repeated onResume calls never leave two receivers
		// registered.
		if (timeTickReceiver != null) {
			getActivity().unregisterReceiver(timeTickReceiver);
		}
		timeTickReceiver = new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				setTimeIndicator();
			}
		};
		// ACTION_TIME_TICK is sent once a minute and must be registered from code, as done here.
		getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}
	//endregion

	//region Pull-To-Refresh Methods
	/**
	 * Creates a pull-to-refresh listener with the correct implemented methods to move to the previous or next day
	 */
	private PullToRefreshBase.OnRefreshListener2<ScrollView> initializePullToRefreshListener() {
		PullToRefreshBase.OnRefreshListener2<ScrollView> pullToRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pulling down moves to the previous date; pulling up moves to the next.
				pullToRefresh(config.datePrevious);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pullToRefresh(config.dateNext);
			}

			// Moves the config's displayed date, rebuilds the grid for it, ends the refresh
			// gesture, then resets both scrollers to the top-left corner of the new day.
			private void pullToRefresh(Date date) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				config.updateCurrentDisplayedDate(calendar);
				init();
				pullToRefreshView.onRefreshComplete();
				pullToRefreshView.getRefreshableView().scrollTo(0, 0);
				scheduleScrollViewHorizontal.scrollTo(0, 0);
			}
		};
		return pullToRefreshListener;
	}
	//endregion
	
	private float convertMillisecondsToRows(long duration) {
		// Milliseconds to hours as a float: 5,400,000 ms / 60,000 = 90 minutes, / 60 = 1.5 rows.
		return duration / 60000.0f / 60.0f;
	}
	//endregion
}
