/*
 * Shows a callout for one map location. setParentLabel loads the location's title, place,
 * exhibitors and point of interest, and transform places the callout. A tap either opens an object
 * through the hosting activity or toggles a list of entries. The layout is a header with title,
 * subtitle and an optional disclosure image, above an entry list that is filled only while
 * extended. The callout keeps the point it aims at, so applyPosition can place it again whenever
 * its size changes.
 */
package com.talmevo.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.Helper;
import com.talmevo.models.Exhibitor;
import com.talmevo.models.PointOfInterest;
import com.talmevo.models.TdomLoc;

import java.util.ArrayList;
import java.util.List;

/**
 * Callout shown in place of the map label the user tapped: the location's title and place, pointing
 * at the location with its bottom center. A tap opens the one exhibitor or point of interest of the
 * location; with several, the first tap extends the callout to list them and a tap on an entry opens it.
 */
public class ExtendedMapLabel extends LinearLayout
{
    /**
     * The label this callout stands in for; set by setParentLabel.
     */
    public MapLabel parentLabel;
    /**
     * True while the entry list is shown; extend and collapse keep it in step with entriesView.
     */
    public boolean isExtended;

    private final TextView titleView;
    private final TextView subtitleView;
    private final LinearLayout entriesView;
    /**
     * Exhibitors first, then the point of interest if there is one; their count decides what a tap
     * does.
     */
    private final List<DKDataObject> relatedObjects = new ArrayList<>();

    /**
     * The point last given to transform, reused by applyPosition after a size change.
     */
    private float centerX;
    private float centerY;

    public ExtendedMapLabel(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        int pad = Helper.dipToPx(8);
        setPadding(pad, pad, pad, pad);
        setBackground(createBackground());

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = createTextView(context, 14f, Typeface.BOLD);
        subtitleView = createTextView(context, 12f, Typeface.NORMAL);
        texts.addView(titleView);
        texts.addView(subtitleView);
        // Zero width with weight 1 gives the texts all the room the disclosure image leaves.
        header.addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        Bitmap disclosure = AssetHolder.getDisclosureIndicator();
        if (disclosure != null) {
            ImageView disclosureView = new ImageView(context);
            disclosureView.setImageBitmap(disclosure);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = pad;
            header.addView(disclosureView, lp);
        }
        // Header and entries share a fixed 220 dp width, which sets the callout's width.
        addView(header, new LayoutParams(Helper.dipToPx(220), ViewGroup.LayoutParams.WRAP_CONTENT));

        entriesView = new LinearLayout(context);
        entriesView.setOrientation(VERTICAL);
        entriesView.setVisibility(GONE);
        addView(entriesView, new LayoutParams(Helper.dipToPx(220), ViewGroup.LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTapped();
            }
        });
    }

    private static TextView createTextView(Context context, float size, int style)
    {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // Keeps the current typeface and changes only its style.
        textView.setTypeface(textView.getTypeface(), style);
        textView.setTextColor(Color.BLACK);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    // the name label images, pressed state highlighted; a plain bubble when the images are missing
    private Drawable createBackground()
    {
        BitmapDrawable normal = AssetHolder.getNameLabelBackground();
        BitmapDrawable pressed = AssetHolder.getNameLabelBackgroundHighlighted();
        if (normal == null || normal.getBitmap() == null) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.argb(245, 255, 255, 255));
            gd.setCornerRadius(Helper.dipToPx(4));
            gd.setStroke(Helper.dipToPx(1), Color.LTGRAY);
            return gd;
        }
        StateListDrawable states = new StateListDrawable();
        // Without a pressed image there is no pressed state, so pressing shows the normal image.
        if (pressed != null && pressed.getBitmap() != null)
            states.addState(new int[] { android.R.attr.state_pressed }, pressed);
        // A state list uses its first matching entry, and the empty state set matches every state,
        // so it must come last.
        states.addState(new int[] {}, normal);
        return states;
    }

    // binds the callout to the label it replaces and shows that label's location
    public void setParentLabel(MapLabel label)
    {
        // Collapsing first drops the entries of the previous location.
        collapse();
        parentLabel = label;
        relatedObjects.clear();

        TdomLoc tdomLoc = label != null ? label.getTDomLoc() : null;
        // Without a location the callout is blank and has no related objects, so taps do nothing.
        if (tdomLoc == null) {
            titleView.setText("");
            subtitleView.setText("");
            return;
        }

        // Exhibitors without a parent come first; all of the location's exhibitors are used only
        // when there are none.
        List<Exhibitor> exhibitors = tdomLoc.getExhibitors("parent_id IS null");
        if (exhibitors.isEmpty())
            exhibitors = tdomLoc.getExhibitors();
        relatedObjects.addAll(exhibitors);
        PointOfInterest pointOfInterest = tdomLoc.getPoint_of_interest();
        if (pointOfInterest != null)
            relatedObjects.add(pointOfInterest);

        titleView.setText(tdomLoc.locationTitle());
        String place = tdomLoc.getFullLocation();
        subtitleView.setText(place != null ? place : "");
        // Hidden for a null or empty place, so no blank line follows the title.
        subtitleView.setVisibility(TextUtils.isEmpty(place) ? GONE : VISIBLE);
    }

    private void onTapped()
    {
        // Example: one exhibitor and no point of interest opens that exhibitor at once; two or
        // more objects toggle the list; with none, the tap does nothing.
        if (relatedObjects.size() == 1)
            showObject(relatedObjects.get(0));
        else if (relatedObjects.size() > 1) {
            if (isExtended)
                collapse();
            else
                extend();
        }
    }

    // lists the related objects below the title
    private void extend()
    {
        // Cleared first so that extending again does not add the entries twice.
        entriesView.removeAllViews();
        for (final DKDataObject object : relatedObjects) {
            TextView entry = createTextView(getContext(), 13f, Typeface.NORMAL);
            // Each entry shows the object's "title" key path, or is empty when that is null.
            Object title = object.valueForKeyPath("title");
            entry.setText(title != null ? title.toString() : "");
            int pad = Helper.dipToPx(6);
            entry.setPadding(0, pad, 0, pad);
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showObject(object);
                }
            });
            entriesView.addView(entry);
        }
        entriesView.setVisibility(VISIBLE);
        isExtended = true;
    }

    public void collapse()
    {
        entriesView.removeAllViews();
        entriesView.setVisibility(GONE);
        isExtended = false;
    }

    private void showObject(DKDataObject object)
    {
        Context context = getContext();
        // Only an AppKitActivity host can open the object; in any other context the tap does
        // nothing.
        if (context instanceof AppKitActivity)
            ((AppKitActivity) context).showDataObject(this, object);
    }

    // the given coordinates are where the callout points to (its bottom center)
    public void transform(float centerX, float centerY, float alpha, boolean useAnimation)
    {
        this.centerX = centerX;
        this.centerY = centerY;
        applyPosition();

        // With animation, the callout fades from fully transparent to the given alpha over 200 ms
        // on every call.
        if (useAnimation) {
            setAlpha(0f);
            animate().alpha(alpha).setDuration(200);
        }
        else {
            setAlpha(alpha);
        }
    }

    private void applyPosition()
    {
        // Puts the bottom center on the point, using the current size. Example: width 200 and
        // height 80 aimed at 300, 400 give a translation of 200, 320. Before the first layout the
        // size is 0, so the top left corner sits on the point.
        setTranslationX((int)(centerX - getWidth() * 0.5f));
        setTranslationY((int)(centerY - getHeight()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // keep pointing at the same place when extending or collapsing
        applyPosition();
    }
}
