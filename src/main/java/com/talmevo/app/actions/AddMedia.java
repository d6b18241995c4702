/*
 * Asks for media to be collected for the given data object by posting a CollectMediaEvent that
 * carries it on the shared event bus; whatever subscribes to that event does the work.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.CollectMediaEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;

/**
 * Posts a CollectMediaEvent for the given data object.
 */
public class AddMedia extends IAction {
    @Override
    public void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, final DKDataArray dataArray) {
        BusProvider.getInstance().post(new CollectMediaEvent(dataObject));
    }
}
