/*
 * Row config for collection view cells. It adds only copying through deepCopy and the copy
 * constructor, and its createViewIntern builds no view and returns null.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IKCollectionViewCellConfig extends IKRowConfig {

    @Override
    public IKCollectionViewCellConfig deepCopy() {
        return new IKCollectionViewCellConfig(this);
    }

    public IKCollectionViewCellConfig(IKCollectionViewCellConfig config) {
        super(config);
    }

    @Override
    protected View createViewIntern(LayoutInflater layoutInflater, ViewGroup parent) {
        return null;
    }
}
