/*
 * Runs an offline data sync on the calling thread by creating one OfflineBatch after another and
 * executing each until a batch fails or says it is the final one. Each batch reports its progress
 * back through batchUpdated, which records the status, stamps the time and notifies every
 * registered StatusListener. After each successful batch, its counts are copied into this client;
 * after a failure, its error text is copied instead. getSyncStatusUserInfo builds its message from
 * those copies. Registering, removing and notifying listeners all synchronize on this client.
 */
package com.talmevo.offline_data_client;

import com.talmevo.api_client.OfflineApiClient;
import com.talmevo.database_adapter.DatabaseAdapter;
import com.talmevo.mapper.OfflineMapper;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Each new OfflineBatch receives this client as its update handler, so every status change a batch
 * reports arrives in batchUpdated.
 */
public class OfflineDataClient implements OfflineBatch.UpdateHandler {

    // -----------------------------------------------
    // Subtypes
    // -----------------------------------------------

    public interface StatusListener {
        /**
         * Receives the client itself so the listener can ask it for getSyncStatusUserInfo or
         * isOfflineDataInProgress.
         */
        void syncStatusChanged(OfflineDataClient connector);
    }

    // -----------------------------------------------
    // Properties
    // -----------------------------------------------

    private final DatabaseAdapter databaseAdapter;
    private final OfflineApiClient offlineApiClient;
    private final OfflineMapper mapper;

    private Date lastStatusChange;
    /**
     * A HashSet, so registering the same listener twice still notifies it only once.
     */
    protected Set<StatusListener> statusListeners = new HashSet<>();

    /**
     * Starts as Idle, so getSyncStatusUserInfo returns the idle text before any batch has
     * reported.
     */
    private OfflineBatch.SyncStatus status = OfflineBatch.SyncStatus.Idle;

    /**
     * Null means no failure text is known, which the Failed message shows as "Unknown error.".
     */
    private String errorDescription = null;

    // -----------------------------------------------
    // Constructor
    // -----------------------------------------------

    public OfflineDataClient(DatabaseAdapter databaseAdapter, OfflineApiClient offlineApiClient, OfflineMapper mapper) {
        this.databaseAdapter = databaseAdapter;
        this.offlineApiClient = offlineApiClient;
        this.mapper = mapper;
    }

    // -----------------------------------------------
    // Management
    // -----------------------------------------------

    public synchronized void addStatusListener(StatusListener statusListener) {
        statusListeners.add(statusListener);
    }

    public synchronized void removeStatusListener(StatusListener statusListener) {
        statusListeners.remove(statusListener);
    }

    // -----------------------------------------------
    // Sync
    // -----------------------------------------------

    protected boolean running = false;

    /**
     * Returns false at once if a sync is already marked as running. Otherwise it returns true when
     * the loop ends, whether the last batch finished the sync or failed.
     */
    public boolean startOfflineDataSync() {
        if (isOfflineDataInProgress()) {
            return false;
        }
        running = true;
        boolean shouldContinue = true;
        // Stops as soon as executeNextBatch returns false, which happens on a failed batch or
        // after the final batch.
        while (shouldContinue) {
            shouldContinue = executeNextBatch();
        }
        running = false;
        return true;
    }

    public void stopOfflineDataSync() {
    }

    // -----------------------------------------------
    // Sync Batch
    // -----------------------------------------------

    private static final int REMAINING_COUNT_UNKNOWN = -1;
    /**
     * Overwritten only after a successful batch, so after a failure these three counts still hold
     * the previous batch's values, or 0 if no batch has succeeded.
     */
    private int remainingCount = 0;
    private int completedCount = 0;
    private int totalCount = 0;

    /**
     * Returns true only when the batch succeeded and is not the final one, which tells
     * startOfflineDataSync to run another batch.
     */
    protected boolean executeNextBatch() {
        OfflineBatch batch = new OfflineBatch(this, databaseAdapter, offlineApiClient, mapper);
        // Cleared first so that an error from an earlier batch is not shown for this one.
        errorDescription = null;
        if (!batch.execute()) {
            errorDescription = batch.getErrorDescription();
            return false;
        }

        completedCount = batch.getCompletedCount();
        remainingCount = batch.getRemainingCount();
        totalCount = batch.getTotalCount();

        boolean finished = batch.isFinalBatch();
        return !finished;
    }

    // -----------------------------------------------
    // Status
    // -----------------------------------------------

    @Override
    public void batchUpdated(OfflineBatch.SyncStatus status) {
        // The status is stored before listeners are notified, so a listener that calls
        // getSyncStatusUserInfo already sees the new status.
        this.status = status;
        changeStatus();
    }

    private synchronized void changeStatus() {
        lastStatusChange = new Date();
        for (StatusListener listener : statusListeners) {
            listener.syncStatusChanged(this);
        }
    }

    public boolean isOfflineDataInProgress() {
        return running;
    }

    public String getSyncStatusUserInfo() {
        String statusString = "";
        switch (status) {
            case Idle:
                statusString = "Sync is idle.";
                break;
            case ApiFetch:
                statusString = "Fetching from API...";
                break;
            case WaitingForRetry:
                statusString = "API timeout. Waiting to retry...";
                break;
            case RetryingApiFetch:
                statusString = "Retrying fetch from API...";
                break;
            case Mapping:
                statusString = "Mapping...";
                break;
            case Importing:
                statusString = "Importing...";
                break;
            case Failed:
                String errors = errorDescription != null ? errorDescription : "Unknown error.";
                // A count of 0 or less is shown as "unknown", so a failure with 5 objects left
                // reads "... Remaining Objects: 5" and one with 0 left reads "... Remaining
                // Objects: unknown".
                String remainingObjectsString = (remainingCount > 0) ? String.valueOf(remainingCount) : "unknown";
                statusString = errors + " Remaining Objects: " + remainingObjectsString;
                break;
            case Completed:
                String totalObjectsString = (totalCount > 0) ? String.valueOf(totalCount) : "unknown";
                // With 40 objects completed out of 100, this gives "Completed batch (40/100).";
                // with a total of 0 it gives "Completed batch (40/unknown).".
                statusString = "Completed batch (" + completedCount + "/" + totalObjectsString + ").";
                break;
        }
        return statusString;
    }
}
