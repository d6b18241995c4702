/*
 * Builds a horizontally scrolling carousel of data items from this cell configuration. createView
 * returns a HorizontalListView at once, then starts an InitTask that runs the inherited init() on
 * a thread pool. Back on the main thread, the view is hidden when dataArray is null or empty, and
 * otherwise shown and given an adapter. The adapter inflates and themes one item layout per row,
 * fills its texts from itemPrototype and the row's DKDataObject, and sets an image from a URL, an
 * image name or an attachment group. Tapping an item passes that item to processAction.
 */
package com.talmevo.app.interfaceKit;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;
import com.talmevo.app.widget.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public class CarouselView extends IKCarouselCellConfig {

    public CarouselView() {
    }

    protected CarouselView(CarouselView other) {
        super(other);
    }

    @Override
    public CarouselView deepCopy() {
        return new CarouselView(this);
    }

    public View createView(final LayoutInflater inflater, DKDataObject dao) {
        final HorizontalListView hlv = new HorizontalListView(inflater.getContext(), null);
        hlv.setConfig(this);
        // Posting delays starting the task until the view's message queue runs it, which is after
        // createView has returned the view.
        hlv.post(new Runnable() {
            @Override
            public void run() {
                // THREAD_POOL_EXECUTOR lets several carousels load in parallel instead of queuing
                // on AsyncTask's default serial executor.
                new InitTask(hlv).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        return hlv;
    }

    class InitTask extends AsyncTask<Void, Void, Void> {
        /**
         * A weak reference keeps a pending task from holding a discarded view, so get() may return
         * null by the time onPostExecute runs.
         */
        WeakReference<HorizontalListView> view;

        public InitTask(HorizontalListView view) {
            this.view = new WeakReference<HorizontalListView>(view);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            init();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after init(). An empty result hides the view, and removeSelf
            // tolerates a collected view; otherwise the view becomes visible and gets its adapter.
            if (dataArray == null || dataArray.size() == 0) {
                removeSelf(view.get());
            } else if (view.get() != null) {
                view.get().setVisibility(View.VISIBLE);
                initAdapter(view.get());
            }
        }
    }

    private void initAdapter(final HorizontalListView hlv) {
        hlv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return dataArray.size();
            }

            @Override
            public DKDataObject getItem(int location) {
                // Wraps any position into 0..getCount()-1, e.g. with 5 items position 7 becomes 2
                // and -1 becomes 4. This needs a non-empty dataArray, which onPostExecute checks
                // before attaching the adapter.
                while (location >= getCount()) {
                    location -= getCount();
                }
                while (location < 0) {
                    location += getCount();
                }
                return dataArray.get(location);
            }

            @Override
            public long getItemId(int arg0) {
                return arg0;
            }

            @Override
            public View getView(int arg0, View arg1, ViewGroup arg2) {
                final ViewHolderHorizontalListViewItems holder;
                // A new row is inflated, themed once and gets a holder stored as its tag. A
                // recycled row reuses its holder and skips theming.
                if (arg1 == null) {
                    arg1 = LayoutInflater.from(arg2.getContext()).inflate(R.layout.list_item_horizontal, null);
                    applyThemeToCarrouselItem(arg1);
                    holder = new ViewHolderHorizontalListViewItems();

                    // roundImageMask chooses which of the layout's two image views is used.
                    holder.imageView = (ImageView) arg1.findViewById(itemPrototype.roundImageMask ? R.id.image_round : R.id.image);
                    holder.imageView.setVisibility(View.VISIBLE);

                    // The image is square, with a side equal to the cell height minus margin and
                    // padding on both sides, converted from dp to pixels. E.g. height 120, margin
                    // 5 and padding 10 give 120-10-20 = 90 dp.
                    int heightPx = Helper.dipToPx(height - itemPrototype.margin * 2 - itemPrototype.padding * 2);
                    ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
                    lp.height = heightPx;
                    lp.width = heightPx;
                    holder.imageView.setLayoutParams(lp);

                    holder.title = (TextView) arg1.findViewById(R.id.title);
                    applyThemeToCarouselTextViewItems(holder.title);
                    holder.subtitle = (TextView) arg1.findViewById(R.id.subtitle);
                    applyThemeToCarouselTextViewItems(holder.subtitle);
                    holder.top = (TextView) arg1.findViewById(R.id.top);
                    applyThemeToCarouselTextViewItems(holder.top);
                    holder.subtitle2 = (TextView) arg1.findViewById(R.id.subtitle2);
                    applyThemeToCarouselTextViewItems(holder.subtitle2);

                    arg1.setTag(holder);
                } else {
                    holder = (ViewHolderHorizontalListViewItems) arg1.getTag();
                }

                DKDataObject dao = getItem(arg0);
                IKRowConfig.setAsText(holder.title, itemPrototype.title, dao);
                IKRowConfig.setAsText(holder.subtitle, itemPrototype.subtitle, dao);
                IKRowConfig.setAsText(holder.subtitle2, itemPrototype.subtitle2, dao);
                IKRowConfig.setAsText(holder.top, itemPrototype.top, dao);

                // The image sources are applied in the order URL, imageName, attachment group. The
                // default bitmap is shown while a loader request is pending.
                if ((itemPrototype.imageUrl != null) && !itemPrototype.imageUrl.isEmpty()) {
                    holder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
                    ImageLoader.getInstance().displayImage(itemPrototype.imageUrl, holder.imageView);
                }

                if ((itemPrototype.imageName != null) && !itemPrototype.imageName.isEmpty()) {
                    holder.imageView.setImageBitmap(FileUtil.getResolutionResolvedBitmap(itemPrototype.imageName));
                }

                // Only the first attachment of the group is shown; a null or empty list leaves the
                // default bitmap.
                if ((itemPrototype.imageAttachmentsGroup != null) && !itemPrototype.imageAttachmentsGroup.isEmpty()) {
                    holder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
                    List<IGAttachment> attachments = dao.attachmentsOfGroup(itemPrototype.imageAttachmentsGroup);
                    if (attachments != null && !attachments.isEmpty()) {
                        IGAttachment att = attachments.get(0);
                        if (att != null) {
                            ImageLoader.getInstance().displayImage(att.url(), holder.imageView);
                        }
                    }
                }

                return arg1;
            }
        });

        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // getItem wraps the position the same way, so the clicked object is the one the
                // row displayed.
                DKDataObject object = (DKDataObject) arg0.getAdapter().getItem(arg2);
                processAction(arg1, object);
            }
        });
    }

    /**
     * Starts from the navigation_button_title theme values, then the view id selects
     * carousel-specific size and font family keys. The text color key is the same in every branch.
     */
    private void applyThemeToCarouselTextViewItems(TextView view) {
        String color_for_text = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_text");
        String color_for_text_selected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");

        ColorStateList colors = null;

        String fontSize = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");
        float textSize = 0;
        // An empty size string leaves textSize at 0, and the size is then not applied. A
        // non-numeric string makes parseFloat throw NumberFormatException.
        if (fontSize.length() != 0) {
            textSize = Float.parseFloat(fontSize);
        }
        String fontFamily = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_family");

        if (view.getId() == R.id.subtitle2) {
            color_for_text = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_text");
            fontSize = Configurator.getInstance().getThemeStringValueForKey("carousel_top_font_size");
            if (fontSize.length() != 0) {
                textSize = Float.parseFloat(fontSize);
            }
            fontFamily = Configurator.getInstance().getThemeStringValueForKey("carousel_subtitle2_font_family");
        }
        if (view.getId() == R.id.title) {
            color_for_text = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_text");
            fontSize = Configurator.getInstance().getThemeStringValueForKey("carousel_title_font_size");
            if (fontSize.length() != 0) {
                textSize = Float.parseFloat(fontSize);
            }
            fontFamily = Configurator.getInstance().getThemeStringValueForKey("carousel_title_font_family");
        }
        if (view.getId() == R.id.subtitle) {
            color_for_text = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_text");
            fontSize = Configurator.getInstance().getThemeStringValueForKey("carousel_subtitle_font_size");
            if (fontSize.length() != 0) {
                textSize = Float.parseFloat(fontSize);
            }
            fontFamily = Configurator.getInstance().getThemeStringValueForKey("carousel_subtitle_font_family");
        }
        if (view.getId() == R.id.top) {
            color_for_text = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_text");
            fontSize = Configurator.getInstance().getThemeStringValueForKey("carousel_top_font_size");
            if (fontSize.length() != 0) {
                textSize = Float.parseFloat(fontSize);
            }
            fontFamily = Configurator.getInstance().getThemeStringValueForKey("carousel_top_font_family");
        }

        if (color_for_text.length() != 0 && color_for_text_selected.length() != 0) {
            // Entries are matched in order, so the pressed state takes the selected color and the
            // empty state set catches everything else. It is built only when both colors are
            // non-empty.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed}, // pressed
                            new int[]{}
                    },
                    new int[]{
                            Color.parseColor(color_for_text_selected),
                            Color.parseColor(color_for_text)
                    }
            );
            colors = colorStateList;
        }

        if (colors != null) {
            view.setTextColor(colors);
        }

        // The one-argument setTextSize reads the value as scaled pixels (sp).
        if (textSize > 0) {
            view.setTextSize(textSize);
        }

        // The font family is applied only when the theme manager returns a typeface for it.
        if (fontFamily.length() != 0) {
            Typeface tf = TKThemeManager.getInstance().getTypeface(fontFamily, view.getContext());
            if (tf != null) {
                view.setTypeface(tf);
            }
        }
    }

    /**
     * Hides the view so it takes no space in its parent; a null view is ignored.
     */
    private void removeSelf(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
