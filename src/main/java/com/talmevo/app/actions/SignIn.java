/*
 * Handles a sign-in action by having the hosting activity show its intro, passing a handler that
 * does not consume any message.
 */
package com.talmevo.app.actions;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;

public class SignIn extends IAction {

	/**
	 * The view's context must be an AppKitActivity, or the cast throws ClassCastException.
	 */
	@Override
	public void process(IKActionConfig actionConfig, View view, DKDataObject dataObject, DKDataArray dataArray) {
		((AppKitActivity) view.getContext()).displayIntro(new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// Returning false passes each message on to the plain Handler's own handleMessage,
				// which does nothing.
				return false;
			}
		}));
	}

}
