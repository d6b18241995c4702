/*
 * Base configuration that binds a data object or data array to UI code and maps a contentMode
 * string to image scale types. setDataObject records the object's id and entity and calls
 * invalidate. invalidate reloads the held object by its "inside_id" and clears isInitialized. The
 * copy constructor carries over entity, id, contentMode and a deepCopy of the data array, but
 * leaves internDataObject, parentConfig and observer null. resolveStringValue reads "@dataObject."
 * expressions from the given object and passes any other string to LanguageManager.
 */
package com.talmevo.app.interfaceKit;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;

import de.bellavo.android.util.GlobalParcelable;
import de.hdodenhof.circleimageview.CircleImageView;

public class IKConfig extends GlobalParcelable implements DeepCopyable<IKConfig> {
    public DKDataObject internDataObject;
    public DKDataArray internDataArray;

    public IKConfig parentConfig;
    /**
     * Holds a single listener; registerObserver replaces whatever was set before.
     */
    protected ConfigObserver observer;
    protected boolean isInitialized = false;

    public long dataObjectId;
    public String dataObjectEntity;
    /**
     * The default "ScaleAspectFit" maps to CENTER_INSIDE in setImageScaleType.
     */
    public String contentMode = "ScaleAspectFit";

    public IKConfig() {
        super();
        isInitialized = false;
    }

    protected IKConfig(IKConfig iKConfig) {
        super();
        this.dataObjectEntity = iKConfig.dataObjectEntity;
        this.dataObjectId = iKConfig.dataObjectId;
        if (null != iKConfig.internDataArray) {
            this.internDataArray = iKConfig.internDataArray.deepCopy();
        }
        isInitialized = false;
        this.contentMode = iKConfig.contentMode;
    }

    public void registerObserver(ConfigObserver listener) {
        this.observer = listener;
    }

    public void removeObserver() {
        this.observer = null;
    }

    public void setDataObject(DKDataObject dataObject) {
        // invalidate runs before the assignment, so it reloads the previous object, which is then
        // replaced; with null, the old id and entity stay in place.
        this.invalidate();
        if (null != dataObject) {
            this.dataObjectId = dataObject.getId();
            this.dataObjectEntity = dataObject.getEntityNameWithPackage();
            this.internDataObject = dataObject;
        }
    }

    public void setInternDataArray(DKDataArray dataArray) {
        // dataArray must not be null, because deepCopy is called on it directly.
        this.internDataArray = dataArray.deepCopy();
    }

    public void invalidate() {
        if (null != internDataObject) {
            // The entity name comes from the old object, so the reloaded object belongs to the
            // same entity.
            this.internDataObject = DKDataObject.getDataObject((String) this.internDataObject.valueForKeyPath("inside_id"), this.internDataObject.getEntityName());
        }
        this.isInitialized = false;
    }


    @Override
    public IKConfig deepCopy() {
        return new IKConfig(this);
    }

    protected void resetScaleType(ImageView imageView) {
        // Restores the default for each view type: CENTER_CROP for round views and CENTER_INSIDE
        // for all others, whatever contentMode holds.
        if (imageView instanceof CircleImageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    protected void setImageScaleType(ImageView imageView) {
        if (imageView instanceof CircleImageView) {
            // round images are kept square
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams rlp = imageView.getLayoutParams();
            // The width is copied from the current layout height, so a view laid out 48 high also
            // becomes 48 wide.
            rlp.width = rlp.height;
            imageView.setLayoutParams(rlp);
        } else {
            // The comparison ignores case, so "ScaleAspectFill" and "scaleaspectfill" both give
            // CENTER_CROP; any unlisted value leaves the current scale type as it is.
            if (contentMode.toLowerCase().equals("left")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
            } else if (contentMode.toLowerCase().equals("right")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
            } else if (contentMode.toLowerCase().equals("scaleaspectfill")) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (contentMode.toLowerCase().equals("scaleaspectfit")) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (contentMode.toLowerCase().equals("center")) {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            }
        }
    }

    static public String resolveStringValue(String value, DKDataObject dataObject) {
        if (null == value) {
            return null;
        }

        if (value.contains("@dataObject.")) {
            // A data-object expression with no object resolves to null rather than falling back to
            // translation.
            return (null != dataObject ? dataObject.getValueForMethod(value) : null);
        } else {
            // Any value without the "@dataObject." marker is treated as a language key.
            return LanguageManager.getInstance().getString(value);
        }
    }
}
