/*
 * Builds a full-screen view from two stacked background images, a pulsing logo near the top and a
 * title near the bottom, then fills the title and logo from a database record. The record is named
 * by the "url" argument: its path holds a table name and an id. onCreateView stores that argument
 * in payload and lays out the views. It then styles the title with doTheming and queries the
 * record with getEntityInfo, which needs the views and the screen width already set. Tapping
 * anywhere hands the same payload to the host activity. StreamDrawable paints a bitmap inside a
 * rounded, inset rectangle.
 */
package com.talmevo.app.fragments;

import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.App;
import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.db.CopyDatabaseOpenHelper;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;
import com.talmevo.app.util.Inflector;
import com.talmevo.models.DaoMaster;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import de.bellavo.android.util.Log;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Holds width, logo and title as fields because onCreateView creates them and getEntityInfo and
 * doTheming later fill or style them.
 */
public class IGAbgreifalarm extends IKBaseFragment {
		
	/**
	 * Screen width in pixels, read in onCreateView before getEntityInfo uses it to size the
	 * requested image.
	 */
	private int width;
	private ImageView logo;
	private TextView title;
	
	/**
	 * Replaced in onCreateView by the "url" argument, which may be null if the bundle lacks that
	 * key; getEntityInfo checks for that.
	 */
	private String payload = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments returns null when the fragment was created without a bundle, so this line
		// requires one.
		this.payload = getArguments().getString("url");
		
	 	FrameLayout frameLayout = new FrameLayout(getActivity());
	 	
