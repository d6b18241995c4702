// Stand-in for com.capricorn.ArcMenu (not served by the registry): a square view with a centre button
// (its image found the way the app finds its images, FileUtil.getResolutionResolvedBitmap) and the items
// laid evenly on a circle around it. Items show while the menu is open; switchState() opens or closes it;
// tapping an item closes the menu and runs the listener given with the item. Closing takes away the overlay
// the menu was put in (its parent view), as the app leaves that to the menu.
package com.capricorn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talmevo.app.util.FileUtil;

public class ArcMenu extends FrameLayout {
    private final int itemSize;
    private final int menuSize;
    private final ImageView centerButton;
    private boolean expanded;

    /**
     * @param anchor   the view the menu opens for (its centre button stands for it)
     * @param itemSize width and height of the centre button and of each item, in pixels
     * @param image    name of the centre button's image among the app's images
     * @param menuSize width and height of the whole menu (the circle's diameter), in pixels
     */
    public ArcMenu(Context context, View anchor, int itemSize, String image, int menuSize) {
        super(context);
        this.itemSize = itemSize;
        this.menuSize = Math.max(menuSize, 2 * itemSize);
        centerButton = new ImageView(context);
        centerButton.setImageBitmap(FileUtil.getResolutionResolvedBitmap(image));
        centerButton.setOnClickListener(v -> switchState());
        addView(centerButton);
    }

    public void addItem(View item, final View.OnClickListener listener) {
        item.setVisibility(expanded ? VISIBLE : GONE);
        item.setOnClickListener(v -> {
            switchState();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        addView(item);
    }

    /** Opens the menu when closed, closes it (and takes its overlay away) when open. */
    public void switchState() {
        expanded = !expanded;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != centerButton) {
                child.setVisibility(expanded ? VISIBLE : GONE);
            }
        }
        requestLayout();
        if (!expanded && getParent() instanceof ViewGroup && getParent().getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent().getParent()).removeView((View) getParent());
        }
    }

    public int getMenuHeight() {
        return menuSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        setMeasuredDimension(menuSize, menuSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int center = menuSize / 2;
        int radius = center - itemSize / 2;
        int itemCount = getChildCount() - 1;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = center;
            int y = center;
            if (child != centerButton) {
                // clockwise from the top
                double angle = -Math.PI / 2 + 2 * Math.PI * index++ / itemCount;
                x += (int) Math.round(radius * Math.cos(angle));
                y += (int) Math.round(radius * Math.sin(angle));
            }
            child.layout(x - itemSize / 2, y - itemSize / 2, x + itemSize / 2, y + itemSize / 2);
        }
    }
}
