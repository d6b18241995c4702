/*
 * Shows a screen of up to eight tile buttons built from an IKTileViewConfig, styled from theme and
 * config values, with optional header, footer, floating and pop-up views. onCreateView inflates
 * the layout once and keeps returning the cached view until it is marked stale, either by the
 * invalidate flag or by a descendant tagged "invalidate"; loadContentView then fills the tiles and
 * extra views. invalidate runs on pause and on each bus UpdateEvent: it marks the cache stale,
 * invalidates the config and reloads content in place if an activity is attached. The fragment is
 * on the event bus from onCreate to onDestroy, and a search menu item pushes a lazily created
 * search fragment through that bus.
 */
package com.talmevo.app.fragments.base;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.bus.RefreshEvent;
import com.talmevo.app.bus.UpdateEvent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.fts.IKSearchViewConfig;
import com.talmevo.app.fts.IKSearchViewFragment;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.interfaceKit.IKTileViewConfig;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;
import com.talmevo.app.util.TypefaceSpan;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IKTileViewFragment extends IKBaseFragment {

    /**
     * Read from the arguments under "config" in onCreate; almost every other method dereferences
     * it, so none of them may run before onCreate.
     */
    private IKTileViewConfig config;
    /**
     * Because the instance is retained, this view outlives individual view lifecycles and is
     * handed back from onCreateView instead of re-inflating.
     */
    private ViewGroup cachedView = null;
    private boolean needsToInvalidate = false;
    /**
     * Set after the first content load; it stops handlePopUpView from showing the pop-up again on
     * later reloads.
     */
    private boolean alreadyDisplayed = false;
    private IKSearchViewFragment searchViewFragment;
    private final static int MENU_ITEM_SEARCH = 1;
    /**
     * One map per button index holding that button's layout margins in px under "t", "b", "l",
     * "r", captured on first use so each reload scales the first captured margins instead of
     * compounding the previous scaling. The list is never cleared, so a re-inflated layout reuses
     * the margins captured from the first one.
     */
    private List<HashMap<String, Integer>> marginsCache = new ArrayList<>();

    @Override
    public IKViewConfig getConfig() {
        return this.config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps fields such as cachedView, marginsCache and searchViewFragment across
        // configuration changes.
        setRetainInstance(true);
        config = getArguments().getParcelable("config");

        setHasOptionsMenu(true);

        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cachedView == null || needsToInvalidateCache(cachedView) || needsToInvalidate) {
            cachedView = (ViewGroup) inflater.inflate(R.layout.fragment_tile, container, false);
            setupRefreshView(cachedView);
            needsToInvalidate = false;
            // Must follow the assignment above, since loadContentView reads every view from
            // cachedView.
            loadContentView(inflater);
        }
        return cachedView;
    }

    private void loadContentView(LayoutInflater inflater) {
        // Eight fixed slots; rows past the eighth enabled tile get no button.
        List<ViewGroup> buttons = new ArrayList<>();
        buttons.add((ViewGroup) cachedView.findViewById(R.id.button0));
        buttons.add((ViewGroup) cachedView.findViewById(R.id.button1));
        buttons.add((ViewGroup) cachedView.findViewById(R.id.button2));
        buttons.add((ViewGroup) cachedView.findViewById(R.id.button3));
        buttons.add((ViewGroup) cachedView.findViewById(R.id.button4));
        buttons.add((ViewGroup) cachedView.findViewById(R.id.button5));
        buttons.add((ViewGroup) cachedView.findViewById(R.id.button6));
        buttons.add((ViewGroup) cachedView.findViewById(R.id.button7));

        View contentLayout = cachedView.findViewById(R.id.content);
        String backgroundForBackground = Configurator.getInstance().getThemeColorValueForKey("tile_menu_background_color_for_background");
        if (!TextUtils.isEmpty(backgroundForBackground)) {
            // Color.parseColor throws IllegalArgumentException if the theme value is not a
            // parsable color.
            contentLayout.setBackgroundColor(Color.parseColor(backgroundForBackground));
        }

        Float borderWidth = config.borderWidth;
        Float borderRadius = config.borderRadius;

        int i = 0;
        for (final ViewGroup button : buttons) {
            if (borderWidth != null) {
                ConstraintLayout.LayoutParams buttonLayoutParams = (ConstraintLayout.LayoutParams) button.getLayoutParams();
                HashMap<String, Integer> buttonsMargins = null;
                // Index i lines up with marginsCache because entries are appended in button order
                // on the first pass that has a border width.
                if(marginsCache.size() > i) {
                    buttonsMargins = marginsCache.get(i);
                }
                if (buttonsMargins == null) {
                    buttonsMargins = new HashMap<>();
                    buttonsMargins.put("t", buttonLayoutParams.topMargin);
                    buttonsMargins.put("b", buttonLayoutParams.bottomMargin);
                    buttonsMargins.put("l", buttonLayoutParams.leftMargin);
                    buttonsMargins.put("r", buttonLayoutParams.rightMargin);
                    marginsCache.add(buttonsMargins);
                }
                // Each margin is multiplied by half the border width: a width of 2 leaves margins
                // unchanged, while a width of 4 turns an 8dp margin into 16dp.
                float borderRatio = (float) (borderWidth * 0.5);

                // Margins are converted to dip, scaled and rounded, then converted back to px.
                int t = Helper.pxToDip(buttonsMargins.get("t"));
                int b = Helper.pxToDip(buttonsMargins.get("b"));
                int l = Helper.pxToDip(buttonsMargins.get("l"));
                int r = Helper.pxToDip(buttonsMargins.get("r"));

                buttonLayoutParams.setMargins(Helper.dipToPx(Math.round((l*borderRatio))), Helper.dipToPx(Math.round((t*borderRatio))), Helper.dipToPx(Math.round((r*borderRatio))), Helper.dipToPx(Math.round((b*borderRatio))));
                button.setLayoutParams(buttonLayoutParams);
            }
            if (borderRadius != null) {
                button.setBackground(Helper.createRoundedBackground(Color.BLACK, Math.round((borderRadius))));
                // Clipping to the outline makes the image and text follow the rounded black
                // background's corners.
                button.setClipToOutline(true);
            }
            // The tile layout is expected to hold the icon as child 0 and the title as child 1.
            ImageView imageView = (ImageView) button.getChildAt(0);
            TextView textView = (TextView) button.getChildAt(1);

            TKThemeManager.applySelectedStyleToTile(button);
            List<IKRowConfig> rows = config.enabledTiles();
            final int size = rows.size();
            if (size > i) {
                button.setVisibility(View.VISIBLE);
                final IKRowConfig row = rows.get(i);
                String title = row.title;
                if (row.internDataObject != null) {
                    // A row with a data object resolves its title through it; otherwise the title
                    // is treated as a key for LanguageManager.
                    title = row.internDataObject.getValueForMethod(title);
                } else {
                    title = LanguageManager.getInstance().getString(title);
                }
                textView.setText(title);
                if (row.imageName != null) {
                    final Bitmap rowIconBitmap = FileUtil.getResolutionResolvedBitmap(row.imageName);
                    if (rowIconBitmap != null) {
                        Drawable drawable = new BitmapDrawable(getResources(), rowIconBitmap);
                        // Tinting with the text's color state list keeps the icon the same color
                        // as the title, including state changes applied by the theme.
                        drawable.setTintList(textView.getTextColors());

                        imageView.setImageDrawable(drawable);
                    }
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row performs its own action and receives the tapped tile.
                        row.processAction(button);
                    }
                });
            } else if ((i & 1) == 0 || i != size) {
                button.setVisibility(View.GONE);
            }
            i++;
        }

        handleFloatingView(inflater);
        handlePopUpView(inflater);
        handleHeaderView(inflater);
        handleFooterView(inflater);

        alreadyDisplayed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Floating and pop-up views live on the activity, so they are cleared there when this
        // fragment is destroyed.
        if (config.floatingView != null) {
            AppKitActivity appKitActivity = (AppKitActivity) getActivity();
            appKitActivity.displayFloatingView(null);
        }
        if (config.popUpView != null) {
            AppKitActivity appKitActivity = (AppKitActivity) getActivity();
            appKitActivity.displayPopUpView(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The retained view must leave its old parent before onCreateView can return it again;
        // this removes every child of that parent, not just cachedView.
        if (cachedView.getParent() != null) {
            ViewGroup vg = (ViewGroup) cachedView.getParent();
            vg.removeAllViews();
        }
    }

    private void handleFloatingView(LayoutInflater inflater) {
        if (config.floatingView != null) {
            View view = config.floatingView.createView(inflater, config.internDataObject);
            AppKitActivity appKitActivity = (AppKitActivity) getActivity();
            appKitActivity.displayFloatingView(view);
        }
    }

    private void handlePopUpView(LayoutInflater inflater) {
        AppKitActivity appKitActivity = (AppKitActivity) getActivity();

        if (config.popUpView != null) {
            // an already displayed popup view is kept as it is
            if (!alreadyDisplayed) {
                // The pop-up is built from its own data object, not from the screen's, and the
                // activity gets its hide delay and hours between displays.
                View popUpView = config.popUpView.createView(inflater, config.popUpView.dataObject.getDKDataObject());
                appKitActivity.displayPopUpView(popUpView, config.popUpView.hidesAfter, config.popUpView.hoursBetweenDisplay);
            }
        } else {
            // Without a pop-up config, any pop-up the activity is already showing is removed.
            appKitActivity.displayPopUpView(null);
        }
    }

    private void handleHeaderView(LayoutInflater inflater) {
        if (config.headerView != null) {
            LinearLayout headerContainer = (LinearLayout) cachedView.findViewById(R.id.headerContainer);
            View headerView = config.headerView.createView(inflater, config.internDataObject);

            // Clearing first keeps a reload from stacking a second header next to the old one.
            headerContainer.removeAllViews();
            if (headerView != null) {
                headerContainer.addView(headerView);
            }
        }
    }

    private void handleFooterView(LayoutInflater inflater) {
        if (config.footerView != null) {
            LinearLayout footerContainer = (LinearLayout) cachedView.findViewById(R.id.footerContainer);
            View footerView = config.footerView.createView(inflater, config.internDataObject);

            // Same reasoning as for the header: a reload replaces the footer rather than adding
            // another.
            footerContainer.removeAllViews();

            if (footerView != null) {
                footerContainer.addView(footerView);
            }
        }
    }

    private void setTitle() {
        String string = null;
        if(config.internDataObject != null) {
            // The title is resolved through the data object when there is one, and the result is
            // then localized either way.
            string = config.internDataObject.getValueForMethod(config.title);
        } else {
            string = config.title;
        }
        Spannable actionbarTitle = new SpannableString(LanguageManager.getInstance().getString(string));

        String bar_font_family = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");

        if(bar_font_family != null) {
            // The theme value names a font file with ".otf" appended, and the span covers the
            // whole title.
            actionbarTitle.setSpan (new TypefaceSpan(getActivity().getApplicationContext(), bar_font_family+".otf"), 0, actionbarTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        AppKitActivity activity = ((AppKitActivity) getActivity());
        activity.getSupportActionBar().setTitle(actionbarTitle);
    }

    /**
     * Depth-first walk that returns true as soon as any descendant, at any depth, has the tag
     * "invalidate".
     */
    private boolean needsToInvalidateCache(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v.getTag() != null && v.getTag().equals("invalidate")) {
                return true;
            } else if (v instanceof ViewGroup && needsToInvalidateCache((ViewGroup) v)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        needsToInvalidate = true;
        // The config is invalidated before the reload below, so that reload works from the
        // invalidated config.
        config.invalidate();

        if (cachedView == null) {
            // With no view yet, the flag alone makes the next onCreateView build fresh content.
            return;
        }

        // is the view currently attached to a running activity
        if (null != getActivity()) {
            LayoutInflater inflater = getLayoutInflater();
            // Reloads into the existing view; needsToInvalidate stays true, so the next
            // onCreateView still inflates a new layout.
            loadContentView(inflater);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar title is set again on each resume because the activity's action bar may
        // have been retitled meanwhile.
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Invalidating on every pause means a return to this screen always rebuilds the tiles.
        invalidate();
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
    }


    @Subscribe
    public void onNeedsUpdate(UpdateEvent event) {
        // Each UpdateEvent from the bus rebuilds the content through invalidate.
        invalidate();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item is only added when the config asks for search in the navigation bar, and
        // it takes the bar font and bar text color from the theme.
        if(config.searchInNavigationBar) {
            String string = LanguageManager.getInstance().getString("Search");
            Spannable titleSpan = new SpannableString(LanguageManager.getInstance().getString(string));

            String bar_font_family = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");

            if(bar_font_family != null) {
                titleSpan.setSpan (new TypefaceSpan(getActivity().getApplicationContext(), bar_font_family+".otf"), 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            String text_color_value_str = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_text");
            if(text_color_value_str != null) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(text_color_value_str));
                titleSpan.setSpan(foregroundColorSpan, 0, titleSpan.length(), 0);
            }
            // Its id is MENU_ITEM_SEARCH, which onOptionsItemSelected matches to open the search
            // view.
            MenuItem menuItem = menu.add(Menu.NONE, MENU_ITEM_SEARCH, Menu.NONE, titleSpan);

            menuItem.setIcon(AssetHolder.barButtonSearch());
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any other id returns false, so other handlers can still process it.
        Boolean handled = false;

        switch(id) {
            case MENU_ITEM_SEARCH:
                presentSearchView();

                handled = true;
                break;
        }

        return handled;
    }

    public void presentSearchView() {
        IKSearchViewFragment searchViewFragment = cachedSearchViewFragment();
        // The visibility check stops a second push of the same search fragment while it is already
        // on screen.
        if(!searchViewFragment.isVisible()) {
            BusProvider.getInstance().post(new PushEvent(searchViewFragment));
        } else {
            System.out.print("WARNING: Tried to present search view twice!");
        }
    }

    IKSearchViewFragment cachedSearchViewFragment() {
        if(searchViewFragment == null) {
            IKSearchViewConfig config = new IKSearchViewConfig();

            // Created once, then reused for every later search; getView() must be non-null here,
            // so this only works after the view has been created.
            searchViewFragment = (IKSearchViewFragment) config.instantiate(getView().getContext());
        }

        return  searchViewFragment;
    }
}
