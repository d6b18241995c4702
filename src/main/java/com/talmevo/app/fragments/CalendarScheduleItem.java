/*
 * Builds the tappable view for one event in a calendar schedule. Its background is a state list of
 * two vertical gradients derived from the event's category color, one for the pressed state and
 * one for every other state. The top label shows the localized reservation state and the title
 * label shows the event title. A tap pushes the detail screen of the event's group, or of the
 * event itself when it has no group.
 */
package com.talmevo.app.fragments;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevo.app.App;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.showguide.R;
import com.talmevo.app.util.Helper;
import com.talmevo.models.Category;
import com.talmevo.models.Event;

import java.util.List;

public class CalendarScheduleItem extends AbstractCalendarItem {

	private Event dataObject;
	private LinearLayout view;

	public CalendarScheduleItem(ShowGuideActivity activity, Event event) {
		super(activity);
		this.dataObject = event;
		init();
	}

	public LinearLayout getView() {
		return view;
	}

	private void init() {
		view = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.schedule_item, null);
		List<Category> categories = dataObject.getCategories();
		// When the event has no categories, no gradient states are added here, so the background
		// is whatever stateListDrawable already holds.
		if (categories != null && categories.size() >= 1) {
			String backgroundColorString = getBackgroundColorForEvent(dataObject);
			// Pressed gradient: the top end uses factor 0.9, and the bottom end and border use
			// 0.76. Both ends also pass through applyAlphaToColor with 204.
			int topColor = Helper.applyAlphaToColor(
					getColor(backgroundColorString, 0.9f),
					Math.round(204));
			int borderColor = getColor(backgroundColorString, 0.76f);
			int bottomColor = Helper.applyAlphaToColor(
					getColor(backgroundColorString, 0.76f),
					Math.round(204));
			int[] colors = { topColor, bottomColor };
			/* enable alpha for color channel */
			activity.getWindow()
					.setFormat(PixelFormat.RGBA_8888);
			/* drawable */
			GradientDrawable pressedStateGradient = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, colors);
			pressedStateGradient.setCornerRadius(Helper.dipToPx(2));
			pressedStateGradient.setStroke(Helper.dipToPx(1), borderColor);
			stateListDrawable.addState(
					new int[] { android.R.attr.state_pressed },
					pressedStateGradient);
			/* for normal state */
			/* colors */
			topColor = Helper.applyAlphaToColor(
					getColor(backgroundColorString, 1.0f),
					Math.round(204));
			borderColor = getColor(backgroundColorString, 0.86f);
			bottomColor = Helper.applyAlphaToColor(
					getColor(backgroundColorString, 0.86f),
					Math.round(204));
			colors = new int[] { topColor, bottomColor };
			/* drawable */
			GradientDrawable normalStateGradient = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, colors);
			normalStateGradient.setCornerRadius(Helper.dipToPx(2));
			normalStateGradient.setStroke(Helper.dipToPx(1), borderColor);
			// The wildcard must be added after the pressed state. StateListDrawable uses the first
			// entry that matches, and the wildcard matches every state, so adding it first would
			// hide the pressed look.
			stateListDrawable.addState(StateSet.WILD_CARD, normalStateGradient);
		}
		view.setBackgroundDrawable(stateListDrawable);
		view.setClickable(true);
		TextView topLabel = (TextView) view.findViewById(R.id.topLabel);
		TextView titleLabel = (TextView) view.findViewById(R.id.titleLabel);
		setStyleForItem(topLabel);
		setStyleForItem(titleLabel);
		setOnClickListener();
		String text = dataObject.reservationStateString();
		// An empty reservation string hides the top label. Otherwise the string is used as a
		// LanguageManager key and shown on up to two lines.
		if(text.length()>0){
			text = LanguageManager.getInstance().getString(text);
			topLabel.setMaxLines(2);
			topLabel.setText(text);
		}else{
			topLabel.setVisibility(View.GONE);
		}
		// The text color is set from the reservation state even when the label is hidden.
		topLabel.setTextColor(Color.parseColor(dataObject.reservationState()
				.stateColor()));
		titleLabel.setText(dataObject.getTitle());
		view.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * The last category with a non-empty color wins: the colors "#FF0000", null, "#00FF00" give
	 * "#00FF00". When no category has a color, the result falls back to "#C0C0C0FF".
	 */
	private String getBackgroundColorForEvent(Event event) {
		String backgroundColor = "";
		for (Category category : event.getCategories()) {
			String catBackgroundColor = category.getColor();
			if (catBackgroundColor != null && !catBackgroundColor.isEmpty()) {
				backgroundColor = catBackgroundColor;
			}
		}
		if (backgroundColor.isEmpty())
			backgroundColor = "#C0C0C0FF";
		return backgroundColor;
	}

	protected void setOnClickListener() {

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				App app = App.getContext();
				DKDataObject dObject = dataObject.getEvent_group();
				IKViewConfig viewConfig;
				// A grouped event opens the "event_group" view config for its group, and only an
				// ungrouped event opens its own "event" config. The resulting fragment is pushed
				// through the bus.
				if (dObject == null) {
					dObject = dataObject;
					viewConfig = app.getViewConfig(app.getRouteId("event"));
				} else {
					viewConfig = app.getViewConfig(app.getRouteId("event_group"));
				}

				viewConfig.setDataObject(dObject);
				Fragment fragment = viewConfig.instantiate(activity);
				BusProvider.getInstance().post(new PushEvent(fragment));
			}
		});

	}

}
