/*
 * Opens the view controller named by an action config. It fetches that view config from the App,
 * then fills it with a data object, data array, title and type-specific extras. Finally it builds
 * a fragment from the config and posts it as a PushEvent. The view's context must be an
 * AppKitActivity.
 */
package com.talmevo.app.actions;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.talmevo.app.App;
import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IGPdfViewConfig;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.app.interfaceKit.IKHtmlViewConfig;
import com.talmevo.app.interfaceKit.IKViewConfig;

import org.apache.commons.lang.StringUtils;

import java.lang.reflect.Method;

/**
 * If the action config names a relation, the view config gets the object
 * returned by that relation's getter instead of the given DKDataObject.
 */
public class PresentViewController extends IAction {
	@Override
	public void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, final DKDataArray dataArray) {
		App app = (App) (((AppKitActivity) view.getContext()).getApplication());

		// The config comes from the Application, so any field not set below keeps the value it had
		// from earlier use.
		IKViewConfig viewConfig = app.getViewConfig(actionConfig.viewControllerId);

		if (dataObject != null) {
			// A non-empty relation calls a getter by reflection: relation "venue" invokes
			// getVenue() on the data object, and its result must be a DKDataObject.
			if (actionConfig.dataObject != null && actionConfig.dataObject.relation != null && !actionConfig.dataObject.relation.isEmpty()) {
				try {
					Method method = dataObject.getClass().getMethod("get" + StringUtils.capitalize(actionConfig.dataObject.relation));
					viewConfig.setDataObject(((DKDataObject) method.invoke(dataObject)));
				} catch (Exception e) {
					// Any reflection failure, such as a missing getter or a wrong return type, is
					// rethrown unchecked and stops the push.
					throw new RuntimeException(e);
				}
			} else {
				viewConfig.setDataObject(dataObject);
			}
		}

		if (dataArray != null) {
			viewConfig.setInternDataArray(dataArray);
		}

		// An empty or null action title leaves the view config's own title in place.
		if (!TextUtils.isEmpty(actionConfig.title)) {
			viewConfig.title = actionConfig.title;
		}

		addActionExtras(actionConfig, viewConfig);

		Fragment fragment = viewConfig.instantiate(view.getContext());
		BusProvider.getInstance().post(new PushEvent(fragment));
	}

	/**
	 * Copies content sources from the action into the view config by type. PDF configs get all
	 * three PDF fields, copied even when they are null. HTML configs get htmlUrl if it is set,
	 * otherwise htmlSnippet, and never both.
	 */
	private void addActionExtras(IKActionConfig actionConfig, IKViewConfig viewConfig) {
		if (viewConfig instanceof IGPdfViewConfig) {
			IGPdfViewConfig pdfViewConfig = (IGPdfViewConfig) viewConfig;

			pdfViewConfig.pdfAttachmentsGroup = actionConfig.pdfAttachmentsGroup;
			pdfViewConfig.localizedPdfUrl = actionConfig.localizedPdfUrl;
			pdfViewConfig.pdfUrl = actionConfig.pdfUrl;
		} else if (viewConfig instanceof IKHtmlViewConfig) {
			if (actionConfig.htmlUrl != null) {
				((IKHtmlViewConfig) viewConfig).htmlUrl = actionConfig.htmlUrl;
			} else if (actionConfig.htmlSnippet != null) {
				((IKHtmlViewConfig) viewConfig).htmlSnippet = actionConfig.htmlSnippet;
			}
		}
	}
}
