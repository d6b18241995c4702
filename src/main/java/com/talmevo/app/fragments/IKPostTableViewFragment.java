/*
 * Lists posts and opens a dialog for writing a post from the toolbar's right button or from a
 * clicked row. The button belongs to the hosting activity, so this fragment wires it in onCreate,
 * labels and shows it in onResume, and hides it in onPause. presentPostCreateView builds the
 * dialog and makes this fragment its target. onCreateComplete then reloads the first batch of the
 * list.
 */
package com.talmevo.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.base.IKListTableViewFragment;

/**
 * Post Table View Fragment
 * <p/>
 * Displays a table View based on posts
 *
 */

public class IKPostTableViewFragment extends IKListTableViewFragment implements IKPostCreateViewFragment.PostHandler {

    /**
     * One tag is used both to find an existing dialog and to show a new one, so at most one create
     * dialog is tracked at a time.
     */
    private static final String CREATE_FRAGMENT_TAG = "POST_CREATE_FRAGMENT";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A dialog already held by the fragment manager is pointed back at this instance, so it
        // can still reach this fragment as its target after the fragment is attached again.
        Fragment createFragment = getFragmentManager().findFragmentByTag(CREATE_FRAGMENT_TAG);
        if (createFragment != null) {
            createFragment.setTargetFragment(this, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lookup searches the activity's views, not this fragment's, and the cast assumes the
        // context is an Activity. A host without the button simply gets no listener.
        Button rightButton = (Button) ((Activity) getContext()).findViewById(R.id.toolbar_right_button);
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This path passes no parent object and enables adding an image, unlike the
                    // row-click path.
                    presentPostCreateView(null, true);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Button rightButton = (Button) ((Activity) getContext()).findViewById(R.id.toolbar_right_button);
        if (rightButton != null) {
            rightButton.setText(LanguageManager.getInstance().getString("Write"));
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Button rightButton = (Button) ((Activity) getContext()).findViewById(R.id.toolbar_right_button);
        if (rightButton != null) {
            // Hiding the activity-level button here stops it from staying visible after this list
            // leaves the foreground.
            rightButton.setVisibility(View.GONE);
        }
    }

    public IKPostTableViewFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A divider height of zero removes the separator lines between rows.
        getListView().setDividerHeight(0);
    }

    @Override
    public void onCreateComplete(boolean success) {
        // The list reloads whether or not success is true.
        config.dataArray.loadFirstBatch(authUi(), true);
    }

    @Override
    public void onCustomClick(View clickedView, View paneView) {
        // Maps the clicked child view back to its row. That row's item becomes the parent object,
        // and adding an image is disabled.
        int position = getListView().getPositionForView(clickedView);
        presentPostCreateView((DKDataObject) getListView().getItemAtPosition(position), false);
    }

    private void presentPostCreateView(DKDataObject parentDataObject, boolean enableAddImage) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(CREATE_FRAGMENT_TAG);

        // Removing the old dialog in the same transaction that shows the new one keeps two dialogs
        // from sharing the tag.
        if (prev != null) {
            ft.remove(prev);
        }

        // With a back-stack entry, pressing Back reverses this transaction, which dismisses the
        // dialog and restores anything removed.
        ft.addToBackStack(null);

        DialogFragment createFragment = new IKPostCreateViewFragment();
        IKPostCreateViewFragment postCreateViewFragment = (IKPostCreateViewFragment) createFragment;

        postCreateViewFragment.enableAddImage(enableAddImage);
        postCreateViewFragment.setParentDataObject(parentDataObject);

        // Setting the target gives the dialog a reference to this fragment, which implements its
        // PostHandler interface.
        postCreateViewFragment.setTargetFragment(this, 0);
        createFragment.show(ft, CREATE_FRAGMENT_TAG);
    }
}
