/*
 * Configures a row holding a horizontally scrolling carousel. createViewIntern inflates the row,
 * sizes the HorizontalListView to the row height and hands it this config. populateView shows a
 * progress bar and posts an InitTask that runs init() on a background thread; on the main thread
 * it then detaches the row when there is nothing to show, attaches the adapter and reveals the
 * carousel. Items come from dataArray as DKDataObjects drawn with itemPrototype or, when dataArray
 * is null, from image attachments of internDataObject. Tapping a data object runs processAction,
 * and tapping an attachment pushes a ZoomViewFragment through the bus.
 */
package com.talmevo.app.interfaceKit;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.fragments.ZoomViewFragment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;
import com.talmevo.app.widget.HorizontalListView;
import com.talmevo.app.widget.SeparatorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IKCarouselCellConfig extends IKRowConfig {
    private static int RESOURCE_ID = R.layout.cell_pagination_cell;

    /**
     * Describes the layout and content of every carousel item; getView and
     * applyThemeToCarrouselItem read it without a null check.
     */
    public ItemPrototype itemPrototype = null;
    /**
     * These paging options are only copied in this file; the whole config reaches the
     * HorizontalListView through setConfig.
     */
    public float numberOfPages = 3.5f;
    public boolean pageControlEnabled = false;
    public boolean pagingEnabled = true;
    public boolean repeatPages = true;
    public int advancePagesInterval = 15;
    public boolean autoAdvance = true;
    /**
     * When true, applyThemeToCarrouselItem uses a white item background instead of the theme
     * color.
     */
    public boolean isWhite = false;
    public float pageWidth = 0;

    public IKCarouselCellConfig() {

    }

    /**
     * The prototype is deep-copied so that the copy and the source do not share it; a null
     * prototype stays null.
     */
    protected IKCarouselCellConfig(IKCarouselCellConfig source) {
        super(source);
        if (source.itemPrototype != null) {
            itemPrototype = source.itemPrototype.deepCopy();
        }
        numberOfPages = source.numberOfPages;
        pageControlEnabled = source.pageControlEnabled;
        pagingEnabled = source.pagingEnabled;
        repeatPages = source.repeatPages;
        advancePagesInterval = source.advancePagesInterval;
        autoAdvance = source.autoAdvance;
        isWhite = source.isWhite;
        pageWidth = source.pageWidth;
    }

    @Override
    public IKCarouselCellConfig deepCopy() {
        IKCarouselCellConfig returnValue = new IKCarouselCellConfig(this);
        return returnValue;
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        View returnValue = inflater.inflate(RESOURCE_ID, parent, false);

        ViewHolder viewHolder = new ViewHolder();

        HorizontalListView carrousel = (HorizontalListView) returnValue.findViewById(R.id.carrousel);
        // Set only when the item prototype has a youtube setting.
        carrousel.internalTouchHandling = this.itemPrototype != null && this.itemPrototype.youtube != null;
        viewHolder.carrousel = carrousel;
        viewHolder.progressBar = (ProgressBar) returnValue.findViewById(R.id.progressBar);

        returnValue.setTag(viewHolder);

        // The cast requires the carousel's parent in the layout to be a FrameLayout; the row
        // height is converted from dp to pixels.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) carrousel.getLayoutParams();
        params.height = Helper.dipToPx(height);
        carrousel.setLayoutParams(params);
        carrousel.setConfig(this);

        return returnValue;
    }

    @Override
    public void populateView(View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Show the progress bar and hide the carousel until InitTask has finished loading.
        setCarouselShow(viewHolder, false);

        final View fview = view;
        // Posting delays the start until the view's current message has run; the thread pool
        // executor lets this task run in parallel with other AsyncTasks instead of queuing on the
        // serial default.
        view.post(new Runnable() {
            @Override
            public void run() {
                new InitTask(fview).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * true hides the progress bar and shows the carousel; false shows the progress bar and makes
     * the carousel INVISIBLE, so it keeps its space in the layout.
     */
    private void setCarouselShow(ViewHolder viewHolder, boolean val) {
        int progressBarShow = val ? View.GONE : View.VISIBLE;
        int carouselHide = val ? View.VISIBLE : View.INVISIBLE;
        viewHolder.progressBar.setVisibility(progressBarShow);
        viewHolder.carrousel.setVisibility(carouselHide);
    }

    /**
     * Hides the row and removes neighbouring siblings from its parent: a TextView just before it
     * when the row's index is above 1, and a SeparatorView just after it. The parent must be a
     * ViewGroup.
     */
    private void removeSelf(View view) {
        if (view == null) return;

        view.setVisibility(View.GONE);
        ViewGroup v = (ViewGroup) view.getParent();

        int index = v.indexOfChild(view);

        if (index > 1) {
            View shouldBeTitle = v.getChildAt(index - 1);
            if (shouldBeTitle instanceof TextView) {
                // NOTE: this should be title view
                v.removeView(shouldBeTitle);
            }
        }
        if (v.getChildCount() > index + 1) {
            View shouldBeTitle = v.getChildAt(index + 1);
            if (shouldBeTitle instanceof SeparatorView) {
                v.removeView(shouldBeTitle);
            }
        }
    }

    class InitTask extends AsyncTask<Void, Void, Void> {
        /**
         * A weak reference keeps a pending task from holding the row view; get() returns null once
         * the view is gone.
         */
        WeakReference<View> view;

        public InitTask(View _view) {
            view = new WeakReference<View>(_view);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // init() runs here, off the main thread.
            init();
            return null;
        }

        @Override
        protected void onPostExecute(Void dummy) {
            // Both sources are empty, so the row is hidden and detached, but the adapter is still
            // attached below if the view is alive.
            if (attachments().size() == 0 &&
                    (dataArray == null || dataArray.size() == 0)) {
                removeSelf(view.get());
            }

            if (view.get() != null) {
                ViewHolder viewHolder = (ViewHolder) view.get().getTag();
                initAdapter(viewHolder);

                setCarouselShow(viewHolder, true);
            }
        }

    }

    private boolean displaysAttachments() {
        // Attachments are shown only when there is no dataArray and both the group and
        // internDataObject are set.
        return dataArray == null && imageAttachmentsGroup != null && internDataObject != null;
    }

    private List attachments() {
        // In any other case an empty list is returned, so callers get a list to size.
        List returnValue = new ArrayList<IGAttachment>();
        if (displaysAttachments()) {
            returnValue = internDataObject.attachmentsOfGroup(imageAttachmentsGroup);
        }

        return returnValue;
    }

    /**
     * Calls init() on the calling thread; the row is enabled only when the enabled flag is set and
     * the chosen source has items.
     */
    @Override
    public boolean isEnabled() {
        boolean returnValue;
        returnValue = enabled;
        init();
        if (dataArray != null) {
            returnValue = returnValue && dataArray.size() > 0;
        } else {
            returnValue = returnValue && attachments().size() > 0;
        }
        return returnValue;
    }

    private void initAdapter(final ViewHolder viewHolder) {
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The source is chosen again on each call, and attachments() builds its list anew
                // each time.
                return displaysAttachments() ? attachments().size() : dataArray.size();
            }

            @Override
            public Object getItem(int i) {
                // Wraps any index into range, e.g. with 4 items, 9 becomes 5 and then 1, and -1
                // becomes 3.
                while (i >= getCount()) {
                    i -= getCount();
                }
                while (i < 0) {
                    i += getCount();
                }
                return displaysAttachments() ? attachments().get(i) : dataArray.get(i);
            }

            @Override
            public long getItemId(int position) {
                // The unwrapped position is the id.
                return position;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ViewHolderHorizontalListViewItems viewHolder = null;
                // Item views are inflated and themed only when no recycled view is given; recycled
                // views reuse the holder in their tag.
                if (view == null) {

                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_horizontal, null);
                    applyThemeToCarrouselItem(view);


                    viewHolder = new ViewHolderHorizontalListViewItems();

                    // roundImageMask picks the round-masked image view instead of the plain one.
                    viewHolder.imageView = (ImageView) view.findViewById(itemPrototype.roundImageMask ? R.id.image_round : R.id.image);
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    // Example: height 100, margin 5 and padding 10 give a square image of 100 - 10
                    // - 20 = 70 dp, converted to pixels.
                    int imageSize = Helper.dipToPx(height - itemPrototype.margin * 2 - itemPrototype.padding * 2);
                    ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
                    params.height = imageSize;
                    params.width = imageSize;
                    viewHolder.imageView.setLayoutParams(params);
                    viewHolder.title = (TextView) view.findViewById(R.id.title);
                    applyThemeToCarouselTextViewItems(viewHolder.title);

                    viewHolder.subtitle = (TextView) view.findViewById(R.id.subtitle);
                    applyThemeToCarouselTextViewItems(viewHolder.subtitle);
                    viewHolder.top = (TextView) view.findViewById(R.id.top);
                    applyThemeToCarouselTextViewItems(viewHolder.top);

                    viewHolder.subtitle2 = (TextView) view.findViewById(R.id.subtitle2);
                    applyThemeToCarouselTextViewItems(viewHolder.subtitle2);
                    if (itemPrototype.isYoutubeEnabled()) {
                        WebView youTubePlayerView = new WebView(view.getContext());
                        youTubePlayerView.getSettings().setJavaScriptEnabled(true);
                        // Consuming ACTION_MOVE keeps drag events from the WebView, while taps and
                        // other actions still reach it.
                        youTubePlayerView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                                    return true;
                                } else return false;
                            }
                        });
                        youTubePlayerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        // The item root must be a LinearLayout; its children are replaced by the
                        // player, so the text and image views stay referenced but detached.
                        LinearLayout linearLayout = (LinearLayout) view;
                        linearLayout.removeAllViews();
                        linearLayout.addView(youTubePlayerView);
                        viewHolder.youtubeView = youTubePlayerView;
                    }


                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolderHorizontalListViewItems) view.getTag();
                }

                // getItem wraps i, so positions past the count repeat the items.
                Object item = getItem(i);
                if (item instanceof DKDataObject) {
                    DKDataObject dataObject = (DKDataObject) item;

                    setAsText(viewHolder.title, itemPrototype.title, dataObject);
                    setAsText(viewHolder.subtitle, itemPrototype.subtitle, dataObject);
                    setAsText(viewHolder.subtitle2, itemPrototype.subtitle2, dataObject);
                    setAsText(viewHolder.top, itemPrototype.top, dataObject);

                    // The image sources are checked in this order: fixed URL, bundled image name,
                    // then attachment group. Each one that is non-empty sets the image.
                    if (itemPrototype.imageUrl != null && !itemPrototype.imageUrl.isEmpty()) {
                        viewHolder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
                        ImageLoader.getInstance().displayImage(itemPrototype.imageUrl, viewHolder.imageView);
                    }

                    if (itemPrototype.imageName != null && !itemPrototype.imageName.isEmpty()) {
                        viewHolder.imageView.setImageBitmap(FileUtil.getResolutionResolvedBitmap(itemPrototype.imageName));
                    }

                    if (itemPrototype.imageAttachmentsGroup != null && !itemPrototype.imageAttachmentsGroup.isEmpty()) {
                        viewHolder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
                        List<IGAttachment> attachments = dataObject.attachmentsOfGroup(itemPrototype.imageAttachmentsGroup);

                        if (attachments != null && !attachments.isEmpty()) {
                            // Only the first attachment of the group is displayed.
                            IGAttachment attachment = attachments.get(0);
                            if (attachment != null) {
                                ImageLoader.getInstance().displayImage(attachment.url(), viewHolder.imageView);
                            }
                        }
                    }
                    if (itemPrototype.isYoutubeEnabled() && viewHolder.youtubeView != null) {
                        // The prototype builds the player HTML for this data object, loaded with
                        // an empty base URL.
                        viewHolder.youtubeView.loadDataWithBaseURL("", itemPrototype.getYoutubrHtmlString(dataObject), "text/html", "UTF-8", "");

                    }

                } else if (item instanceof IGAttachment) {
                    // Attachment items set only the image; the text views are not touched.
                    IGAttachment attachment = (IGAttachment) item;
                    viewHolder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
                    ImageLoader.getInstance().displayImage(attachment.url(), viewHolder.imageView);
                }
                return view;
            }
        };

        viewHolder.carrousel.setAdapter(adapter);

        viewHolder.carrousel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter's getItem wraps the position, as in getView.
                Object item = adapterView.getAdapter().getItem(position);
                if (item instanceof DKDataObject) {
                    DKDataObject dataObject = (DKDataObject) item;
                    processAction(view, dataObject);
                } else if (item instanceof IGAttachment) {
                    // The zoom view gets every current attachment and starts at the tapped
                    // position; posting a PushEvent on the bus leaves displaying it to the bus
                    // subscribers.
                    ZoomViewFragment fragment = (ZoomViewFragment) Fragment.instantiate(view.getContext(), ZoomViewFragment.class.getName());
                    fragment.setAttachments(attachments());
                    fragment.setStartIndex(position);
                    BusProvider.getInstance().post(new PushEvent(fragment));
                }
            }
        });
    }

    /**
     * Holds the views of one carousel item; youtubeView is set only when youtube is enabled.
     */
    static class ViewHolderHorizontalListViewItems {
        ImageView imageView;
        TextView title;
        TextView subtitle;
        TextView subtitle2;
        TextView top;
        WebView youtubeView;
    }

    private static class ViewHolder extends BaseViewHolder {
        public HorizontalListView carrousel;
        public ProgressBar progressBar;
    }


    /**
     * Sets left, top and bottom margins but no right margin on the item wrapper, so spacing
     * between items comes from the left margin. The wrapper height is the row height minus both
     * margins, e.g. 100 - 2 × 5 = 90 dp.
     */
    public void applyThemeToCarrouselItem(View view) {

        int margin = Helper.dipToPx(itemPrototype.margin);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.listItemHorizontalWrapper);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.bottomMargin = margin;
        layoutParams.topMargin = margin;

        layoutParams.height = Helper.dipToPx(height - itemPrototype.margin * 2);


        linearLayout.setLayoutParams(layoutParams);

        String backgroundColor = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_background");
        if (isWhite) {
            backgroundColor = "#FFFFFFFF";
        }
        // An empty theme color leaves the background unchanged; with isWhite the white color is
        // always applied.
        if (backgroundColor.length() != 0) {

            linearLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(backgroundColor)));

        }

        int padding = Helper.dipToPx(itemPrototype.padding);

        linearLayout.setPadding(padding, padding, padding, padding);


        ImageView image = (ImageView) view.findViewById(R.id.image);

        LinearLayout.LayoutParams paramsImage = (LinearLayout.LayoutParams) image.getLayoutParams();
        if (itemPrototype.isImageEnabled() && itemPrototype.isTextEnabled()) {
            // When the item shows both an image and text, the image gets a right margin equal to
            // the padding to separate it from the text.
            paramsImage.rightMargin = padding;
        }

        image.setLayoutParams(paramsImage);
    }


    /**
     * Starts from the navigation button theme values, then overrides the font size and family by
     * the view's id: title, subtitle and top use their own carousel keys, and subtitle2 takes the
     * top font size with its own family. Text color is always the carousel text color; the pressed
     * color is the navigation button's selected color. Empty theme strings leave the matching
     * attribute unset.
     */
    private void applyThemeToCarouselTextViewItems(TextView quantity) {


        String textColor = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_text");
        String textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
        String fontSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");

        float fontSize = 0;
        // Example: "14" gives 14f, while an empty string keeps 0 so no size is set; a non-numeric
        // value makes Float.parseFloat throw NumberFormatException.
        if (fontSizeString.length() != 0) {
            fontSize = Float.parseFloat(fontSizeString);
        }

        String fontFamily = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_family");

        if (quantity.getId() == R.id.subtitle2) {
            textColor = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_text");

            String fontSizeString1 = Configurator.getInstance().getThemeStringValueForKey("carousel_top_font_size");
            if (fontSizeString1.length() != 0) {
                fontSize = Float.parseFloat(fontSizeString1);
            }
            fontFamily = Configurator.getInstance().getThemeStringValueForKey("carousel_subtitle2_font_family");


        }

        if (quantity.getId() == R.id.title) {
            textColor = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_text");

            String fontSizeString1 = Configurator.getInstance().getThemeStringValueForKey("carousel_title_font_size");
            if (fontSizeString1.length() != 0) {
                fontSize = Float.parseFloat(fontSizeString1);
            }
            fontFamily = Configurator.getInstance().getThemeStringValueForKey("carousel_title_font_family");

        }
        if (quantity.getId() == R.id.subtitle) {
            textColor = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_text");

            String fontSizeString1 = Configurator.getInstance().getThemeStringValueForKey("carousel_subtitle_font_size");
            if (fontSizeString1.length() != 0) {
                fontSize = Float.parseFloat(fontSizeString1);
            }
            fontFamily = Configurator.getInstance().getThemeStringValueForKey("carousel_subtitle_font_family");

        }
        if (quantity.getId() == R.id.top) {
            textColor = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_text");

            String fontSizeString1 = Configurator.getInstance().getThemeStringValueForKey("carousel_top_font_size");
            if (fontSizeString1.length() != 0) {
                fontSize = Float.parseFloat(fontSizeString1);
            }
            fontFamily = Configurator.getInstance().getThemeStringValueForKey("carousel_top_font_family");

        }


        ColorStateList colorStateList = null;

        // Built only when both colors are present; the pressed entry comes first because
        // ColorStateList uses the first state set that matches, and the empty set matches every
        // state.
        if (textColor.length() != 0 && textColorSelected.length() != 0) {

            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed}, // pressed
                    new int[]{} // default
            };

            int[] colors = new int[]{
                    Color.parseColor(textColorSelected),
                    Color.parseColor(textColor)
            };

            colorStateList = new ColorStateList(states, colors);
        }
        // This will be null if nothing was applied.
        if (colorStateList != null) {
            quantity.setTextColor(colorStateList);
        }

        if (fontSize > 0) {
            // TextView.setTextSize(float) treats the value as scaled pixels (sp).
            quantity.setTextSize(fontSize);

        }

        if (fontFamily.length() != 0) {
            // The typeface is applied only when the theme manager returns one for the family name.
            Typeface myTypeface = TKThemeManager.getInstance().getTypeface(fontFamily, quantity.getContext());
            if (myTypeface != null) {
                quantity.setTypeface(myTypeface);
            }
        }
    }
}
