/*
 * Shows one image full-screen with pinch zoom through PhotoViewAttacher, with an optional caption
 * that fades in and out on each tap. The image source is taken in order of priority: a remote
 * config.imageUrl, then a bundled config.imageName, then an attachment of the config's data object
 * over a default bitmap. After each image load the attacher is updated so zoom bounds match the
 * new picture. onDestroyView releases the attacher when the view goes away.
 */
package com.talmevo.app.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.interfaceKit.IKImageDetailsViewConfig;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.FileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class IKImageDetailsViewController extends IKBaseFragment {

    private IKImageDetailsViewConfig config;

    private String imageUrl;

    /**
     * Kept in a field only so onDestroyView can clean it up; the listeners use the local attacher.
     */
    private PhotoViewAttacher photoViewAttacher;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (IKImageDetailsViewConfig) getArguments().getParcelable("config");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_image_details, container, false);

        final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        final TextView textView = (TextView) view.findViewById(R.id.textView);
        // Lets long captions scroll inside the text view.
        textView.setMovementMethod(new ScrollingMovementMethod());

        TKThemeManager.applyThemeToImageDetailsText(textView);

        // The caption is set only when both a description key and a data object exist; the key is
        // resolved through getValueForMethod.
        if(config.description != null && config.internDataObject != null) {
            String imageDescription = config.internDataObject.getValueForMethod(config.description);
            textView.setText(imageDescription);

        }

        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        photoViewAttacher = attacher;
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Only the fully visible or fully hidden state triggers a fade, so taps during a
                // running 300 ms fade are ignored.
                if (textView.getAlpha() == 1.0f) {
                    textView.animate().alpha(0.0f).setDuration(DURATION);
                } else if (textView.getAlpha() == 0.00f) {
                    textView.animate().alpha(1.0f).setDuration(DURATION);
                }
            }
        });



        if(config.imageUrl != null) {
            ImageLoader.getInstance().displayImage(config.imageUrl, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted() {

                }

                @Override
                public void onLoadingFailed(FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(Bitmap bitmap) {
                    // The loaded bitmap changes the drawable's size, so the attacher must
                    // recompute its zoom and scale bounds.
                    attacher.update();
                }

                @Override
                public void onLoadingCancelled() {

                }
            });
        } else if(config.imageName != null) {
            // A bundled image name is resolved for the screen resolution; if nothing is found, the
            // view keeps its layout's image.
            Bitmap imageBitmap = FileUtil.getResolutionResolvedBitmap(config.imageName);
            if(imageBitmap != null) {
                imageView.setImageBitmap(imageBitmap);
                attacher.update();
            }
        } else {

            // Shows the default bitmap at once so the view is not empty while the attachment
            // downloads or when none exists.
            imageView.setImageBitmap(AssetHolder.getBitmapDefault());

            if(config.internDataObject != null) {

                IGAttachment igAttachment = null;
                // A non-empty attachment group picks the first image of that group; otherwise the
                // data object's default image attachment is used.
                if (config.imageAttachmentsGroup != null && config.imageAttachmentsGroup.length() > 0) {
                    igAttachment = config.internDataObject.firstImageAttachment(config.imageAttachmentsGroup);
                } else {
                    igAttachment = config.internDataObject.defaultImageAttachment();
                }

                if (igAttachment != null && igAttachment.url() != null) {
                    // Requests the attachment at size 400 via urlForSize, although the presence
                    // check is on url().
                    ImageLoader.getInstance().displayImage(igAttachment.urlForSize(400), imageView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted() {

                        }

                        @Override
                        public void onLoadingFailed(FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(Bitmap bitmap) {
                            attacher.update();
                        }

                        @Override
                        public void onLoadingCancelled() {
                        }
                    });
                }

            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleanup detaches the zoom handling from the destroyed image view; nulling the field
        // stops a second cleanup if the view is destroyed again.
        if (photoViewAttacher != null) {
            photoViewAttacher.cleanup();
            photoViewAttacher = null;
        }
        super.onDestroyView();
    }

    @Override
    public IKImageDetailsViewConfig getConfig() {
        return config;
    }

    /**
     * Caption fade length in milliseconds, as passed to ViewPropertyAnimator.setDuration.
     */
    public static final int DURATION = 300;
}
