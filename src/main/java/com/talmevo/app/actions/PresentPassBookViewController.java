/*
 * Presents a ticket: if it has a QR URL the guide activity shows it as a passbook; otherwise, if
 * it has a PDF URL, the app's shared "PdfView" view config gets that URL and a fragment built from
 * it is pushed.
 */
package com.talmevo.app.actions;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.talmevo.app.App;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IGPdfViewConfig;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.models.Ticket;

/**
 * Shows the passbook of a ticket with a QR url, otherwise pushes the ticket's PDF view.
 */
public class PresentPassBookViewController extends IAction {
	@Override
	public void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, final DKDataArray dataArray) {
		// Only an object whose class is exactly Ticket is handled; any other object, null
		// included, does nothing.
		if (dataObject != null && dataObject.getClass() == Ticket.class) {
			Ticket ticket = (Ticket) dataObject;

			// The QR URL takes precedence, so a ticket with both URLs never opens its PDF; a
			// ticket with neither shows nothing.
			if (!TextUtils.isEmpty(ticket.getQr_url())) {
				((ShowGuideActivity) view.getContext()).showPassbook(dataObject);
			} else if (!TextUtils.isEmpty(ticket.getPdf_url())) {
				// The view config comes from the Application, so setting pdfUrl changes that
				// shared config for later use too, and must happen before instantiate.
				IGPdfViewConfig pdfViewConfig = ((IGPdfViewConfig) ((App) ((ShowGuideActivity) view.getContext()).getApplication()).getViewConfig("PdfView"));
				pdfViewConfig.pdfUrl = ticket.getPdf_url();

				Fragment fragment = pdfViewConfig.instantiate(view.getContext());

				BusProvider.getInstance().post(new PushEvent(fragment));
			}
		}
	}
}
