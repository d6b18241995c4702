/*
 * Opens the note detail screen for a data object. It packs the object's id and fully qualified
 * entity name into fragment arguments, builds a NoteDetailsViewController and posts it in a
 * PushEvent for whichever subscriber shows pushed fragments.
 */
package com.talmevo.app.actions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.NoteDetailsViewController;
import com.talmevo.app.interfaceKit.IKActionConfig;

public class AddNote extends IAction {
    @Override
    public void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, final DKDataArray dataArray) {
        // Both checks return without posting anything, because the id, the entity name and the
        // view's context are all needed to build the fragment.
        if (dataObject == null) {
            return;
        }

        if (view == null) {
            return;
        }

        Bundle bundle = new Bundle();

        // The "_id" and "entity" keys are the argument names the note fragment is expected to read
        // back.
        bundle.putLong("_id", dataObject.getId());
        bundle.putString("entity", dataObject.getEntityNameWithPackage());

        Fragment fragment = NoteDetailsViewController.instantiate(view.getContext(), NoteDetailsViewController.class.getName());
        fragment.setArguments(bundle);

        BusProvider.getInstance().post(new PushEvent(fragment));
    }
}
