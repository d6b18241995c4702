/*
 * Routes the link string set through setLink to a matching handler, by trying patterns in a fixed
 * order: email, phone, web URL, then "/p/" permalink. Any link that matches none of these and does
 * not start with "/v/" is HTML-decoded and opened as a maps search. Each handler starts an
 * activity from the view's context. The data object and array are not read.
 */
package com.talmevo.app.actions;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Patterns;
import android.view.View;

import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;

import de.bellavo.android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;

public class HandleLink extends IAction {
	@Override
	public void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, final DKDataArray dataArray) {
		// The link comes from the inherited field, so setLink must be called before process, or
		// nothing happens.
		if (link == null) {
			return;
		}

		if (isEmail(link)) {
			sendMail(view, link);
		} else if (isPhone(link)) {
			// A checkFax value of "F" suppresses dialing, so a phone-pattern link in a fax field
			// is dropped; checkFax must be non-null here.
			if (actionConfig.checkFax.equals("F")) {
				return;
			}

			callPhone(view, link);
		} else if (isUrl(link)) {
			openBrowser(view, link);
		} else if (isPermalink(link)) {
			((AppKitActivity) view.getContext()).showPermalink(link);
		} else if (!isViewLink(link)) {
			// Links may carry HTML entities; decoding turns "&amp;" into "&" before the text
			// becomes the maps query.
			openAddressInBrowser(view, Html.fromHtml(link).toString());
		}
	}

	public boolean isEmail(String link) {
		Matcher m = Patterns.EMAIL_ADDRESS.matcher(link);
		return m.matches();
	}

	public boolean isPhone(String link) {
		Matcher m = Patterns.PHONE.matcher(link);
		return m.matches();
	}

	public boolean isUrl(String link) {
		Matcher m = Patterns.WEB_URL.matcher(link);
		return m.matches();
	}

	public boolean isPermalink(String link) {
		return link.startsWith("/p/");
	}

	public boolean isViewLink(String link) {
		return link.startsWith("/v/");
	}

	private void sendMail(View view, String link) {

		try {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
			emailIntent.setType("text/plain");
			emailIntent.setData(Uri.parse("mailto:" + URLEncoder.encode(link, "UTF-8")));

			view.getContext().startActivity(emailIntent);
		} catch (UnsupportedEncodingException e) {
			Log.e(e);
		}
	}

	private void openBrowser(View view, String link) {
		if (!link.startsWith("http")) {
			link = "http://" + link;
		}

		final Intent viewIntent = new Intent("android.intent.action.VIEW");
		viewIntent.setData(Uri.parse(link));
		view.getContext().startActivity(viewIntent);
	}

	private void openAddressInBrowser(View view, String link) {
		// The address is appended to a maps search URL as the q parameter without URL encoding.
		link = "https://maps.google.de/maps?q=" + link;

		Intent viewIntent = new Intent("android.intent.action.VIEW");
		viewIntent.setData(Uri.parse(link));

		view.getContext().startActivity(viewIntent);
	}

	private void callPhone(View view, String linkPhone) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + linkPhone));
		view.getContext().startActivity(intent);
	}
}
