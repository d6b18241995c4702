/*
 * Row config for an edit major cell. It declares no fields beyond IKRowConfig.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IKEditMajorCellConfig extends IKRowConfig
{

    @Override
    public IKRowConfig deepCopy() {
        return null;
    }

    protected View createViewIntern(LayoutInflater parentInflater, ViewGroup parent) {
        return null;
    }
}
