/*
 * Builds one tappable header label for a calendar location from a data object. The constructor
 * inflates the label, reads the theme background color and then runs init, which styles the label,
 * registers pressed and default gradient backgrounds, attaches the click handler and sets the
 * title. Tapping wraps the object in a one-element list and sends it to the activity's system map
 * or in-app map, depending on the entity name.
 */
package com.talmevo.app.fragments;

import android.graphics.drawable.GradientDrawable;
import android.util.StateSet;
import android.view.View;
import android.widget.TextView;

import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.showguide.R;
import com.talmevo.app.util.Helper;

import java.util.ArrayList;

public class CalendarHeaderItem extends AbstractCalendarItem{

	private TextView view;
	private String colorString;
	protected DKDataObject dataObject;
	
	public CalendarHeaderItem(ShowGuideActivity activity, DKDataObject dataObject) {
		super(activity);
		this.dataObject=dataObject;
		view=(TextView) this.activity.getLayoutInflater().inflate(
				R.layout.location_item, null);
		colorString = Configurator.getInstance().getThemeColorValueForKey(
				"content_color_for_background");
		// Must run last, since the state setup reads colorString and styling needs the inflated
		// view.
		init();
		
	}
	
	public TextView getView(){
		return this.view;
	}

	/**
	 * Pressed must be registered before normal: StateListDrawable uses the first matching state,
	 * and the wildcard matches everything, so adding it first would hide the pressed look.
	 */
	private void init() {
		setStyleForItem(view);
		setPressedState();
		setNormalState();
		setOnClickListener();
		setProperties();

	}

	private void setProperties() {
		view.setBackgroundDrawable(stateListDrawable);
		view.setMaxLines(3);
		view.setText(dataObject.getColumnTitle());
	}

	/**
	 * Builds the pressed background from smaller color ratios than the normal state (0.7, 0.6 and
	 * 0.5 against 0.9, 0.8 and 0.7), all given alpha 127.
	 */
	private void setPressedState() {
		/* colors */
		int topColor = Helper.applyAlphaToColor(getColor(colorString, 0.7f),
				127);
		int bottomColor = Helper.applyAlphaToColor(
				getColor(colorString, 0.6f), 127);
		int borderColor = Helper.applyAlphaToColor(
				getColor(colorString, 0.5f), 127);
		// Top and bottom colors form a vertical gradient; the border uses its own ratio and a 1
		// dip stroke.
		int[] colors = { topColor, bottomColor };
		/* drawable */
		GradientDrawable backgroundActiveGradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, colors);
		backgroundActiveGradient.setCornerRadius(Helper.dipToPx(CORNER_RADIUS));
		backgroundActiveGradient.setStroke( Helper.dipToPx(1), borderColor);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				backgroundActiveGradient);
		
	}
	
	private void setNormalState(){
		/* colors */
		int topColor = Helper.applyAlphaToColor(getColor(colorString, 0.9f),
				127);
		int bottomColor = Helper.applyAlphaToColor(
				getColor(colorString, 0.8f), 127);
		int borderColor = Helper.applyAlphaToColor(
				getColor(colorString, 0.7f), 127);
		int[] colors = { topColor, bottomColor };
		/* drawable */
		GradientDrawable backgroundActiveGradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, colors);
		backgroundActiveGradient.setCornerRadius(Helper.dipToPx(CORNER_RADIUS));
		backgroundActiveGradient.setStroke(Helper.dipToPx(1), borderColor);
		// WILD_CARD makes this the fallback background for every state the pressed entry does not
		// match.
		stateListDrawable.addState(StateSet.WILD_CARD,
				backgroundActiveGradient);
	}
	
	private void setOnClickListener(){

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ArrayList<DKDataObject> objects=new ArrayList<DKDataObject>();
				objects.add(dataObject);
				// Only the entity names GeoLoc and TdomLoc open a map; any other entity name makes
				// the tap do nothing.
				if(dataObject.getEntityName().equals("GeoLoc")){
					activity.showOnSystemMap(objects);
				}else if(dataObject.getEntityName().equals("TdomLoc")){
					activity.showOnMap(objects);
				}
			}
		});
		
	}
}
