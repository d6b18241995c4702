/*
 * Describes the search list screen: rows come from a SearchDataArray and are drawn with a
 * navigation-cell prototype whose action method is presentSearchResult. instantiate hands the
 * config to IKSearchViewFragment as a Parcelable argument, which the fragment reads back in
 * onCreate, and emptyMessage supplies a localized placeholder text.
 */
package com.talmevo.app.fts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.app.interfaceKit.IKDefaultActionConfig;
import com.talmevo.app.interfaceKit.IKListTableViewConfig;
import com.talmevo.app.interfaceKit.IKNavigationCellConfig;

public class IKSearchViewConfig extends IKListTableViewConfig {

    public IKSearchViewConfig() {
        super();

        clazz = "IKSearchViewConfig";
        title = "Search";

        // Each row's data object comes from this array and is rendered through the cell prototype
        // assigned at the end of this constructor.
        dataArray = new SearchDataArray();
        IKNavigationCellConfig navigationCellConfig = new IKNavigationCellConfig();
        navigationCellConfig.clazz = "IKNavigationCellConfig";
        navigationCellConfig.title = "@dataObject.title";
        navigationCellConfig.subtitle = LanguageManager.getInstance().getString("@dataObject.source_entity");
        navigationCellConfig.imageAttachmentsGroup = "profile_image";
        navigationCellConfig.imageSize = 40;

        IKActionConfig action = new IKDefaultActionConfig();
        action.method = "presentSearchResult";
        navigationCellConfig.action = action;

        cellPrototype = navigationCellConfig;
    }

    /**
     * Copy constructor behind deepCopy; copying is left to the superclass, so the defaults set in
     * the no-argument constructor are not applied again here.
     */
    public IKSearchViewConfig(IKSearchViewConfig source) {
        super(source);
    }

    @Override
    public IKSearchViewConfig deepCopy() {
        return new IKSearchViewConfig(this);
    }


    @Override
    public Fragment instantiate(Context context) {
        IKSearchViewFragment fragment = (IKSearchViewFragment) Fragment.instantiate(context, IKSearchViewFragment.class.getName());
        Bundle arguments = new Bundle();
        // The key "config" must match the one IKSearchViewFragment.onCreate reads; without this
        // argument the fragment would have no config.
        arguments.putParcelable("config", this);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public String emptyMessage() {
        // A null or empty emptyMessage falls back to the key "type to search anywhere"; either way
        // the chosen key is localized through LanguageManager.
        String localizedKey = TextUtils.isEmpty(emptyMessage) ? "type to search anywhere" : emptyMessage;
        return LanguageManager.getInstance().getString(localizedKey);
    }


}
