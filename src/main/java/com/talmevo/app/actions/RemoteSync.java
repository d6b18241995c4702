/*
 * Triggers a favorites sync with a small progress spinner on the clicked view. If the view is a
 * LinearLayout, a spinner is added once and removed when the syncer's handler callback fires. The
 * view's context is passed as the authentication UI only when it implements
 * DataApiClient.AuthenticationUI.
 */
package com.talmevo.app.actions;

import android.animation.LayoutTransition;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talmevo.app.App;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DataApiClient;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.app.util.Helper;

public class RemoteSync extends IAction {
	/**
	 * One static id shared by every instance lets findViewById find a spinner added by an earlier
	 * call, so repeated clicks do not stack spinners.
	 */
	private static int progressId = View.generateViewId();

	/**
	 * Returns null for a non-LinearLayout view; otherwise returns the existing spinner or builds
	 * one that is vertically centred with a 10 dp end margin.
	 */
	private ProgressBar setupProgressBar(LinearLayout finalLayout) {
		ProgressBar progressBar = null;

		if (finalLayout != null) {
			progressBar = (ProgressBar) finalLayout.findViewById(progressId);

			if (progressBar == null) {
				progressBar = new ProgressBar(finalLayout.getContext(), null, android.R.attr.progressBarStyleSmall);
				progressBar.setId(progressId);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				layoutParams.setMarginEnd(Helper.dipToPx(10));
				progressBar.setLayoutParams(layoutParams);
				// The LayoutTransition animates the spinner's appearance and its later removal.
				finalLayout.setLayoutTransition(new LayoutTransition());
				finalLayout.addView(progressBar);
			}
		}

		return progressBar;
	}

	private void terminateProgressBar(LinearLayout finalLayout, ProgressBar progressBar) {
		if (finalLayout != null && progressBar != null) {
			finalLayout.removeView(progressBar);
		}
	}

	@Override
	public void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, final DKDataArray dataArray) {
		final LinearLayout finalLayout = (view instanceof LinearLayout) ? (LinearLayout) view : null;
		final ProgressBar progressBar = setupProgressBar(finalLayout);

		// The Handler is created on the calling thread's looper, so the completion callback runs
		// there and can touch views when called from the UI thread.
		App.favoritesSyncer.execute(((view.getContext() instanceof DataApiClient.AuthenticationUI) ? (DataApiClient.AuthenticationUI) view.getContext() : null), true, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				TextUtils.isEmpty((String) msg.obj);

				// Removing the spinner happens whenever the syncer sends a message, so the spinner
				// is removed whatever the message carries.
				terminateProgressBar(finalLayout, progressBar);

				return false;
			}
		}));
	}
}
