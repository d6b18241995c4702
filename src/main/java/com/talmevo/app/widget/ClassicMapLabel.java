/*
 * Shows a map location's name as a small text bubble. The bubble is measured at construction and
 * on every state change, so its size and anchor are known before the map places it. transform puts
 * the anchor (bottom center) at a given point and scales the bubble around that point. The
 * highlighted and favorite flags choose one of four background images, with a drawn fallback when
 * an image is missing. While an extended label is attached, that label takes the visibility and
 * follows the same transforms; this bubble stays hidden and highlighted.
 */
package com.talmevo.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.Helper;
import com.talmevo.models.Exhibitor;
import com.talmevo.models.TdomLoc;

/**
 * Map label drawn as a text bubble on the label images (Label, LabelHighlighted, LabelFavorite,
 * LabelFavoriteHighlighted); the bubble's bottom center points at the labelled position.
 */
public class ClassicMapLabel extends TextView implements MapLabel
{
    /**
     * Checked for '#' by representsSceneNode.
     */
    private final String controllerPath;

    private final MapLabel.Listener listener;

    private final TdomLoc tdomLoc;
    /**
     * True when the caller asks for it or the location has a positive standard viewing distance.
     */
    private final boolean visibleAtStandardViewingDistance;
    private ExtendedMapLabel extendedMapLabel;
    private boolean highlighted;
    private boolean favorite;
    /**
     * Anchor as fractions of the label size, where 0.5 and 1.0 is bottom center; performMeasure
     * turns them into pixels in absAnchorX and absAnchorY.
     */
    private float anchorX;
    private float anchorY;
    private float absAnchorX;
    private float absAnchorY;

    public ClassicMapLabel(Context context, Listener listener, String controllerPath, String text, TdomLoc tdomLoc, boolean visibleAtStandardViewingDistance)
    {
        super(context);
        this.listener = listener;
        this.controllerPath = controllerPath;
        this.tdomLoc = tdomLoc;

        Double standardDistance = tdomLoc != null ? tdomLoc.getVisible_at_standard_viewing_distance() : null;
        this.visibleAtStandardViewingDistance = visibleAtStandardViewingDistance
                || (standardDistance != null && standardDistance > 0);

        anchorX = 0.5f;
        anchorY = 1.0f;

        // A null text shows an empty bubble.
        setText(text != null ? text : "");
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
        setMaxLines(4);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxWidth(Helper.dipToPx(100));

        // This also measures the label, so the pixel anchor is set before the first transform.
        updateBackground();
    }

    // the label image follows the highlighted and favorite state
    private void updateBackground()
    {
        BitmapDrawable image;
        if (favorite)
            image = highlighted ? AssetHolder.getMapLabelBackgroundFavoriteHighlighted() : AssetHolder.getMapLabelBackgroundFavorite();
        else
            image = highlighted ? AssetHolder.getMapLabelBackgroundHighlighted() : AssetHolder.getMapLabelBackground();

        Drawable background = image;
        // A missing image or bitmap gives a rounded rectangle instead: light yellow when
        // highlighted, white otherwise, with an orange outline for favorites.
        if (image == null || image.getBitmap() == null) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(highlighted ? Color.argb(240, 255, 240, 200) : Color.argb(240, 255, 255, 255));
            gd.setCornerRadius(Helper.dipToPx(2));
            if (favorite)
                gd.setStroke(Helper.dipToPx(1), Color.rgb(255, 190, 0));
            background = gd;
        }
        setBackground(background);

        int padH = Helper.dipToPx(4);
        int padV = Helper.dipToPx(2);
        // room for the bubble's pointer at the bottom
        setPadding(padH, padV, padH, padV + (background == image ? Helper.dipToPx(6) : 0));

        // A new background and padding change the size, so the label is measured again and its
        // anchor recomputed.
        performMeasure();
    }

    private void performMeasure()
    {
        // Measures at most 100 dp wide with free height, and fixes the layout params to that size.
        // Example: an 80 x 40 px result puts the anchor and pivot at 40, 40, so scaling keeps the
        // bottom center in place.
        measure(MeasureSpec.makeMeasureSpec(Helper.dipToPx(100), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        absAnchorX = anchorX * width;
        absAnchorY = anchorY * height;
        setPivotX(absAnchorX);
        setPivotY(absAnchorY);
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // report the touch and let it go on to the map, which handles the tap
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && listener != null)
            listener.onLabelClicked(this);
        // Because the down event is not consumed, the label receives no further events of that
        // gesture.
        return false;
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
        // A label with no parent, or one whose parent cannot remove views, is left as it is.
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
    public void setVisibility(int visibility)
    {
        // Because of this, setVisible(true) leaves isVisible false while an extended label is
        // attached.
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
        // Examples: "a/b" and "a/b#" count as the node itself; "a/b#c" does not.
        return controllerPath.endsWith("#") || !controllerPath.contains("#");
    }

    // the given coordinates are where the label's anchor point is placed
    public void transform(float centerX, float centerY, float scale, float alpha, boolean useAnimation)
    {
        // Subtracting the pixel anchor puts the anchor, not the top left corner, on the point; the
        // int cast drops fractions. Example: point 200, 300 with anchor 40, 40 gives a translation
        // of 160, 260.
        setTranslationX((int)(centerX - absAnchorX));
        setTranslationY((int)(centerY - absAnchorY));
        setScaleX(scale);
        setScaleY(scale);

        setAlpha(alpha);

        // transform the extended MapLabel as well
        if (extendedMapLabel != null)
            extendedMapLabel.transform(centerX, centerY, alpha, useAnimation);
    }

    public String getControllerPath()
    {
        return controllerPath;
    }

    public void setHighlighted(boolean highlighted)
    {
        // An unchanged state returns early and skips the background and measure pass.
        if (this.highlighted == highlighted)
            return;
        this.highlighted = highlighted;
        updateBackground();
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }

    public void setFavorite(boolean favorite)
    {
        if (this.favorite == favorite)
            return;
        this.favorite = favorite;
        updateBackground();
    }

    public boolean isFavorite()
    {
        return favorite;
    }

    public boolean isVisibleAtStandardViewingDistance()
    {
        return visibleAtStandardViewingDistance;
    }

    public void setExtendedMapLabel(ExtendedMapLabel extendedMapLabel)
    {
        this.extendedMapLabel = extendedMapLabel;
        if (this.extendedMapLabel != null) {
            this.extendedMapLabel.setParentLabel(this);
            // The label stays highlighted while an extended label is attached and is unhighlighted
            // when it is removed. setParentLabel, called just above, fills the callout with this
            // label's location.
            setHighlighted(true);
        }
        else
            setHighlighted(false);
    }

    @Override
    public Exhibitor getExhibitor()
    {
        // Null without a location; otherwise the parent exhibitor that the location reports.
        return tdomLoc != null ? tdomLoc.anyParentExhibitor() : null;
    }
}