	 	// background Layer 1
	 	ImageView contentView = new ImageView(getActivity());
	 	contentView.setImageDrawable(new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap("notification_background.png")));
	 	// One LayoutParams object is shared by both background views, so both fill the frame.
	 	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.MATCH_PARENT, 
        		FrameLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        contentView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    
	 	// background Lyer 2
        ImageView backgroundView2 = new ImageView(getActivity());
        backgroundView2.setImageDrawable(new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap("notification_background-1.png")));
        backgroundView2.setLayoutParams(lp);
        backgroundView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
	    // text view
	    this.title = new TextView(getActivity());
	    title.setGravity(Gravity.CENTER_HORIZONTAL);
	    FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(
	    		FrameLayout.LayoutParams.WRAP_CONTENT, 
	    		FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	    // Keeps the title 60 dp above the bottom edge, centred horizontally.
	    titleLp.bottomMargin = Helper.dipToPx(60);
	    title.setLayoutParams(titleLp);
	    
	    // logo view
	    Display display = getActivity().getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    // Width comes from the whole display, not from the container.
	    width = size.x;
        logo = new ImageView(getActivity());
	    // The logo is fixed at 150 dp wide with its height following the image, centred 10 dp
	    // below the top.
	    FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(Helper.dipToPx(150), FrameLayout.LayoutParams.WRAP_CONTENT);
	    logoLp.gravity = Gravity.CENTER_HORIZONTAL;
	    logoLp.topMargin = Helper.dipToPx(10);
	    logo.setLayoutParams(logoLp);
	    
	    // animation
	    Animation anim = new ScaleAnimation(0.80f, 1f, 0.80f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
    	// Scales from 80% to 100% about the centre in 300 ms, then reverses, repeating forever, so
    	// the logo pulses.
    	anim.setDuration(300);
    	anim.setRepeatMode(Animation.REVERSE);
    	anim.setRepeatCount(Animation.INFINITE);
    	logo.setAnimation(anim);
	    
	    // final layout
	    frameLayout.addView(contentView);
	    // Children added later draw on top, so the second background covers the first, and the
	    // title and logo sit above both.
	    frameLayout.addView(backgroundView2);
	    frameLayout.addView(title);
	    frameLayout.addView(logo);
	    
	    // Must run after title exists, since it only styles that view.
	    doTheming();
	    
	    // animation
	    Animation anim2 = new AlphaAnimation(0f, 1.0f );
    	// Fades the second background in over 300 ms and back out, indefinitely, so it blinks over
    	// the first layer.
    	anim2.setDuration(300);
    	anim2.setRepeatMode(Animation.REVERSE);
    	anim2.setRepeatCount(Animation.INFINITE);
    	backgroundView2.setAnimation(anim2);
    	
    	// The cast requires the host activity to be an AppKitActivity.
    	frameLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((AppKitActivity) getActivity()).showPermalink(payload);
			}
		});
    	
    	// get Data
    	getEntityInfo();
	    
		return frameLayout;
	}
	
	/**
	 * Each theme value is applied only when its string is non-empty; otherwise the title keeps its
	 * defaults.
	 */
	private void doTheming() {
		String navigationBarTitleColorForTextNormal = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_normal");
		String navigationBarTitleColorForTextSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
	    String navigationBarTitleFontSize = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");
    
	    float fontSize = 0f;
	    // An empty size leaves fontSize at 0, which the check further down skips; a non-numeric
	    // string would make parseFloat throw.
	    if (navigationBarTitleFontSize.length() != 0) {
	    	fontSize = Float.parseFloat(navigationBarTitleFontSize);
	    }
	    
	    // color selector
	    ColorStateList colorStateList = null;
	    String fontFamily = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_family");
	    // Both colours must be present. The first state set (pressed) takes the selected colour,
	    // and the empty set matches every other state, so the order of the two sets matters.
	    if ((navigationBarTitleColorForTextNormal.length() != 0) && (navigationBarTitleColorForTextSelected.length() != 0)) {
	    	colorStateList = new ColorStateList(
            new int[][]{
                new int[]{ android.R.attr.state_pressed},
                new int[]{}
            },
            new int[] {
            	Color.parseColor(navigationBarTitleColorForTextSelected),
                Color.parseColor(navigationBarTitleColorForTextNormal) 
            });
	    }
	    
	    if (colorStateList != null) {
		    title.setTextColor(colorStateList);
	    }
	    
	    if (fontSize > 0f) {
		    // The single-argument setTextSize treats the value as scaled pixels.
		    title.setTextSize(fontSize);
	    }
	    
		if (fontFamily.length() != 0) {
			Typeface tf = TKThemeManager.getInstance().getTypeface(fontFamily, getActivity());
			title.setTypeface(tf);
		}
	}
	
	
    /**
     * Expects a URI path with at least three segments. For example, "/x/user_groups/42" splits
     * into ["x", "user_groups", "42"], giving table "user_groups" and id "42". StringUtils.split
     * drops empty tokens, so the leading slash adds no empty first part.
     */
    private void getEntityInfo() {
    	if (this.payload == null) {
    		return;
    	}
    	
    	Uri uri = Uri.parse(this.payload);
    	
    	if (uri == null) {
    		return;
    	}
    	
    	String path =  uri.getPath();
    	
    	if (path == null) {
    		return;
    	}
    	
    	String[] pathParts = StringUtils.split(path, "/");
    	if (pathParts.length < 3) {
			return;
		}
    	
    	String tableName = pathParts[1];
    	final String id = pathParts[2];
    	
    	String className = Inflector.getInstance().camelCase(tableName, true);
    	 
		try {
			// The model class is looked up by name in the models package; if it is absent, the
			// exception is logged and the title and logo stay empty.
			Class<?> modelClazz = Class.forName("com.talmevo.models."+ className);
			SQLiteDatabase db = CopyDatabaseOpenHelper.getInstance(getActivity()).getReadableDatabase();
			DaoMaster daoMaster = new DaoMaster(db);
			
			// The DAO appends this fragment to its own select, and the id is bound as the
			// parameter.
			String whereClause = "WHERE inside_id = ?";
			List<?> list = daoMaster.newSession().getDao(modelClazz).queryRaw(whereClause, id);
			
			// Only the first matching row is used.
			if (list != null && list.size() > 0) {
				DKDataObject dataObject = (DKDataObject)list.get(0);
				title.setText(dataObject.getDefaultTitle());
				if (dataObject.defaultImageAttachment() != null) {
					// Asks for an image a third of the screen width, e.g. 1080 / 3 = 360.
					String url = dataObject.defaultImageAttachment().urlForSize(width / 3);
					// Only a successful load changes the logo; failure or cancellation leaves it
					// blank.
					ImageLoader.getInstance().displayImage(url, logo, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted() {}
						
						@Override
						public void onLoadingFailed(FailReason reason) {}
						
						@Override
						public void onLoadingComplete(Bitmap bitmap) {
							logo.setImageBitmap(bitmap);
						}
						
						@Override
						public void onLoadingCancelled() {}
					});
				}
			}
		} catch (ClassNotFoundException e) {
			Log.e(e);
		}
    	
    	
    }
	
	/**
	 * The shader draws the bitmap at its own size from the canvas origin, and CLAMP repeats edge
	 * pixels beyond it. The bitmap shows only inside the rounded rectangle.
	 */
	class StreamDrawable extends Drawable {
        private final BitmapShader mBitmapShader;
        private final Paint mPaint;
      
        private final RectF mRect = new RectF();
        private final float mCornerRadius;
        private final int mMargin;
        
        private static final boolean USE_VIGNETTE = false;

        StreamDrawable(Bitmap bitmap, float cornerRadius, int margin) {
            mCornerRadius = cornerRadius;
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setShader(mBitmapShader);
            mMargin = margin;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Insets the drawing rectangle by mMargin on every side. For example, 200×100 bounds
            // with margin 10 give (10, 10, 190, 90).
            mRect.set(mMargin, mMargin, bounds.width() - mMargin, bounds.height() - mMargin);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            mPaint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the rounded corners and margins leave transparent
            // pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }

	/**
	 * Supplies no view configuration for this fragment.
	 */
	@Override
	public IKViewConfig getConfig() {
		return null;
	}
}
