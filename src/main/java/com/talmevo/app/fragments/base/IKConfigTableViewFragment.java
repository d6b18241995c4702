/*
 * Shows the views that a config builds inside one layout, which is cached and reused across view
 * recreations and rebuilt only when marked stale. onCreateView inflates the layout and fills its
 * content area through config.createView. It then asks the hosting AppKitActivity to show any
 * floating or pop-up view. The cache is marked stale on pause, on bus update and refresh events,
 * or when a descendant view is tagged "invalidate"; bus events also reload content at once if the
 * fragment is visible. An options menu item pushes a lazily created search fragment over the bus.
 */
package com.talmevo.app.fragments.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.talmevo.app.interfaceKit.IKConfigTableViewConfig;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.TypefaceSpan;
import com.squareup.otto.Subscribe;

/**
 * Fragment counterpart to {@link IKConfigTableViewConfig}, displays the views created by the
 * config inside a cached content layout.
 */
public class IKConfigTableViewFragment extends IKBaseFragment {

    /**
     * Root view returned from every onCreateView until a rebuild replaces it.
     */
    private ViewGroup cachedView = null;
    private IKConfigTableViewConfig config;
    /**
     * Set by invalidate() and cleared only when onCreateView rebuilds, so it forces the next
     * onCreateView to inflate a fresh layout.
     */
    private boolean needsToInvalidate = false;
    /**
     * Becomes true after the first content load and is never reset in this class, so the pop-up is
     * created and shown at most once per fragment instance.
     */
    private boolean alreadyDisplayed = false;
    private IKSearchViewFragment searchViewFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance keeps cachedView, config and the search fragment across activity
        // recreation.
        setRetainInstance(true);

        Bundle arguments = getArguments();
        config = arguments.getParcelable("config");
        setHasOptionsMenu(true);

        // Paired with unregister in onDestroy; without it the @Subscribe handlers below never run.
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Rebuild when nothing is cached, when a descendant carries the "invalidate" tag, or when
        // invalidate() ran since the last build; because onPause calls invalidate, a view created
        // again after a pause is always rebuilt.
        if (cachedView == null || needsToInvalidateCache(cachedView) || needsToInvalidate) {
            ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_details, container,
                    false);
            setupRefreshView(rootView);

            // Must be assigned before loadContentView, which finds the content layout through
            // cachedView.
            cachedView = rootView;
            needsToInvalidate = false;

