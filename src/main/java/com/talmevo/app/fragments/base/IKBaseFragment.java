package com.talmevo.app.fragments.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.App;
import com.talmevo.app.AndroidOfflineDataClient;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKDataRefreshing;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.util.TypefaceSpan;

import de.bellavo.android.util.Log;

/**
 * Base of the fragments created by the {@link IKViewConfig}s.<br>
 * The config is handed over in the "config" argument; each subclass reads it and returns it
 * from {@link #getConfig()}. The base class offers the pull to refresh handling configured by
 * the config's data refreshing settings, shows the title in the action bar when the view
 * appears (subclasses that build their title themselves set it afterwards) and tracks the
 * appearance of the view.
 */
public abstract class IKBaseFragment extends Fragment {

    /**
     * The pull to refresh view of the content, if the content view has one.
     */
    protected SwipeRefreshLayout refreshView;

    /**
     * @return the config this fragment was instantiated from
     */
    public abstract IKViewConfig getConfig();

    /**
     * Looks up the pull to refresh view inside the given content view and connects it with
     * {@link #refreshData()}. It is only enabled when the config asks for a refreshing UI.
     *
     * @param rootView the content view of the fragment
     */
    protected void setupRefreshView(View rootView) {
        refreshView = findRefreshView(rootView);
        if (refreshView == null) {
            return;
        }

        IKViewConfig config = getConfig();
        boolean enabled = config != null && config.displayDataRefreshingUI()
                && config.dataRefreshingType() != IKDataRefreshing.Type.Undefined;
        refreshView.setEnabled(enabled);
        refreshView.setRefreshing(false);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    private static SwipeRefreshLayout findRefreshView(View view) {
        if (view instanceof SwipeRefreshLayout) {
            return (SwipeRefreshLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeRefreshLayout found = findRefreshView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Called when the user pulled to refresh. Offline synced content starts a new offline sync,
     * the displayed content is rebuilt.
     */
    public void refreshData() {
        if (refreshView != null) {
            refreshView.setRefreshing(false);
        }

        IKViewConfig config = getConfig();
        if (config != null && config.dataRefreshingType() == IKDataRefreshing.Type.OfflineSync) {
            App app = App.getContext();
            AndroidOfflineDataClient offlineDataClient = app != null ? app.getOfflineDataClient() : null;
            if (offlineDataClient != null && !offlineDataClient.isOfflineDataInProgress()) {
                offlineDataClient.startAsyncOfflineDataSync();
            }
        }

        invalidate();
    }

    /**
     * Marks the content as outdated. Subclasses rebuild their content.
     */
    public void invalidate() {
    }

    /**
     * @return the title for the action bar: the config's title, resolved with its data object
     */
    protected String getActionBarTitle() {
        IKViewConfig config = getConfig();
        if (config == null || config.title == null) {
            return null;
        }
        String title = config.title;
        DKDataObject dataObject = config.getDKDataObject();
        if (dataObject != null) {
            title = dataObject.getValueForMethod(config.title);
        }
        return title;
    }

    private void updateActionBarTitle() {
        String title = getActionBarTitle();
        // no title, or one that refers to a data object that is not there
        if (TextUtils.isEmpty(title) || title.contains("@dataObject.")) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        Spannable text = new SpannableString(LanguageManager.getInstance().getString(title));
        String fontFamily = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
        if (fontFamily != null) {
            text.setSpan(new TypefaceSpan(activity.getApplicationContext(), fontFamily + ".otf"), 0,
                    text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        actionBar.setTitle(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateActionBarTitle();
        trackView();
    }

    private void trackView() {
        IKViewConfig config = getConfig();
        App app = App.getContext();
        if (config == null || app == null) {
            return;
        }

        String name = config.getViewID() != null ? config.getViewID() : config.title;
        String className = config.clazz != null ? config.clazz : config.getClass().getSimpleName();
        try {
            app.trackingCentral().trackViewWithName(name, config.getDKDataObject(), className);
        } catch (RuntimeException e) {
            Log.e(e);
        }
    }
}
