/*
 * The contract for a label overlaid on a map. Implementations attach to and detach from a parent
 * ViewGroup and are positioned and scaled through transform. Each label carries visibility,
 * highlight and favorite flags, plus the location and exhibitor it describes.
 */
package com.talmevo.app.widget;

import android.view.ViewGroup;

import com.talmevo.models.Exhibitor;
import com.talmevo.models.TdomLoc;

public interface MapLabel
{
    /**
     * Implemented by whoever should react when a label is clicked.
     */
    interface Listener
    {
        void onLabelClicked(MapLabel label);
    }

    void addToParentView(ViewGroup parent);
    void removeFromParentView();

    void setVisible(boolean visible);
    boolean isVisible();

    boolean representsSceneNode();

    void setExtendedMapLabel(ExtendedMapLabel extendedMapLabel);

    void setAlpha(float value);
    void bringToFront();
    void transform(float x, float y, float scale, float alpha, boolean d);

    String getControllerPath();

    void setHighlighted(boolean highlighted);
    boolean isHighlighted();

    void setFavorite(boolean favorite);
    boolean isFavorite();

    boolean isVisibleAtStandardViewingDistance();

    TdomLoc getTDomLoc();

    Exhibitor getExhibitor();
}
