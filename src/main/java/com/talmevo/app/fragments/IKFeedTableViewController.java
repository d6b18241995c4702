/*
 * Shows an RSS feed as a scrolling list and opens the tapped entry in a detail screen. onCreate
 * reads the config from the arguments. onCreateView then resolves the feed address and starts
 * FeedTask. FeedTask parses the feed off the main thread into rssItems and attaches the shared
 * adapter when done. The adapter builds each row from rssItems, stripping inline images from the
 * title and text and picking a thumbnail with getImageUrl. onListItemClick chooses a PDF viewer or
 * a text detail fragment and pushes it through the event bus.
 */
package com.talmevo.app.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.fragments.base.IGList;
import com.talmevo.app.fragments.webview.WebViewFragment;
import com.talmevo.app.interfaceKit.IKFeedTableViewConfig;
import com.talmevo.app.interfaceKit.IKHtmlViewConfig;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.TypefaceSpan;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.bellavo.android.util.Log;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.matshofman.saxrssreader.RssFeed;
import nl.matshofman.saxrssreader.RssItem;
import nl.matshofman.saxrssreader.RssReader;

public class IKFeedTableViewController extends IGList {

    /**
     * Starts empty and is overwritten in onCreateView before FeedTask reads it.
     */
    private String feedUrl = "";

    /**
     * Filled by FeedTask on a background thread and read by the adapter on the main thread; stays
     * null until the first successful parse.
     */
    private List<RssItem> rssItems;

    private IKFeedTableViewConfig config;

