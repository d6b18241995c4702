/*
 * Toggles a checked flag kept as a tag on the tapped view, swaps the view's checkbox image to
 * match, and then posts a CellSelectedEvent carrying the section, row, view and data. The
 * four-argument process does nothing.
 */
package com.talmevo.app.actions;

import android.view.View;
import android.widget.ImageView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.CellSelectedEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.interfaceKit.IKSectionConfig;
import com.talmevo.app.resourceManager.AssetHolder;

public class SelectCell extends IAction {

	public static int IS_CHECKED = R.id.IS_CHECKED;
	
	@Override
	public void process(IKSectionConfig sectionConfig, IKRowConfig rowConfig,
			IKActionConfig actionConfig, View view, DKDataObject dataObject, DKDataArray dataArray) 
	{
		ImageView imageButton = (ImageView)view.findViewById(R.id.checkbox); 
		Boolean isChecked = (Boolean)view.getTag(IS_CHECKED);
		// A missing tag counts as unchecked, so the first tap on a fresh view sets the flag to
		// true.
		isChecked = !((isChecked != null) && (isChecked.booleanValue()));
		view.setTag(IS_CHECKED, new Boolean(isChecked.booleanValue()));
		
		// A view without a checkbox child still gets its tag flipped and still posts the event.
		if (imageButton != null)
		{		
			if (isChecked.booleanValue())
			{
				imageButton.setImageDrawable(AssetHolder.getCheckmarkSelected());
			}
			else  
			{
				imageButton.setImageDrawable(AssetHolder.getCheckmarkUnselected());
			}
		}
		
		BusProvider.getInstance().post(new CellSelectedEvent(sectionConfig, rowConfig, view, dataObject, dataArray));
	}

	@Override
	public void process(IKActionConfig actionConfig, View view, DKDataObject dataObject, DKDataArray dataArray) 
	{
	
	}
}
