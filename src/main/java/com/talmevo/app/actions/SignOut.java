/*
 * Asks the authentication manager to log the user out and recreate the app state. All arguments
 * are ignored.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.App;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;

public class SignOut extends IAction {

	@Override
	public void process(IKActionConfig actionConfig, View view, DKDataObject dataObject, DKDataArray dataArray) {
  		App.getContext().getAuthenticationManager().logOutAndRecreate();
	}

}
