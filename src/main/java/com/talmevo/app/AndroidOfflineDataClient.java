/*
 * Extends the shared offline data client so its sync can run off the calling thread on Android,
 * while the other overrides pass calls straight to the base class.
 */
package com.talmevo.app;

import android.content.Context;
import android.os.AsyncTask;

import com.talmevo.api_client.OfflineApiClient;
import com.talmevo.database_adapter.DatabaseAdapter;
import com.talmevo.mapper.OfflineMapper;
import com.talmevo.offline_data_client.OfflineDataClient;

public class AndroidOfflineDataClient extends OfflineDataClient {

    private final Context context;

    public AndroidOfflineDataClient(DatabaseAdapter databaseAdapter, OfflineApiClient apiClient, OfflineMapper mapper,
                                    Context context) {
        super(databaseAdapter, apiClient, mapper);
        this.context = context;
    }

    /**
     * Queues the sync on AsyncTask's default executor and returns at once, so the boolean result
     * of startOfflineDataSync is dropped here.
     */
    public void startAsyncOfflineDataSync() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Dispatches through the override below, so a subclass overriding
                // startOfflineDataSync changes what this background task runs.
                startOfflineDataSync();
            }
        });
    }

    @Override
    public boolean startOfflineDataSync() {
        return super.startOfflineDataSync();
    }

    @Override
    public void addStatusListener(StatusListener statusListener) {
        super.addStatusListener(statusListener);
    }

    @Override
    public void removeStatusListener(StatusListener statusListener) {
        super.removeStatusListener(statusListener);
    }
}
