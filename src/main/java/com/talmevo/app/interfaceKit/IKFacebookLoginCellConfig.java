/*
 * Declares a row configuration whose copy and view-creation overrides both return null instead of
 * a copy or a view.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IKFacebookLoginCellConfig extends IKRowConfig
{

    @Override
    public IKRowConfig deepCopy()
    {
        return null;
    }

    @Override
    protected View createViewIntern(LayoutInflater layoutInflater, ViewGroup container)
    {
        return null;
    }
}
