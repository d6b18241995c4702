/*
 * Draws a map label, either as outlined text on a rounded white box or as a bitmap taken from the
 * location's image. The constructor builds the text paint and layout, chooses the background, and
 * then fixes the view's size and anchor in performMeasure. transform places the view so that its
 * anchor point falls on a given screen point and scales around that anchor. While an
 * ExtendedMapLabel is attached, that label takes over this label's visibility and follows its
 * position and alpha. A touch-down reports the label to the listener.
 */
package com.talmevo.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.talmevo.app.App;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;
import com.talmevo.models.Exhibitor;
import com.talmevo.models.TdomLoc;

public class OutlineMapLabel extends View implements MapLabel
{
    /**
     * Size taken from the background bitmap; it stays 0 when there is no image, and then the size
     * is worked out from the text.
     */
    private int fixedWidth = 0;
    private int fixedHeight = 0;

    private final String controllerPath;

    private final MapLabel.Listener listener;

    String text;
    private BitmapDrawable customBackgroundImage = null;
    private Bitmap favoriteImage;
    /**
     * Anchor as a fraction of width and height; 0.5, 0.5 is the center, and an image label uses
     * the bottom center.
     */
    private float anchorX;
    private float anchorY;
    /**
     * Anchor in pixels, set by performMeasure and used both as the scale pivot and as the offset
     * in transform.
     */
    private float absAnchorX;
    private float absAnchorY;
    private boolean favorite;
    private ExtendedMapLabel extendedMapLabel;
    private boolean visibleAtStandardDistance;
    private boolean highlighted;
    int numberOfLines = 4;
    private final TdomLoc tdomLoc;
    private final boolean visibleAtStandarViewingDistance;
    /**
     * Stroke style, so the text is drawn as outlines only.
     */
    private TextPaint outlinePaint;
    private StaticLayout outlineLayout;
    private TextPaint fillPaint;
    private StaticLayout fillLayout;