    /**
     * Single adapter instance reused across reloads, so onPostExecute only needs to attach it once
     * and then notify it.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rssItems.size();
        }

        @Override
        public Object getItem(int position) {
            return rssItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onListItemClick looks the item up by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled by the ListView, so the layout is inflated only when no old row is
            // handed in.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.cell_feed_item, null);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);

            RssItem currentRssItem = rssItems.get(position);
            Date date = currentRssItem.getPubDate();
            // Two-digit day, month and year followed by 24-hour time, formatted with German locale
            // rules.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.GERMANY);
            String title = currentRssItem.getTitle();
            String mainText = currentRssItem.getDescription();

            String imageUrl = getImageUrl(currentRssItem);

            // An enclosure ending in "pdf" gets no thumbnail at all; a click on it opens the PDF
            // viewer instead.
            Boolean isPdf = imageUrl.endsWith("pdf");

            TextView pubDate = (TextView) convertView.findViewById(R.id.pubDate);
            TextView titleText = (TextView) convertView.findViewById(R.id.title);
            TextView description = (TextView) convertView.findViewById(R.id.description);

            if (date != null)
                pubDate.setText(df.format(date));
            else
                pubDate.setVisibility(View.GONE);
            // Runs the HTML through removeImageSpanObjects so embedded pictures do not show up as
            // placeholder glyphs inside the cell text.
            titleText.setText(removeImageSpanObjects(title));
            titleText.setMaxLines(titleLines);
            description.setText(removeImageSpanObjects(mainText));
            description.setMaxLines(subtitleLines);



            TKThemeManager.applyThemeFeedListItemTextView(pubDate);
            TKThemeManager.applyThemeFeedListItemTextView(titleText);
            TKThemeManager.applyThemeFeedListItemTextView(description);

            // Theme sizes are strings; an empty value keeps the layout's size, otherwise it is
            // parsed as a float and applied in scaled pixels.
            String fontSizeMedium = Configurator.getInstance().getThemeStringValueForKey("font_size_medium");
            if (fontSizeMedium.length() != 0) {
                Float mediumTextSize = Float.valueOf(Float.parseFloat(fontSizeMedium));
                titleText.setTextSize(mediumTextSize);
            }


            String fontSizeSmall = Configurator.getInstance().getThemeStringValueForKey("font_size_tiny");
            if (fontSizeSmall.length() != 0) {
                Float smallTextSize = Float.valueOf(Float.parseFloat(fontSizeSmall));
                description.setTextSize(smallTextSize);
            }


            // Three cases: a usable image address loads it over the placeholder, a missing address
            // keeps only the placeholder, and a PDF hides the image view.
            if (imageView != null
                    && !TextUtils.isEmpty(imageUrl)
                    && !isPdf) {
                // Placeholder bitmaps are loaded lazily once and then shared by every row.
                if (bitmapDefault == null)
                    bitmapDefault = FileUtil.getResolutionResolvedBitmap("PlaceholderAttachment.png");
                if (bitmapNoProduct == null)
                    bitmapNoProduct = FileUtil.getResolutionResolvedBitmap("PlaceholderAttachment.png");

                if (size == null) {
                    WindowManager windowManager = (WindowManager) imageView.getContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    size = new Point();
                    display.getSize(size);
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

                imageView.setAdjustViewBounds(true);

                // Sets the placeholder first so a recycled row never briefly shows the previous
                // row's picture while ImageLoader fetches the new one.
                imageView.setImageBitmap(bitmapDefault);
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageUrl, imageView);
            } else if(imageView != null && !isPdf) {
                if (bitmapDefault == null)
                    bitmapDefault = FileUtil.getResolutionResolvedBitmap("PlaceholderAttachment.png");
                if (bitmapNoProduct == null)
                    bitmapNoProduct = FileUtil.getResolutionResolvedBitmap("PlaceholderAttachment.png");

                if (size == null) {
                    WindowManager windowManager = (WindowManager) imageView.getContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    size = new Point();
                    display.getSize(size);
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

                imageView.setAdjustViewBounds(true);

                imageView.setImageBitmap(bitmapDefault);
                imageView.setVisibility(View.VISIBLE);

            } else {
                imageView.setVisibility(View.GONE);
            }

            ImageView navigationCellDisclosureIndicator = (ImageView) convertView.findViewById(R.id.navigationCellDisclosureIndicator);
            if (navigationCellDisclosureIndicator != null) {
                navigationCellDisclosureIndicator.setImageBitmap(AssetHolder.getDisclosureIndicator());
            }

            return convertView;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its config and parsed items, across configuration changes
        // instead of rebuilding it.
        setRetainInstance(true);
        config = (IKFeedTableViewConfig) getArguments().getParcelable("config");

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // The row is located by position because getItemId gives no usable id.
        RssItem rssItem = (RssItem) l.getItemAtPosition(position);

        WebViewFragment newFragment;
        Bundle newBundle = new Bundle();
        String pdfUrl = rssItem.getEnclosure();
        // Only an enclosure ending exactly in ".pdf" takes this branch; the local config here
        // hides the field, which is why the else branch writes this.config.
        if (pdfUrl != null && pdfUrl.endsWith(".pdf")) {
            newFragment = new HTMLViewController();
            IKHtmlViewConfig config = new IKHtmlViewConfig();
            config.htmlUrl = rssItem.getEnclosure();
            newBundle.putParcelable("config", config);
        } else {
            newFragment = new FeedDetails();
            // Prefers the full content element and falls back to the description when content is
            // null or empty.
            String mainText = rssItem.getContent();
            if (mainText == null || mainText.isEmpty()) {
                mainText = rssItem.getDescription();
            }
            String link = rssItem.getLink();
            newBundle.putString("content", mainText);
            if (this.config.showsRssLink)
                newBundle.putString("link", link);
        }

        // Both branches produce a WebViewFragment subclass, so one arguments bundle and one
        // PushEvent serve either case.
        newFragment.setArguments(newBundle);

        PushEvent pushEvent = new PushEvent(newFragment);
        BusProvider.getInstance().post(pushEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a data object the configured feedURL is resolved through getValueForMethod;
        // otherwise it is used as the address directly.
        if (config.internDataObject != null) {
            feedUrl = config.internDataObject.getValueForMethod(config.feedURL);
        } else {
            feedUrl = config.feedURL;
        }
        feedUrl = feedUrl.replace("feed:", "https:");
        // Runs every time the view is created, so returning to this screen reloads the feed.
        new FeedTask().execute();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Uses the enclosure when present. Otherwise it scans content, or description if content is
     * empty, for img tags and returns "" when none is found.
     */
    public String getImageUrl(RssItem rssItem) {
        String imageUrl = rssItem.getEnclosure();
        if (imageUrl == null) {
            imageUrl = "";
            String content = rssItem.getContent();
            String description = rssItem.getDescription();
            if (content != null && content.length() > 0) {
                description = content;
            }
            if (description != null && description.length() > 0) {
                // The loop keeps overwriting imageUrl, and the greedy leading .* prefers the later
                // tag on a line, so the last match wins: `<img src="a.jpg"><img src="b.jpg">`
                // yields "b.jpg".
                Pattern p = Pattern.compile(".*<img[^>]*src=\\\"([^\\\"]*)", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(description);
                while (m.find()) {
                    imageUrl = m.group(1);
                }
            }
        }

        return imageUrl;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TKThemeManager.applyThemeToList(getListView());
    }

    /**
     * Html.fromHtml turns each img tag into an ImageSpan over a placeholder character. Replacing
     * that span's range with "" deletes the placeholder, leaving only text. Null input is treated
     * as "".
     */
    public static Spanned removeImageSpanObjects(String content) {
        final SpannableStringBuilder htmlSpannable = (SpannableStringBuilder) Html.fromHtml(content == null ? "" : content.trim());
        Object[] spans = htmlSpannable.getSpans(0, htmlSpannable.length(), Object.class);
        for (int i = 0; i < spans.length; i++) {
            if (spans[i] instanceof ImageSpan) {
                ImageSpan span = (ImageSpan) spans[i];
                htmlSpannable.replace(htmlSpannable.getSpanStart(span), htmlSpannable.getSpanEnd(span), "");
            }
        }
        return htmlSpannable;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title key is translated and, if the theme names a bar font, wrapped in a
        // TypefaceSpan loading that name plus ".otf" over its whole length.
        SpannableString s = new SpannableString(LanguageManager.getInstance().getString(config.title));

        String fontFamily = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
        if (fontFamily != null) {
            s.setSpan(new TypefaceSpan(getActivity().getApplicationContext(), fontFamily + ".otf"), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        final AppKitActivity activity = (AppKitActivity) getActivity();
        activity.getSupportActionBar().setTitle(s);
    }

    /**
     * Network and parsing run in doInBackground; UI changes happen only in onPostExecute, which
     * runs on the main thread.
     */
    private class FeedTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                RssFeed rssFeed = RssReader.read(new URL(feedUrl));
                rssItems = rssFeed.getRssItems();
            } catch (Exception e) {
                // A failed read or parse is only logged, and rssItems keeps its previous value.
                Log.e(e);
            }
            // Always returns null, so onPostExecute receives a null error.
            return null;
        }

        @Override
        protected void onPostExecute(String error) {
            super.onPostExecute(error);

            //Set the Adapter
            if (rssItems != null) {
                // Attaches the adapter only on the first successful load; later loads just notify
                // it to redraw with the new list.
                if (getListAdapter() == null) IKFeedTableViewController.this.setListAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else if (error != null) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }

        }
    }

    private Bitmap bitmapDefault;
    private Bitmap bitmapNoProduct;
    /**
     * Row text limits: titles are cut to 2 lines and descriptions to 4.
     */
    private int titleLines = 2;
    private int subtitleLines = 4;
    private Point size;

    @Override
    public IKFeedTableViewConfig getConfig() {
        return config;
    }
}
