/*
 * Shows a swipeable pager of zoomable images, one PhotoView page for each attachment URL, starting
 * at a chosen index. setAttachments and setStartIndex must be called before onCreateView, which
 * builds the pager and reads both. Each page first shows the default bitmap, and ImageLoader then
 * loads the attachment's URL into it.
 */
package com.talmevo.app.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.widget.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ZoomViewFragment extends IKBaseFragment {
    private List<IGAttachment> attachments = new ArrayList<>();
    HackyViewPager mViewPager;
    int startIndex = 0;

    public ZoomViewFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_media, container, false);

        mViewPager = (HackyViewPager) rootView.findViewById(R.id.view_pager);
        mViewPager.setAdapter(new ImagePageAdapter());

        // An index that is not below the attachment count is ignored, and the pager stays on the
        // first page.
        if(startIndex < attachments.size()) {
            mViewPager.setCurrentItem(startIndex);
        }

        return rootView;
    }

    @Override
    public IKViewConfig getConfig() {
        return null;
    }

    public void setAttachments(List<IGAttachment> attachments) {
        this.attachments = attachments;
    }

    class ImagePageAdapter extends PagerAdapter {

        public ImagePageAdapter() {

        }

        @Override
        public int getCount() {
            return attachments.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is created here rather than recycled, and destroyItem removes it from the
            // container when the pager drops it.
            PhotoView photoView = new PhotoView(container.getContext());
            String url = attachments.get(position).url();

            photoView.setImageBitmap(AssetHolder.getBitmapDefault());

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            ImageLoader.getInstance().displayImage(url, photoView);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view == object;
        }
    }

    public void setStartIndex(int index) {
        startIndex = index;
    }
}
