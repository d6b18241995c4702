/*
 * Maps configuration class names to this search feature's classes so they can be resolved by name;
 * it supplies no view config for any id.
 */
package com.talmevo.app.fts;

import com.talmevo.app.App;
import com.talmevo.app.interfaceKit.IKViewConfig;

public class FtsFeature implements App.Feature {

    @Override
    public IKViewConfig viewConfigForId(String id) {
        return null;
    }

    @Override
    public Class configClassForName(String className) {
        if (className.equals("IKSearchViewConfig")) {
            return IKSearchViewConfig.class;
        }

        if (className.equals("PresentSearchResult")) {
            return PresentSearchResult.class;
        }

        // Any other name, including one differing only in letter case, yields null.
        return null;
    }
}
