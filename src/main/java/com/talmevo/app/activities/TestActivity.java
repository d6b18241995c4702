/*
 * Logs entry and shows the test_activity layout; the fragment transaction is committed empty, so
 * it adds or replaces nothing.
 */
package com.talmevo.app.activities;

import android.app.Activity;
import android.os.Bundle;

import com.talmevo.app.appkit.R;

import de.bellavo.android.util.Log;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TestActivity entered");
        setContentView(R.layout.test_activity);

        getFragmentManager().beginTransaction().commit();
    }
}
