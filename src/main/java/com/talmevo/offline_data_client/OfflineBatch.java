/*
 * Runs one sync pass against the "sync" endpoint: it fetches raw data, turns it into an
 * ImportBatch through the mapper, then hands it to the database adapter, reporting each stage to
 * an optional UpdateHandler. Failures that look like timeouts are retried with growing waits
 * before the pass gives up. Counts and the error text are kept in fields that the getters read
 * after execute returns, and each stage's duration is stored in milliseconds. execute resets none
 * of these fields, so a second call on the same instance starts from the values the first call
 * left behind.
 */
package com.talmevo.offline_data_client;

import com.talmevo.api_client.OfflineApiClient;
import com.talmevo.database_adapter.DatabaseAdapter;
import com.talmevo.mapper.ImportBatch;
import com.talmevo.mapper.OfflineMapper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

class OfflineBatch {

    /**
     * Gets each stage as it begins, then either Failed or Completed as the last status of a pass.
     */
    public interface UpdateHandler {
        void batchUpdated(SyncStatus status);
    }

    private final UpdateHandler updateHandler;
    private final DatabaseAdapter databaseAdapter;
    private final OfflineApiClient offlineApiClient;
    private final OfflineMapper mapper;

    public OfflineBatch(UpdateHandler updateHandler, DatabaseAdapter databaseAdapter, OfflineApiClient offlineApiClient, OfflineMapper mapper) {
        this.updateHandler = updateHandler;
        this.databaseAdapter = databaseAdapter;
        this.offlineApiClient = offlineApiClient;
        this.mapper = mapper;
    }

    public enum SyncStatus {
        Idle,
        ApiFetch,
        WaitingForRetry,
        RetryingApiFetch,
        Mapping,
        Importing,
        Failed,
        Completed
    }

    /**
     * The null check lets callers pass no handler and simply get no progress reports.
     */
    private void reportUpdate(SyncStatus status) {
        if (updateHandler != null) {
            updateHandler.batchUpdated(status);
        }
    }

    // -----------------------------------------------
    // Results
    // -----------------------------------------------

    private String errorDescription = null;
    private int completedCount = 0;
    /**
     * -1 means not yet known; only a successful import replaces these with the adapter's counts.
     */
    private int remainingCount = -1;
    private int totalCount = -1;
    private boolean waitingForRetry = false;
    private boolean timedOut = false;
    private int retryIteration = 0;
    private boolean completed = false;

    /**
     * Needs a successful import; a fetch that failed leaves completed false, and an import that
     * failed also leaves errorDescription set.
     */
    public boolean hasSucceeded() {
        return completed && (errorDescription == null);
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Needs both success and exactly 0 remaining, so the -1 default never counts as final.
     */
    public boolean isFinalBatch() {
        return hasSucceeded() && remainingCount == 0;
    }

    public int getRemainingCount() {
        return remainingCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    // -----------------------------------------------
    // Execution
    // -----------------------------------------------

    public boolean execute() {
        String rawString = fetchFromApi();
        // Null means every attempt failed, so mapping and import are skipped and errorDescription
        // keeps the last API error.
        if (rawString == null) {
            reportUpdate(SyncStatus.Failed);
            return false;
        }
        ImportBatch batch = mapData(rawString);
        importToDatabase(batch);
        // A failed import leaves completed false, which hasSucceeded catches here.
        if (!hasSucceeded()) {
            reportUpdate(SyncStatus.Failed);
            return false;
        }
        reportUpdate(SyncStatus.Completed);
        return true;
    }

    // -----------------------------------------------
    // API FETCH
    // -----------------------------------------------

    private String fetchFromApi() {
        String result = null;
        boolean firstIteration = true;
        // retry up to 5 times after a timeout, waiting longer each time
        while (firstIteration || (timedOut && retryIteration < 5)) {
            firstIteration = false;

            // Trace: the first failure sets timedOut, then retries 1 to 5 wait 5, 10, 15, 20 and
            // 25 seconds; a failure after the fifth retry leaves retryIteration at 5 and ends the
            // loop, so there are at most six attempts and 75 seconds of waiting.
            if (timedOut) {
                timedOut = false;
                retryIteration += 1;
                waitingForRetry = true;
                // Cleared so that a later successful attempt does not keep the previous error and
                // make hasSucceeded false.
                errorDescription = null;
                reportUpdate(SyncStatus.WaitingForRetry);
                try {
                    int waitTime = retryIteration * 5;
                    TimeUnit.SECONDS.sleep(waitTime);

                } catch (InterruptedException e) {
                    // An interrupt only cuts the wait short; the retry below still runs.
                    e.printStackTrace();
                }
                waitingForRetry = false;
            }
            result = attemptFetchFromApi();
        }
        return result;
    }

    private long apiFetchTime = -1;

    private String attemptFetchFromApi() {
        // retryIteration is 0 on the first attempt and after any success, so only retries report
        // RetryingApiFetch.
        reportUpdate(retryIteration == 0 ? SyncStatus.ApiFetch : SyncStatus.RetryingApiFetch);
        String lastSinceDate = databaseAdapter.formattedLatestSyncDateFromStore();

        HashMap<String, String> apiParams = new HashMap<>();
        // With no stored sync date the request carries no last_update parameter at all.
        if (lastSinceDate != null) {
            apiParams.put("last_update", lastSinceDate);
        }
        apiParams.put("limit", "1000");
        apiParams.put("client", "android");

        long time11 = System.nanoTime();
        OfflineApiClient.Result apiResult = offlineApiClient.execute("sync", OfflineApiClient.Method.GET, null, apiParams, null, null);

        if (apiResult.success) {
            timedOut = false;
            // Resetting here stops the retry loop and makes the next fetch report ApiFetch again.
            retryIteration = 0;

            long time12 = System.nanoTime();
            long time1_ns = time12 - time11;
            // Integer division truncates: 2,999,999 ns becomes 2 ms.
            long time1_ms = time1_ns / 1000000;
            apiFetchTime = time1_ms;

            return apiResult.result;
        } else {
            errorDescription = apiResult.errorDescription;
            // Only these three codes make a failure retryable; any other code returns null with
            // timedOut false, so fetchFromApi stops at once.
            if (apiResult.errorCode.equals("timeout")) { timedOut = true; }
            if (apiResult.errorCode.equals("io")) { timedOut = true; }
            if (apiResult.errorCode.equals("502")) { timedOut = true; }
            return null;
        }
    }

    // -----------------------------------------------
    // MAPPING
    // -----------------------------------------------

    private long mappingTime = -1;

    private ImportBatch mapData(String rawString) {
        reportUpdate(SyncStatus.Mapping);
        long time21 = System.nanoTime();
        ImportBatch processedBatch = new ImportBatch(rawString, mapper);
        long time22 = System.nanoTime();

        long time2_ns = time22 - time21;
        long time2_ms = time2_ns / 1000000;
        mappingTime = time2_ms;

        return processedBatch;
    }

    private long importTime = -1;

    private void importToDatabase(ImportBatch batch) {
        reportUpdate(SyncStatus.Importing);
        long time31 = System.nanoTime();
        DatabaseAdapter.Result result = databaseAdapter.importData(batch);
        long time32 = System.nanoTime();

        long time3_ns = time32 - time31;
        long time3_ms = time3_ns / 1000000;
        importTime = time3_ms;

        // On failure the counts keep their earlier values and completed stays false.
        if (result.success) {
            completedCount = result.completedCount;
            remainingCount = result.remainingCount;
            totalCount = result.totalCount;
            completed = true;
        } else {
            errorDescription = result.errorDescription;
        }
    }
}
