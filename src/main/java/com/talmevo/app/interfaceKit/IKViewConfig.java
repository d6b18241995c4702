/*
 * Abstract base for view configurations: it holds a class name, a title, an optional nested data
 * object and optional refresh settings, and subclasses turn it into a Fragment through
 * instantiate. The copy constructor deep-copies the nested data object and refresh settings, then
 * registers its own observer, so a copy forwards changes from its own nested object and not from
 * the source's. setDataObject stores the DKDataObject, runs invalidate and init, re-registers the
 * observer, and records the object's id and entity name. init pushes internDataObject into the
 * nested data object, guarded by isInitialized.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.annotations.SerializedName;
import com.talmevo.app.dataKit.DKDataObject;

/**
 * A ViewConfig is used to instantiate a view in the application. Here we use Fragments.<br>
 * This class is basically a wrapper for data fed into the ViewController for evaluation and
 * instantiation.
 */
public abstract class IKViewConfig extends IKConfig {
    protected static final String MODELS_PACKAGE = "com.talmevo.models.";

    @SerializedName("class")
    public String clazz;
    public String title;
    public DataObject dataObject;
    public IKDataRefreshing dataRefreshing = null;
    protected String viewID;
    public boolean searchInNavigationBar = false;
    public boolean hideImprint;

    protected IKViewConfig() { initDataObjectObserver(); }

    public IKViewConfig(IKViewConfig that) {
        super(that);

        clazz = that.clazz;
        title = that.title;
        if (that.dataObject != null) {
            dataObject = that.dataObject.deepCopy();
        }
        if (that.dataRefreshing != null) {
            dataRefreshing = that.dataRefreshing.deepCopy();
        }
        viewID = that.viewID;
        searchInNavigationBar = that.searchInNavigationBar;
        hideImprint = that.hideImprint;
        initDataObjectObserver();
    }

    /**
     * Registers an anonymous observer on the nested data object that passes onConfigChange on to
     * this config's observer. Nothing is registered while dataObject is null. The null check runs
     * at notification time, so observer may be set after registration.
     */
    protected void initDataObjectObserver() {
        if (dataObject != null) {
            dataObject.registerObserver(new ConfigObserver() {
                @Override
                public void onConfigChange() {
                    if (observer != null) observer.onConfigChange();
                }
            });
        }
    }

    /**
     * Copies internDataObject into the nested data object once. After isInitialized becomes true,
     * later calls do nothing until something resets the flag.
     */
    protected void init() {
        if (!isInitialized) {
            if (dataObject != null) dataObject.internDataObject = internDataObject;
            isInitialized = true;
        }
    }

    @Override
    public void setDataObject(DKDataObject dataObject)
    {
        this.internDataObject = dataObject;
        // The invalidate override already calls init. The direct init call after it only does work
        // if isInitialized is still false at that point.
        invalidate();
        init();
        initDataObjectObserver();
        // A null argument leaves dataObjectId and dataObjectEntity holding their earlier values.
        if (internDataObject != null) {
            dataObjectId = internDataObject.getId();
            dataObjectEntity = internDataObject.getEntityNameWithPackage();
        }
    }

    /**
     * When a nested data object exists, its result is returned even if that result is null.
     * internDataObject is only the fallback when there is no nested data object.
     */
    public DKDataObject getDKDataObject() {
        DKDataObject dataObject = internDataObject;
        if (this.dataObject != null) {
            dataObject = this.dataObject.getDKDataObject();
        }
        return dataObject;
    }

    /**
     * The defaults when no refresh settings exist are DoNotRefresh here, Undefined for the type
     * and false for the refresh UI.
     */
    public IKDataRefreshing.Policy dataRefreshingPolicy() {
        return dataRefreshing != null ? dataRefreshing.policy
            : IKDataRefreshing.Policy.DoNotRefresh;
    }

    public IKDataRefreshing.Type dataRefreshingType() {
        return dataRefreshing != null ? dataRefreshing.type : IKDataRefreshing.Type.Undefined;
    }

    public boolean displayDataRefreshingUI () {
        return dataRefreshing != null ? dataRefreshing.displayUI : false;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    public String getViewID() {
        return viewID;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        init();
    }

    @Override
    public abstract IKViewConfig deepCopy();

    public abstract Fragment instantiate(Context context);
}
