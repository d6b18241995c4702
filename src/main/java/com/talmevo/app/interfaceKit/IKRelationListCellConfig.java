/*
 * Shows a relation as a detail-label row. Its title joins the titles of every object in a fetched
 * data array, and its subtitle falls back to the array's own title. populateView sets these fields
 * before calling the parent's populateView. createViewIntern only adjusts the subtitle width on
 * the parent's view.
 */
package com.talmevo.app.interfaceKit;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class IKRelationListCellConfig extends IKDetailLabelLeftCellConfig {

    public IKRelationListCellConfig() {
    }

    protected IKRelationListCellConfig(final IKRelationListCellConfig source) {
        super(source);
    }

    @Override public IKRelationListCellConfig deepCopy() {
        return new IKRelationListCellConfig(this);
    }

    @Override protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        View v = super.createViewIntern(inflater, parent);

        TextView title = (TextView)v.findViewById(R.id.text1);
        TextView subtitle = (TextView)v.findViewById(R.id.text2);

        // columnWidth is in dp and converted to pixels; zero or negative keeps the layout's width.
        if (columnWidth > 0) {
            subtitle.setWidth(Helper.dipToPx(columnWidth));
        }

        return v;
    }

    @Override public void populateView(View v, final DKDataObject dataObject) {

        if (dataArray != null) {
            dataArray.fetch();

            // Join the titles of all related objects into one line-broken title
            List<String> titles = new ArrayList<String>();
            for (DKDataObject child: dataArray.getResults()) {
                String pTitle = (String)child.valueForKeyPath("title");

                // Null or empty titles are skipped, so the joined text has no blank lines.
                if (!TextUtils.isEmpty(pTitle)) {
                    titles.add(pTitle);
                }
            }

            // Example: titles "A" and "B" give "A<br/>B"; no results give an empty title.
            title = StringUtils.join(titles, "<br/>");
            // A subtitle that is already set is kept, so the array title is used only while
            // subtitle is null.
            subtitle = subtitle != null ? subtitle : dataArray.title();
        }

        // Called last so the parent sees the title and subtitle computed above.
        super.populateView(v, dataObject);
    }
}
