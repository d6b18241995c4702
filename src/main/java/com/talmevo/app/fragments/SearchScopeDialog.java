/*
 * Shows a titled list dialog of search scope names taken from the "searchScopeItems" argument
 * array. When an item is tapped, the dialog reports its index to its target fragment.
 */
package com.talmevo.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.talmevo.app.config.LanguageManager;

public class SearchScopeDialog extends DialogFragment {

    public interface SearchScopeDialogListener {
        public void onSearchScopeSelected(int index);
    }

    String[] searchScopeItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchScopeItems = getArguments().getStringArray("searchScopeItems");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        Fragment target = getTargetFragment();
        // The target fragment must be set and must implement SearchScopeDialogListener before the
        // dialog is built; otherwise creation fails with IllegalStateException.
        if(target != null && target instanceof SearchScopeDialogListener) {

        }else{
            throw new IllegalStateException("TargetFragment of SearchScopeDialog must be set and implement SearchScopeDialogListener");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(LanguageManager.getInstance().getString("Search"))
                .setItems(searchScopeItems, new DialogInterface.OnClickListener() {
                    // which is the index into searchScopeItems, so the listener gets the position
                    // of the tapped name.
                    public void onClick(DialogInterface dialog, int which) {
                        Fragment target = getTargetFragment();
                        if(target != null) {
                            ((SearchScopeDialogListener)target).onSearchScopeSelected(which);
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
