/*
 * Toggles whether a data object is a favorite and updates the UI to match. It shows a localized
 * toast, then either relabels a TextView or swaps the star and indicator views of a row. If the
 * view is tagged as a radial menu item, it plays that menu's animation. It then posts a
 * RefreshEvent so lists redraw and starts the shared favorites syncer to push the change.
 */
package com.talmevo.app.actions;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevo.app.App;
import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshEvent;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.LOG;

public class AddToFavorites extends IAction {
    @Override
    public void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, final DKDataArray dataArray) {
        // Stays true only when adding; removal clears it, and the flag selects which radial menu
        // animation AssetHolder returns.
        boolean startUpdateAnimation = true;
        // Toggle the favorite state of the data object
        if (dataObject.isFavorite()) {
            LOG.info("delete %s", dataObject);
            dataObject.removeFromFavorites();
            Toast.makeText(view.getContext(), LanguageManager.getInstance().getString("Deleted from Favorites"), Toast.LENGTH_SHORT).show();

            // A TextView is a text button, so its label flips to the opposite action; any other
            // view is treated as a row holding star and indicator children.
            if (view instanceof TextView) {
                ((TextView) view).setText(LanguageManager.getInstance().getString("Add to Favorites"));
            } else {
                setFavoritesIndicatorVisibility(view, false);
            }

            startUpdateAnimation = false;
        } else {
            LOG.info("add %s", dataObject);
            dataObject.addToFavorites();
            Toast.makeText(view.getContext(), LanguageManager.getInstance().getString("Added To Favorites"), Toast.LENGTH_SHORT).show();

            if (view instanceof TextView) {
                ((TextView) view).setText(LanguageManager.getInstance().getString("Delete From Favorites"));
            } else {
                setFavoritesIndicatorVisibility(view, true);
            }
        }

        // A non-null action_menu tag marks a radial menu item; such a view must contain an
        // ImageView with id image1, or the cast or the call on the found view fails.
        if (view.getTag(R.id.action_menu) != null) {
            AnimationDrawable animation = AssetHolder.getRadialMenuAnimation(startUpdateAnimation);
            ((ImageView) view.findViewById(R.id.image1)).setImageDrawable(animation);
            animation.start();
            animation.setVisible(true, true); //run animation
        }

        // Runs after the favorite state has changed, so refreshed lists and the sync both see the
        // new state.
        BusProvider.getInstance().post(new RefreshEvent());
        App.favoritesSyncer.execute(null, false, null);
    }


    /**
     * Restyles the optional favorite star and indicator children of a row. Either child is skipped
     * if it is absent or GONE, which lets a layout opt out by hiding it.
     */
    private void setFavoritesIndicatorVisibility(View view, boolean selected) {
        ImageView star = (ImageView) view.findViewById(R.id.favorite_star);

        if (star != null && star.getVisibility() != View.GONE) {
            // Deselecting spins the star -360 degrees and shrinks it to 0.8; selecting spins it
            // +360 and restores scale 1.0, so repeated toggles animate back and forth.
            if (!selected) {
                star.setImageBitmap(AssetHolder.getFavoriteButton());
                star.animate().rotation(-360).scaleX(0.8f).scaleY(0.8f); //rotate
            } else {
                star.setImageBitmap(AssetHolder.getFavoriteButtonSelected());
                star.animate().rotation(360).scaleX(1.0f).scaleY(1.0f);
            }
        }

        View favoritesIndicator = view.findViewById(R.id.favorite_indicator);

        if (favoritesIndicator != null && favoritesIndicator.getVisibility() != View.GONE) {
            // INVISIBLE rather than GONE keeps the indicator's layout space, so the row does not
            // shift when a favorite is removed.
            favoritesIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
