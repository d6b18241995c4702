/*
 * When given a non-null data object, builds a media fragment from its database id and posts it as
 * a PushEvent for presentation.
 */
package com.talmevo.app.actions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.IKMediaViewController;
import com.talmevo.app.interfaceKit.IKActionConfig;

/**
 * Pushes an IKMediaViewController with the fragment argument _db_id
 *
 * @see com.talmevo.app.fragments.IKMediaViewController
 */
public class DisplayMedia extends IAction {
	@Override
	public void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, final DKDataArray dataArray) {
		if (dataObject == null) {
			// A null object posts nothing, because the fragment would have no id to load.
			return;
		}

		Fragment mediaFragment = new IKMediaViewController();

		Bundle arguments = new Bundle();
		arguments.putString("_db_id", dataObject._db_id());

		mediaFragment.setArguments(arguments);

		BusProvider.getInstance().post(new PushEvent(mediaFragment));
	}

}
