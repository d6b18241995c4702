/*
 * Builds a detail screen into a cached layout from a parcelled config: an optional header, each
 * configured section, an optional footer and the legal footer, plus floating and pop-up views
 * handed to the hosting activity, then sets the action bar title. Because the instance is
 * retained, the built layout is returned again by later onCreateView calls until something
 * invalidates it: a config change, a section data array change, a RefreshEvent on the bus, or a
 * child tagged "invalidate". A CollectMediaEvent on the bus starts photo capture. Permissions are
 * checked first, then the camera app writes to a temp file, and the result is recorded in shared
 * preferences before the screen is rebuilt.
 */
package com.talmevo.app.fragments.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.CollectMediaEvent;
import com.talmevo.app.bus.RefreshEvent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.IKMediaViewController;
import com.talmevo.app.interfaceKit.ConfigObserver;
import com.talmevo.app.interfaceKit.IKDetailTableViewConfig;
import com.talmevo.app.interfaceKit.IKSectionConfig;
import com.talmevo.app.util.TypefaceSpan;
import com.squareup.otto.Subscribe;

import de.bellavo.android.util.Log;
import de.bellavo.android.util.TabActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IKDetailTableViewFragment extends IKBaseFragment implements DKDataArray.ContentObserver {

    private IKDetailTableViewConfig config;
    private DKDataObject dataObject;
    /**
     * Holds the inflated layout across view recreations; onDestroyView detaches it from its old
     * parent so the same instance can be returned and attached again.
     */
    private View cachedView = null;
    /**
     * Set by invalidate and cleared only when onCreateView rebuilds, so the next onCreateView
     * builds a fresh layout even if a cached one exists.
     */
    private boolean needsToInvalidate = false;
    /**
     * Set after the first createView; handlePopUpView checks it before, so the pop-up is shown
     * only on this instance's first build.
     */
    private boolean alreadyDisplayed = false;

    /**
     * Request code that onRequestPermissionsResult matches to resume photo capture.
     */
    private static final int COLLECT_MEDIA_PERMISSION = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps config and cachedView when the activity is recreated, which
        // is what lets onCreateView reuse the cached layout.
        this.setRetainInstance(true);
        Bundle args = getArguments();
        this.config = args.getParcelable("config");
        this.config.registerObserver(new ConfigObserver() {
            @Override
            public void onConfigChange() {
                invalidate();
            }
        });

        // getLong yields 0 when the key is absent; 0 is treated as no object, leaving dataObject
        // null, and presentCollectMediaUI then does nothing.
        Long dataObjectId = args.getLong("dataObjectId");
        String dataObjectEntity = args.getString("dataObjectEntity");
        if(dataObjectId != 0){
            this.dataObject = DKDataObject.getDataObject(dataObjectId, dataObjectEntity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilds when there is no cached layout yet, when any descendant carries the
        // "invalidate" tag, or when invalidate has set the flag; otherwise the earlier layout is
        // returned unchanged.
        if(this.cachedView == null || this.needsToInvalidateCache((ViewGroup) this.cachedView) || needsToInvalidate) {
            View layout = inflater.inflate(R.layout.fragment_details, container, false);
            setupRefreshView(layout);
            LinearLayout content = (LinearLayout)layout.findViewById(R.id.content);
            this.needsToInvalidate = false;

            this.createView(content, inflater);

            this.cachedView = layout;
        }

        return this.cachedView;
    }

    @Override
    public IKDetailTableViewConfig getConfig() {
            return config;
        }

    /**
     * Clears the container and appends in a fixed order: header, sections, footer, then the legal
     * footer last. The object shown comes from config.getDKDataObject(), not from the dataObject
     * field used for photos.
     */
    public void createView(ViewGroup content, LayoutInflater inflater) {
        content.removeAllViews();
        DKDataObject dataObject = this.config.getDKDataObject();

        this.addHeaderView(content, inflater, dataObject);
        this.addSections(content, inflater, dataObject);
        this.addFooterView(content, inflater, dataObject);
        this.config.addLegalFooter(content);
        this.handleFloatingView(inflater, dataObject);
        this.handlePopUpView(inflater, dataObject);

        // Set only after handlePopUpView has run, so the first build still sees false and shows
        // the pop-up.
        this.alreadyDisplayed = true;
        this.setTitle(dataObject);
    }

    private void addHeaderView(ViewGroup content, LayoutInflater inflater, DKDataObject dataObject) {
        if(this.config.headerView == null || !this.config.headerView.isEnabled()) {
            return;
        }
        content.addView(this.config.headerView.createView(inflater,dataObject));
    }

    private void addSections(ViewGroup content, LayoutInflater inflater, DKDataObject dataObject) {
        // Each section with a data array gets this fragment as content observer, so changes to its
        // data call onDataArrayContentChanged and rebuild the screen.
        for (IKSectionConfig sectionConfig : this.config.sections) {
            if(sectionConfig.dataArray != null) {
                sectionConfig.dataArray.registerContentObserver(this);
            }
            sectionConfig.setDataObject(dataObject);
            sectionConfig.createView(content,this.config.groupedStyle,inflater);
        }
    }

    private void addFooterView(ViewGroup content, LayoutInflater inflater, DKDataObject dataObject) {
        if(this.config.footerView == null) {
            return;
        }
        content.addView(this.config.footerView.createView(inflater,dataObject));
    }

    /**
     * Without a data object config.title is used as the title text. With one, it is passed to
     * getValueForMethod and the returned value is used. The result is then localized, and if the
     * theme names a bar font, "<family>.otf" is applied over the whole title.
     */
    private void setTitle(DKDataObject dataObject) {
        String titleString = this.config.title;
        if (dataObject != null) {
            titleString = dataObject.getValueForMethod(this.config.title);
        }
        Spannable newTitle = new SpannableString(LanguageManager.getInstance().getString(titleString));
        String fontFamily = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
        if (fontFamily != null) {
            newTitle.setSpan(new TypefaceSpan(getActivity().getApplicationContext(),fontFamily + ".otf"),0,newTitle.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((AppKitActivity)getActivity()).getSupportActionBar().setTitle(newTitle);
    }

    /**
     * Depth-first search through all descendants; returns on the first view whose tag equals
     * "invalidate".
     */
    private boolean needsToInvalidateCache(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if(child.getTag() != null && child.getTag().equals("invalidate")) {
                return true;
            }
            if(child instanceof ViewGroup) {
                if(this.needsToInvalidateCache((ViewGroup)child)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void invalidate(){
        this.needsToInvalidate = true;
        this.config.invalidate();
        if(this.cachedView == null || !this.isAdded()) {
            return;
        }
        LinearLayout content = (LinearLayout) cachedView.findViewById(R.id.content);
        content.removeAllViews();
        this.createView(content, getLayoutInflater());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching is required because a view with a parent cannot be added to the new container
        // that onCreateView will later return it into.
        if(this.cachedView.getParent() != null) {
            ViewParent parent = this.cachedView.getParent();
            ((ViewGroup) this.cachedView.getParent()).removeView(this.cachedView);
        }
        // Any view with this fixed id in the activity's root view is removed along with this
        // fragment's view.
        View footer = ((AppKitActivity)this.getActivity()).getRootView().findViewById(1000013);
        if(footer != null) {
            ((AppKitActivity)this.getActivity()).getRootView().removeView(footer);
        }

        // Clears the floating and pop-up views this fragment put on the activity, but only when
        // the config defines them.
        if (this.config.floatingView != null) {
            ((AppKitActivity)this.getActivity()).displayFloatingView(null);
        }

        if (this.config.popUpView != null) {
            ((AppKitActivity)this.getActivity()).displayPopUpView(null);
        }
    }

    @Subscribe
    public void onCollectMedia(CollectMediaEvent event) {
        // Storage is always required; camera permission is requested only on devices that report a
        // camera feature.
        int WRITE_EXTERNAL_STORAGE_PERMISSION = ContextCompat.checkSelfPermission(this.getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int CAMERA_PERMISSION = ContextCompat.checkSelfPermission(this.getActivity().getApplicationContext(), Manifest.permission.CAMERA);
        boolean hasCamera = this.getActivity().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);

        List<String> permissions = new ArrayList<String>();
        if(WRITE_EXTERNAL_STORAGE_PERMISSION != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(CAMERA_PERMISSION != PackageManager.PERMISSION_GRANTED && hasCamera) {
            permissions.add(Manifest.permission.CAMERA);
        }

        // Missing permissions are requested and capture resumes in onRequestPermissionsResult;
        // with everything granted the camera starts at once.
        if(!permissions.isEmpty()) {
            this.requestPermissions(permissions.toArray(new String[permissions.size()]), COLLECT_MEDIA_PERMISSION);
        }else {
            this.presentCollectMediaUI();
        }
    }

    /**
     * Needs dataObject, whose id names the temp file. An IOException is logged and no camera
     * intent is sent. The FileProvider authority is the package name plus ".provider", which must
     * match a provider declared by the app.
     */
    private void presentCollectMediaUI() {
        if (dataObject == null) {
            return;
        }
        File pictureFile = null;
        try {
            pictureFile = IKMediaViewController.createTempPhotoFile(dataObject._db_id());
        } catch (IOException e) {
            Log.d(e);
        }
        if (pictureFile != null) {
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),getActivity().getApplicationContext().getPackageName() + ".provider", pictureFile));
            startActivityForResult(pictureIntent, IKMediaViewController.PHOTO_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == COLLECT_MEDIA_PERMISSION) {
            // Any denial stops the flow; an empty result array skips the loop and still opens the
            // camera.
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            this.presentCollectMediaUI();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The saved path comes from IKMediaViewController.getTempFilename(), not from the returned
        // intent. Preferences map the object's id to a JSON array string; with the "[]" default, a
        // first photo gives [{"path":…,"entity":…,"id":…}] and each later photo appends one more
        // entry.
        if (requestCode == IKMediaViewController.PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (IKMediaViewController.getTempFilename() == null) return;
            SharedPreferences prefs = this.getActivity().getSharedPreferences("photos.prefs", 0);
            try {
                JSONArray files = new JSONArray(prefs.getString(dataObject._db_id(), "[]"));
                JSONObject file = new JSONObject();
                file.put("path",IKMediaViewController.getTempFilename());
                file.put("entity", dataObject.getClass().getSimpleName());
                file.put("id", dataObject._db_id());
                files.put(file);
                prefs.edit().putString(dataObject._db_id(),files.toString()).apply();
            } catch (JSONException e) {
                Log.e(e);
            }

            // Broadcasting a scan request makes the new file visible to media providers such as
            // the gallery.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(IKMediaViewController.getTempFilename());
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            this.getActivity().sendBroadcast(mediaScanIntent);

            // Rebuilds the content here and then asks the hosting TabActivity to refresh this
            // fragment.
            this.invalidate();
            ((TabActivity)this.getActivity()).refreshFragment(this);
            Toast.makeText(this.getActivity(), LanguageManager.getInstance().getString("Photo saved"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered from attach to detach, so bus events reach this fragment only while it is
        // attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        this.invalidate();
    }

    private void handleFloatingView(LayoutInflater inflater, DKDataObject dataObject) {
        // A new floating view is created on every build and replaces whatever the activity showed
        // before.
        if (this.config.floatingView != null) {
            View floatingView = this.config.floatingView.createView(inflater, dataObject);
            ((AppKitActivity)this.getActivity()).displayFloatingView(floatingView);
        }
    }

    private void handlePopUpView(LayoutInflater inflater, DKDataObject dataObject) {
        AppKitActivity activity = (AppKitActivity)this.getActivity();
        // With no pop-up configured, null is passed so the activity removes any pop-up still
        // showing.
        if(this.config.popUpView != null) {
            if (!this.alreadyDisplayed) {
                activity.displayPopUpView(this.config.popUpView.createView(inflater,dataObject),this.config.popUpView.hidesAfter ,this.config.popUpView.hoursBetweenDisplay);
            }
        } else {
            activity.displayPopUpView(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    public void onDataArrayContentChanged() {
        this.invalidate();
        if(this.cachedView == null) {
            return;
        }
        LinearLayout content = (LinearLayout) cachedView.findViewById(R.id.content);
        content.removeAllViews();
        this.createView(content, this.getLayoutInflater());
    }
}
