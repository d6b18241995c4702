/*
 * Chooses an action from the content of the given data object, sets the inherited method, link and
 * viewControllerId fields to match, and then hands over to IKActionConfig.process. The checks run
 * in a fixed order, and the first match wins. A non-empty url opens a link. Non-empty content
 * opens HtmlView. A non-empty point_of_interests list shows those points on a map. A non-empty
 * children list opens another VisitorInformation view over the children. For example, an object
 * that has both a url and children opens the link. When the data object is null or nothing
 * matches, no action runs.
 */
package com.talmevo.app.interfaceKit;

import android.text.TextUtils;
import android.view.View;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;

import java.util.ArrayList;

/**
 Custom action config to handle visitor information actions.
 */
public class IKVisitorInformationActionConfig extends IKActionConfig {

	public IKVisitorInformationActionConfig(IKVisitorInformationActionConfig that) {
        super(that);
    }

    public IKVisitorInformationActionConfig() {
    }

    @Override
    public IKActionConfig deepCopy() {
        return new IKVisitorInformationActionConfig(this);
    }

    @Override
    public void process(IKSectionConfig sectionConfig, IKRowConfig rowConfig, View view,
                        DKDataObject dataObject, DKDataArray dataArray)
    {
        // The fields set in each branch are stored on this config and stay set across calls. For
        // example, link keeps its value from an earlier url action.
        if (dataObject != null) {
            if (presentsUrl(dataObject)) {
                method = "handleLink";
                link = (String) dataObject.valueForKeyPath("url");
                super.process(sectionConfig, rowConfig, view, dataObject, dataArray);
            } else if (presentsHtml(dataObject)) {
                method = "presentViewController";
                viewControllerId = "HtmlView";
                super.process(sectionConfig, rowConfig, view, dataObject, dataArray);
            } else if (presentsPois(dataObject)) {
                method = "showOnMap";
                // The caller's dataArray is replaced by a new array bound to the
                // point_of_interests relation of this object.
                dataArray = new DKDataArray();
                dataArray.relation = "point_of_interests";
                dataArray.setDataObject(dataObject);
                super.process(sectionConfig, rowConfig, view, dataObject, dataArray);
            } else if (presentsChildren(dataObject)) {
                method = "presentViewController";
                viewControllerId = "VisitorInformation";
                dataArray = new DKDataArray();
                dataArray.relation = "children";
                dataArray.sortDescriptors = new ArrayList<>();
                // The three sort descriptors are added in the order section_name, sort_order,
                // sort_string.
                dataArray.sortDescriptors.add(new SortDescriptor("section_name"));
                dataArray.sortDescriptors.add(new SortDescriptor("sort_order"));
                dataArray.sortDescriptors.add(new SortDescriptor("sort_string"));
                dataArray.setDataObject(dataObject);
                super.process(sectionConfig, rowConfig, view, dataObject, dataArray);
            }
        }
    }

    private boolean presentsUrl(DKDataObject object) {
        return !TextUtils.isEmpty((String) object.valueForKeyPath("url"));
    }

    private boolean presentsHtml(DKDataObject object) {
        return !TextUtils.isEmpty((String) object.valueForKeyPath("content"));
    }

    private boolean presentsPois(DKDataObject object) {
        // The value must be an ArrayList. Any other non-null type throws ClassCastException. An
        // empty list counts as having no points.
        return object.valueForKeyPath("point_of_interests") != null &&
            ((ArrayList<?>) object.valueForKeyPath("point_of_interests")).size() > 0;
    }

    private boolean presentsChildren(DKDataObject object) {
        return object.valueForKeyPath("children") != null &&
            ((ArrayList<?>) object.valueForKeyPath("children")).size() > 0;
    }
}
