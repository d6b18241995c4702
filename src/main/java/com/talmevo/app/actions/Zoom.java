/*
 * Opens a full-screen image view of the data object's default image attachment by pushing an
 * image-details fragment on the bus.
 */
package com.talmevo.app.actions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.IKImageDetailsViewController;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.app.interfaceKit.IKImageDetailsViewConfig;

public class Zoom extends IAction {
	
	@Override
	public void process(IKActionConfig actionConfig, View view, DKDataObject dataObject, DKDataArray dataArray) {
		
		Fragment fragment = (Fragment) new IKImageDetailsViewController();		
		Bundle arguments = new Bundle();
		
		IKImageDetailsViewConfig config = new IKImageDetailsViewConfig();
		// The URL is requested for size 10000 from the object's default image attachment. This
		// throws if the object is null.
		config.imageUrl = dataObject.defaultImageAttachment().urlForSize(10000);
		// The config travels as a Parcelable in the fragment arguments, which Android keeps when
		// the fragment is recreated.
		arguments.putParcelable("config", config);
		fragment.setArguments(arguments);
		
		// This PushEvent is built without a tab index, unlike the one in ShowInMenu.
		BusProvider.getInstance().post(new PushEvent(fragment));
	}

}
