/*
 * Test activity that shows the fragment built from the "RootCategoriesList" view config inside its
 * layout's fragment container.
 */
package com.talmevo.app.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.talmevo.app.App;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.showguide.R;

import de.bellavo.android.util.Log;

public class ShowGuideTest extends AppKitActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TestActivity entered");
        setContentView(R.layout.test_activity);

        App app = (App) getApplication();

        // The view config comes from the application, looked up by name, and is used below to
        // build the fragment.
        IKViewConfig config = app.getViewConfig("RootCategoriesList");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Fragment f = config.instantiate(this);

        // The fragment is added under the tag "TEST" so it can be found again through the fragment
        // manager.
        ft.add(R.id.fragment_container, f, "TEST");
        ft.commit();
    }
}
