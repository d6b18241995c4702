/*
 * Builds a list row that loads an RSS feed in the background and cycles through its item titles in
 * a TextSwitcher with slide animations. createViewIntern inflates the layout, adds two marquee
 * text views to the switcher and stores it in a ViewHolder tag. populateView stops any scroller
 * still running on the view and posts a FeedTask. FeedTask reads the feed from feedURL into the
 * shared rssItems field on a pool thread. Back on the main thread it either starts a FeedScroller
 * on the view's holder or, when no items were ever read, shows the localized title.
 */
package com.talmevo.app.interfaceKit;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.BaseViewHolder;

import de.bellavo.android.util.Log;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.List;

import nl.matshofman.saxrssreader.RssFeed;
import nl.matshofman.saxrssreader.RssItem;
import nl.matshofman.saxrssreader.RssReader;

public class IKTickerCellConfig extends IKRowConfig {

	private static int RESOURCE_ID = R.layout.cell_ticker_cell;
	public String feedURL = null;
	
	/**
	 * Holds the items from the last successful read and is shared by FeedTask and every
	 * FeedScroller of this config; it stays null until a read succeeds and is not copied by the
	 * copy constructor.
	 */
	private List<RssItem> rssItems;

	public IKTickerCellConfig() {
	}

	public IKTickerCellConfig(IKTickerCellConfig plainCellConfig) {
		super(plainCellConfig);
		feedURL = plainCellConfig.feedURL;

	}

	@Override
	public IKTickerCellConfig deepCopy() {
		return new IKTickerCellConfig(this);
	}

	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
		View convertView = inflater.inflate(RESOURCE_ID, parent, false);
		ViewHolder viewHolder = new ViewHolder();

		final TextSwitcher switcher = (TextSwitcher) convertView.findViewById(R.id.switcher);
		// Despite its name this is set as the out animation: over one second it moves the leaving
		// text upward by fifty times its own height.
		TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -50.0f);
		in.setDuration(1000);
		switcher.setOutAnimation(in);

		// Used as the in animation: the entering text starts fifty of its own heights below and
		// slides into place.
		TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 50f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		out.setDuration(1000);
		switcher.setInAnimation(out);

		// A TextSwitcher alternates between exactly two children, so both are set up the same way;
		// the marquee scrolls only while the shown view is selected, which the scroller does after
		// each change.
		TextView tv = new TextView(convertView.getContext());
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tv.setMarqueeRepeatLimit(1);
		tv.setFocusable(true);
		tv.setFocusableInTouchMode(true);
		tv.setHorizontallyScrolling(true);
		applyThemeToTextView(tv);
		switcher.addView(tv);

		TextView tv2 = new TextView(convertView.getContext());
		tv2.setSingleLine();
		tv2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tv2.setMarqueeRepeatLimit(1);
		tv2.setFocusable(true);
		tv2.setFocusableInTouchMode(true);
		tv2.setHorizontallyScrolling(true);
		applyThemeToTextView(tv2);
		switcher.addView(tv2);

		viewHolder.textSwitcher = switcher;
		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public void populateView(final View view, DKDataObject object) {
		super.populateView(view, object);

		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// A recycled view may still carry a scroller from its earlier binding; stopping it removes
		// its pending callbacks so two loops never drive the same switcher.
		if (viewHolder.feedScroller != null) {
			viewHolder.feedScroller.stop();
			viewHolder.feedScroller = null;
		}
		String text;
		
		if (object == null) {
			text = this.title;
		}
		
		// The task is started from a post on the main thread; the pool executor lets several
		// ticker rows load at once instead of queuing on AsyncTask's default serial executor.
		view.post(new Runnable() {
			
			@Override
			public void run() {
				new FeedTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
	}

	@Override
	protected ThemeObject getThemeObject(int viewId) {

		// Every child view gets the theme looked up for id -1, whatever viewId is passed.
		return super.getThemeObject(-1);
	}
	
	class FeedScroller {
		
		/**
		 * Must only be built once rssItems is non-null, since maxCount reads its size. The Handler
		 * posts to the thread that creates it, which is the main thread when created from
		 * onPostExecute, and the first title appears after 500 ms.
		 */
		public FeedScroller(ViewHolder viewHolder) {
			this.viewHolder = viewHolder;
			feedCounter = 0;
			maxCount = rssItems.size();
			if (handler == null) {
				handler = new Handler();
			}
			
			handler.postDelayed(runnable, 500);
		}

		void stop() {
			handler.removeCallbacks(runnable);
		}

		private Handler handler;
		/**
		 * Each title stays for minDelay plus delayFactor per character beyond defaultLength; a
		 * 52-character title waits 6000 + 330 * 12 = 9960 ms, and titles of 40 characters or fewer
		 * wait 6000 ms.
		 */
		private int minDelay = 6000;
		private int delayFactor = 330;
		private int defaultLength = 40;
		private int feedCounter;
		private int maxCount;
		ViewHolder viewHolder;

		private Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				// Wraps back to the first item after the last; maxCount is fixed when the scroller
				// is built.
				if ( maxCount <= feedCounter )
					feedCounter = 0;
				
				int postFactor = 0;

				String text = null;
				// With an empty list nothing is shown, but the loop keeps reposting every 6000 ms.
				if (rssItems.size() != 0) {
					text = rssItems.get(feedCounter).getTitle();
				}
				if (text != null) {

					if (text.length() - defaultLength > 0) {
						postFactor = text.length() - defaultLength;
					}

					viewHolder.textSwitcher.setText(text);
					viewHolder.textSwitcher.setSelected(true);
		        }

				feedCounter++;

				// Reposting itself keeps the loop running until stop() removes the pending
				// callback.
				handler.postDelayed(this, minDelay + delayFactor * postFactor);
			}
		};
	};

	private static class ViewHolder extends BaseViewHolder {
		TextSwitcher textSwitcher;
		FeedScroller feedScroller;
	}
	
	class FeedTask extends AsyncTask<Void, Void, String> {
		
		/**
		 * The weak reference keeps a pending task from holding a discarded row view; onPostExecute
		 * returns early once the view is gone.
		 */
		WeakReference<View> view;
		
		public FeedTask(View view) {
			this.view = new WeakReference<View>(view);
		}

		@Override
		protected String doInBackground(Void... params) {
			init();
			try {
				// Any failure, such as a null or malformed URL or a network or parse error, is
				// logged and leaves rssItems unchanged, so items from an earlier successful read
				// stay in use.
				RssFeed feed = RssReader.read(new URL(feedURL));
				rssItems = feed.getRssItems();

			} catch (Exception e) { Log.e(e); }
			
			// The result is unused; the items reach the main thread through the rssItems field.
			return null;
		}
		
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			View v = view.get();
			if (v == null) {
				return;
			}
			if (rssItems != null) {
				ViewHolder holder = (ViewHolder) v.getTag();
				// The old scroller is stopped before it is replaced, so only one loop posts to
				// this holder.
				if (holder.feedScroller != null) {
					holder.feedScroller.stop();
				}
				holder.feedScroller = new FeedScroller(holder);
			} else {
				// The fallback text is the title passed through LanguageManager; with no title the
				// switcher is left as it was.
				if (title != null) {
					String text = LanguageManager.getInstance().getString(title);
					((ViewHolder) v.getTag()).textSwitcher.setText(text);
				}
			}
		}
	}

}
