/*
 * Builds the fragment for the view config named by the action and posts a PushEvent on the bus, so
 * it opens in the current menu tab. Before that, the clicked object, optionally replaced by one of
 * its relations, and any data array are attached to the config.
 */
package com.talmevo.app.actions;

import android.support.v4.app.Fragment;
import android.view.View;

import com.talmevo.app.App;
import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.app.interfaceKit.IKViewConfig;

import org.apache.commons.lang.StringUtils;

import java.lang.reflect.Method;

public class ShowInMenu extends IAction {

	@Override
	public void process(IKActionConfig actionConfig, View view, DKDataObject dataObject, DKDataArray dataArray) {
		AppKitActivity activity = (AppKitActivity) view.getContext();
		IKViewConfig viewConfig = null;
		
		if(activity != null)
			viewConfig = ((App) activity.getApplication()).getViewConfig(actionConfig.viewControllerId);
		

		if(dataObject != null){
			// A relation name such as "venue" makes reflection call getVenue() on the object. Any
			// failure, including a missing getter, is rethrown as a RuntimeException.
			if(actionConfig.dataObject != null && actionConfig.dataObject.relation != null && !actionConfig.dataObject.relation.isEmpty()){
				try {
					// Follow the configured relation via its getter
					Method method = dataObject.getClass().getMethod("get" + StringUtils.capitalize(actionConfig.dataObject.relation));
					dataObject = (DKDataObject) method.invoke(dataObject);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			viewConfig.setDataObject(dataObject);
		}
		
		if(dataArray != null){
			viewConfig.setInternDataArray(dataArray);
		}
		
		Fragment fragment = viewConfig.instantiate(view.getContext());
		// The activity's menu tab index tells the receiver which tab stack gets the fragment.
		PushEvent pushEvent = new PushEvent(fragment, activity.getMenuTabIndex());
		
		BusProvider.getInstance().post(pushEvent);
	}
}