    public OutlineMapLabel(Context context, Listener listener, String controllerPath, String text, TdomLoc tdomLoc, boolean visibleAtStandarViewingDistance)
    {
        super(context);
        this.listener = listener;
        this.controllerPath = controllerPath;
        this.text = text;
        this.tdomLoc = tdomLoc;
        this.visibleAtStandarViewingDistance = visibleAtStandarViewingDistance;

        // Replaced with an empty string so measureText and StaticLayout always get a string.
        if (this.text == null)
            this.text = "";

        // Must run before performMeasure, which reads outlineLayout.
        setupTextPaint();

        anchorX = 0.5f;
        anchorY = 0.5f;

        String imgName = tdomLoc != null ? tdomLoc.getImage() : null;
        if (imgName != null) {
            Bitmap bm = FileUtil.getResolutionResolvedBitmap(imgName);
            if (bm != null) {
                fixedWidth = bm.getScaledWidth(App.getContext().getResources().getDisplayMetrics());
                fixedHeight = bm.getScaledHeight(App.getContext().getResources().getDisplayMetrics());
                // An image label hangs above its point, with the anchor at the bottom edge.
                anchorY = 1.0f;
                customBackgroundImage = new BitmapDrawable(bm);
                setBackground(customBackgroundImage);
            }
        }
        // Without an image the label gets a nearly opaque white box with 2dp corners, and only
        // this case adds 2dp of side padding.
        if (customBackgroundImage == null) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.argb(240, 255, 255, 255));
            gd.setCornerRadius(Helper.dipToPx(2));
            gd.setStroke(-1, Color.WHITE);
            setBackground(gd);
            int pad = Helper.dipToPx(2);
            setPadding(pad, 0, pad, 0);
        }
        performMeasure();
    }

    private void performMeasure() {
        int width, height;
        // The product is nonzero only when both sides are set, that is, when a bitmap supplied the
        // size.
        if (fixedHeight * fixedWidth != 0) {
            width = fixedWidth;
            height = fixedHeight;
        }
        else {
            int maxWidth = Helper.dipToPx(74);
            int maxHeight = Helper.dipToPx(80);

            // Text width plus padding is capped at 74dp, and the layout is rebuilt at that width
            // so the text wraps. Example at density 2: 200px of text plus 4px of padding exceeds
            // 148px, so width becomes 148.
            width = outlineLayout.getWidth() + getPaddingLeft() + getPaddingRight();

            if (width > maxWidth) {
                width = maxWidth;

                // On M and above the wrapped text is limited to 4 lines; on older versions the
                // height is capped at 80dp instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), outlinePaint, width);
                    outlineLayout = builder.setMaxLines(4).build();
                } else {
                    outlineLayout = new StaticLayout(text, outlinePaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
                }
            }

            height = outlineLayout.getHeight() + getPaddingTop() + getPaddingBottom();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                height = Math.min(height, maxHeight);
            }
            // Adds 40px of room for the favorite star when the label is already a favorite at
            // measuring time.
            if (isFavorite()) {
                width += 40;
            }
        }
        // Pivot equals the anchor, so scaling leaves the anchor in place. Example: a 100x40 image
        // label with anchors 0.5 and 1.0 gets a pivot of (50, 40).
        absAnchorX = anchorX * width;
        absAnchorY = anchorY * height;
        setPivotX(absAnchorX);
        setPivotY(absAnchorY);
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the down action is reported; the result still comes from the base class.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN :
                if (listener != null) {
                    listener.onLabelClicked(this);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public TdomLoc getTDomLoc()
    {
        return tdomLoc;
    }

    public void addToParentView(ViewGroup parent)
    {
        parent.addView(this);
    }

    public void removeFromParentView()
    {
        ViewParent parent = getParent();
        // removeView is called only when the parent can remove views.
        if (parent == null || !(parent instanceof ViewManager))
            return;
        ((ViewManager)parent).removeView(this);
    }

    public void setVisible(boolean visible)
    {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isVisible()
    {
        return getVisibility() == VISIBLE;
    }

    // while an extended label is attached, it takes the visibility and this label stays hidden
    @Override
    public void setVisibility(int visibility) {
        if (extendedMapLabel != null) {
            extendedMapLabel.setVisibility(visibility);
            super.setVisibility(GONE);
        }
        else {
            super.setVisibility(visibility);
        }
    }

    // a path without '#' or ending in '#' stands for a scene node itself
    public boolean representsSceneNode()
    {
        return controllerPath.endsWith("#") || !controllerPath.contains("#");
    }

    public void transform(float centerX, float centerY, float scale, float alpha)
    {
        transform(centerX, centerY, scale, alpha, false);
    }

    // the given coordinates are where the label's anchor point is placed
    public void transform(float centerX, float centerY, float scale, float alpha, boolean useAnimation)
    {
        // Example: centerX 200 with absAnchorX 50 gives translationX 150, and with the pivot at
        // the anchor, scaling keeps the anchor at x 200.
        int l = (int)(centerX - absAnchorX);
        int t = (int)(centerY - absAnchorY);

        setTranslationX(l);
        setTranslationY(t);
        setScaleX(scale);
        setScaleY(scale);

        setAlpha(alpha);

        // transform the extended MapLabel as well
        if (extendedMapLabel != null)
        {
            // The extended label gets the position and alpha but not the scale.
            extendedMapLabel.transform(centerX, centerY, alpha, useAnimation);
        }
    }

    public String getControllerPath()
    {
        return controllerPath;
    }

    public void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }

    public void setFavorite(boolean favorite)
    {
        // An unchanged value returns early, so the star bitmap is not fetched again.
        if (this.favorite == favorite)
            return;

        if (favorite)
            favoriteImage = AssetHolder.getFavoriteButtonSelected();
        else
            favoriteImage = null;

        this.favorite = favorite;
    }

    public boolean isFavorite()
    {
        return favorite;
    }

    public boolean isVisibleAtStandardViewingDistance()
    {
        return visibleAtStandarViewingDistance;
    }

    public void setExtendedMapLabel(ExtendedMapLabel extendedMapLabel)
    {
        this.extendedMapLabel = extendedMapLabel;
        if (this.extendedMapLabel != null) {
            this.extendedMapLabel.setParentLabel(this);
            // Attaching an extended label marks this label highlighted, and detaching it clears
            // the highlight.
            setHighlighted(true);
        }
        else
            setHighlighted(false);
    }

    private void setupTextPaint() {
        outlinePaint = new TextPaint();
        outlinePaint.setAntiAlias(true);
        // 11 times the display density, so the text is 11dp tall without applying the user's font
        // scale.
        outlinePaint.setTextSize(getResources().getDisplayMetrics().density * 11f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setColor(Color.BLACK);

        // Layout width equals the single-line text width, so the text stays on one line unless
        // performMeasure rebuilds it narrower.
        int width = (int)outlinePaint.measureText(text);
        outlineLayout = new StaticLayout(text, outlinePaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.save();
        int left = getPaddingLeft();
        // A favorite draws the star at half scale, 6dp left of the view and centered vertically,
        // then moves the text 15dp to the right.
        if (isFavorite()) {
            Matrix m = new Matrix();
            m.setScale(0.5f, 0.5f);
            canvas.save();
            // The y offset is half the canvas height minus half the scaled star height: a canvas
            // of 40 and a star of 32 give 20 - 8 = 12.
            canvas.translate(Helper.dipToPx(-(6)), canvas.getHeight() * 0.5f - favoriteImage.getHeight() * 0.5f * 0.5f);
            canvas.drawBitmap(favoriteImage, m, null);
            canvas.restore();
            left += Helper.dipToPx(15);
        }
        canvas.translate(left, getPaddingTop());
        // Text is drawn only on the plain background; an image label shows only its image and the
        // star.
        if (customBackgroundImage == null)
            outlineLayout.draw(canvas);
        // Matches the save at the start of onDraw.
        canvas.restore();
    }

    @Override
    public Exhibitor getExhibitor() {
        return null;
    }
}
