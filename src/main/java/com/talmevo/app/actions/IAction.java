/*
 * Base type for view actions. Each overload funnels into the abstract four-argument process. The
 * three-argument form passes a null data array, and the six-argument form drops the section and
 * row configs. Subclasses that need a link string read the link field, which setLink fills before
 * process is called.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.interfaceKit.IKSectionConfig;

public abstract class IAction {
    /**
     * Transient, so serializing an action leaves out the last link set on it.
     */
    protected transient String link;

    public void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject) {
		process(actionConfig, view, dataObject, null);
	}

	public abstract void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, final DKDataArray dataArray);

	public void process(final IKSectionConfig sectionConfig, final IKRowConfig rowConfig, final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, final DKDataArray dataArray) {
		process(actionConfig, view, dataObject, dataArray);
	}

	public void setLink(final String link) {
		this.link = link;
	}
}
