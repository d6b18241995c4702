/*
 * Opens the record a tapped search result points to: it reads the source entity name and id from
 * the result by reflection, loads that object with DKDataObject.getDataObject and passes it to the
 * hosting AppKitActivity to show.
 */
package com.talmevo.app.fts;

import android.view.View;

import com.talmevo.app.actions.IAction;
import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;

import java.lang.reflect.InvocationTargetException;

public class PresentSearchResult extends IAction {

    @Override
    public void process(IKActionConfig actionConfig, View sender, DKDataObject dataObject, DKDataArray dataArray) {
        AppKitActivity activity = (AppKitActivity) sender.getContext();

        // A null data object does nothing.
        if (dataObject != null) {

            try {
                // The getters are looked up on the runtime class, so a result type lacking
                // getSource_entity or getSource_inside_id ends in NoSuchMethodException, which is
                // only printed and nothing is shown.
                String entityName = (String) dataObject.getClass().getMethod("getSource_entity").invoke(dataObject);
                String insideId = (String) dataObject.getClass().getMethod("getSource_inside_id").invoke(dataObject);
                DKDataObject refObject = DKDataObject.getDataObject(insideId, entityName);
                activity.showDataObject(sender, refObject);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }
    }
}