            loadContentView(inflater);
        }

        return cachedView;
    }

    private void loadContentView(LayoutInflater inflater) {
        LinearLayout contentLayout = (LinearLayout)cachedView.findViewById(R.id.content);
        // Clearing first keeps bus-triggered reloads from stacking a second copy of the content.
        contentLayout.removeAllViews();

        config.createView(contentLayout);

        handleFloatingView(inflater);
        handlePopUpView(inflater);
        alreadyDisplayed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);

        // Clears the activity's floating and pop-up views so they do not outlive this fragment.
        if (config.floatingView != null) {
            // Remove a visible FloatingView.
            ((AppKitActivity)getActivity()).displayFloatingView(null);
        } // if

        if (config.popUpView != null) {
            // Remove a visible Popup
            ((AppKitActivity)getActivity()).displayPopUpView(null);
        } // if
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches cachedView from its old container so the same instance can be returned and
        // attached again by the next onCreateView; Android refuses to add a view that still has a
        // parent.
        if (cachedView.getParent() != null) {
            ((ViewGroup)cachedView.getParent()).removeAllViews();
        } // if
    }

    private void handleFloatingView(LayoutInflater inflater) {
        // Without a floating view config this method does nothing, so it never clears a floating
        // view shown earlier.
        if (config.floatingView != null) {
            View floatingView = config.floatingView.createView(inflater, config.internDataObject);
            ((AppKitActivity)getActivity()).displayFloatingView(floatingView);
        } // if
    }

    /**
     * If this IKConfigTableViewConfig contains a pop up view, it will be set to the AppKitActivity
     *
     * @param inflater As it is used in onCreateView() a inflater must be passed.
     */
    private void handlePopUpView(LayoutInflater inflater) {
        AppKitActivity activity = (AppKitActivity)getActivity();
        // With no pop-up config any shown pop-up is removed; with one, the pop-up is shown only on
        // the first load, and hidesAfter and hoursBetweenDisplay are handed to the activity to
        // apply.
        if (config.popUpView != null) {
            if (!alreadyDisplayed) {
                View popUpView = config.popUpView.createView(inflater, config.internDataObject);
                activity.displayPopUpView(popUpView, config.popUpView.hidesAfter,
                        config.popUpView.hoursBetweenDisplay);
            } // if
        } else {
            // Remove possibly visible PopUp
            activity.displayPopUpView(null);
        } // if
    }

    private void setTitle() {
        final String textNormal;
        // config.title serves as a method key resolved against internDataObject when one exists,
        // otherwise as literal text; either result is then looked up in LanguageManager.
        if (config.internDataObject != null) {
            textNormal = config.internDataObject.getValueForMethod(config.title);
        } else {
            textNormal = config.title;
        } // if

        Spannable text = new SpannableString(LanguageManager.getInstance().getString(textNormal));
        String fontFamily = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
        if (fontFamily != null) {
            // The theme's font family name gets ".otf" appended, e.g. "Sans" becomes "Sans.otf",
            // and the span covers the whole title.
            text.setSpan(new TypefaceSpan(getActivity().getApplicationContext(),
                    fontFamily + ".otf"), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ((AppKitActivity)getActivity()).getSupportActionBar().setTitle(text);
    }

    /**
     * Depth-first search that returns true at the first view tagged "invalidate", checking each
     * view's tag before descending into its children.
     */
    private boolean needsToInvalidateCache(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View childView = root.getChildAt(i);
            if (childView.getTag() != null && childView.getTag().equals("invalidate")) {
                return true;
            } else {
                if (childView instanceof ViewGroup) {
                    if (needsToInvalidateCache((ViewGroup)childView)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // Only marks the cache stale; the rebuild happens in the next onCreateView or an explicit
        // loadContentView.
        needsToInvalidate = true;
        config.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing always marks the cache stale, so the content is rebuilt whenever the view is
        // created again.
        invalidate();
    }

    @Override
    public IKConfigTableViewConfig getConfig() {
        return config;
    }

    @Subscribe
    public void onNeedsUpdate(UpdateEvent event) {
        // A visible fragment reloads in place, and needsToInvalidate stays true, so the next
        // onCreateView still inflates anew; a hidden one waits for that rebuild.
        invalidate();
        if (isVisible()) {
            loadContentView(getLayoutInflater());
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        invalidate();
        if (isVisible()) {
            loadContentView(getLayoutInflater());
        }
    }

    /**
     * Item id that onOptionsItemSelected uses to recognize the search entry.
     */
    private static final int MENU_ITEM_ITEM1 = 1;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (config.searchInNavigationBar) {
            String nonFormattedText = LanguageManager.getInstance().getString("Search");
            Spannable text = new SpannableString(LanguageManager.getInstance()
                    .getString(nonFormattedText));
            String fontFamily = Configurator.getInstance().getThemeStringValueForKey(
                    "bar_font_family");
            if (fontFamily != null) {
                text.setSpan(new TypefaceSpan(getActivity().getApplicationContext(),
                        fontFamily + ".otf"), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            String color = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_text");
            // Color.parseColor throws IllegalArgumentException if the theme value is not a color
            // string it understands.
            if (color != null) {
                text.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                        0, text.length(), 0);
            }

            MenuItem menuItem = menu.add(0, MENU_ITEM_ITEM1, 0, text);
            menuItem.setIcon(AssetHolder.barButtonSearch());
            // The search item always stays in the bar and shows its text beside the icon.
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                    MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other ids return false, so the selection is passed on to other handlers.
        boolean result = false;

        switch (item.getItemId()) {
            case MENU_ITEM_ITEM1: {
                presentSearchView();
                result = true;
                break;
            }
        }

        return result;
    }

    public void presentSearchView() {
        IKSearchViewFragment fragment = cachedSearchViewFragment();
        // The fragment is posted only when it is not already visible; whichever subscriber handles
        // PushEvent does the actual display.
        if (!fragment.isVisible()) {
            BusProvider.getInstance().post(new PushEvent(fragment));
        } else {
            System.out.print("WARNING: Tried to present search view twice!");
        }
    }

    IKSearchViewFragment cachedSearchViewFragment() {
        // Created once on first use and then reused; this relies on getView() being non-null, so
        // it works only while this fragment's view exists.
        if (this.searchViewFragment == null) {
            IKSearchViewConfig config = new IKSearchViewConfig();
            this.searchViewFragment = (IKSearchViewFragment)config
                    .instantiate(this.getView().getContext());
        }

        return this.searchViewFragment;
    }

}
