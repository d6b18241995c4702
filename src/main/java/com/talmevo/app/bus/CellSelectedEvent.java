/*
 * Event that carries everything about a selected list cell: the section and row configuration, the
 * view that was selected, and the data object and array behind it. All five fields are public, are
 * set once by the constructor and are read directly by whoever receives the event.
 */
package com.talmevo.app.bus;

import android.view.View;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.interfaceKit.IKSectionConfig;

public class CellSelectedEvent {
    public IKSectionConfig sectionConfig;
    public IKRowConfig rowConfig;
    public View view;
    public DKDataObject dataObject;
    public DKDataArray dataArray;

    public CellSelectedEvent(IKSectionConfig sectionConfig, IKRowConfig rowConfig, View view, DKDataObject dataObject, DKDataArray dataArray) {
        this.sectionConfig = sectionConfig;
        this.rowConfig = rowConfig;
        this.view = view;
        this.dataObject = dataObject;
        this.dataArray = dataArray;
    }
}
