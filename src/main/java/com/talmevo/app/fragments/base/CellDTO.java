package com.talmevo.app.fragments.base;

import android.util.SparseIntArray;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKRowConfig;

import java.util.ArrayList;

/**
 * Result of the data loaders of the list and collection fragments: the fetched data array
 * and the cell prototype(s) to display its objects.<br>
 * With several cell prototypes, {@link #filteredData} holds the objects that have an enabled
 * prototype and {@link #itemToViewType} maps each position of it to the index of that prototype.
 */
public class CellDTO {
    public DKDataArray dataArray;
    public IKRowConfig cellPrototype;
    public ArrayList<IKRowConfig> cellPrototypes;
    public ArrayList<DKDataObject> filteredData;
    public SparseIntArray itemToViewType;
}
