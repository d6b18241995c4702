/*
 * Runs one remote request through three steps on a background AsyncTask: fetch JSON from the API,
 * map it into an ImportBatch, and import that batch into the database. Phase changes go to the
 * UpdateHandler, while progress and the final result go to the registered Listeners. Each failing
 * step stores its text in errorDescription, which the background task returns as the failure
 * result. A 401 response makes the post-execute step ask the authentication manager to
 * authenticate and run the request again. Page state is moved by execute before a run and then
 * replaced by the pagination meta that comes back in the response.
 */
package com.talmevo.app;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talmevo.api_client.OfflineApiClient;
import com.talmevo.app.Account.DKAuthenticationManager;
import com.talmevo.app.dataKit.Completion;
import com.talmevo.app.dataKit.DataApiClient;
import com.talmevo.app.interfaceKit.SortDescriptor;
import com.talmevo.database_adapter.DatabaseAdapter;
import com.talmevo.mapper.ImportBatch;
import com.talmevo.mapper.ImportMeta;
import com.talmevo.mapper.OfflineMapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class OnlineBatch {
    private final DKAuthenticationManager authenticationManager;
    private final UpdateHandler updateHandler;
    private final DatabaseAdapter databaseAdapter;
    private final OfflineApiClient apiClient;
    private final OfflineMapper mapper;
    private final String route;

    public enum Status {
        Idle, ApiFetch, WaitingForRetry, RetryingApiFetch, Mapping, Importing, Failed, Completed;
    }

    public interface UpdateHandler {
        void batchUpdated(Status status);
    }

    /**
     * Failure text from the last failing step; the background task returns it, and it is cleared
     * before each retry wait.
     */
    private String errorDescription = null;
    private boolean waitingForRetry = false;
    /**
     * Set by attemptFetchFromApi for the error codes timeout, io and 502; it keeps the retry loop
     * in fetchFromApi going.
     */
    private boolean timedOut = false;
    private int retryIteration = 0;
    private boolean completed = false;
    /**
     * Elapsed milliseconds for each step; -1 means the step has not been measured yet.
     */
    private long apiFetchTime = -1;
    private long mappingTime = -1;
    private long importTime = -1;
    private Date originalLoadDate = null;
    private boolean loaded = false;
    private boolean isPaginated = false;
    /**
     * Before any response has been mapped, currentPage is 1 and totalPages is Integer.MAX_VALUE,
     * so hasMorePages reports true; mapData replaces both values with the server's meta.
     */
    private int currentPage = 1;
    private int totalPages = Integer.MAX_VALUE;
    private int perPage = 0;

    private final String propertyScope;
    private final List<SortDescriptor> sortDescriptors;
    private final String searchString;
    private final OfflineApiClient.Method method;
    private final HashMap<String, String> payload;
    /**
     * Non-null while a run is in progress; completeTask clears it, or the re-authentication path
     * clears it just before running again.
     */
    private AsyncTask<Void, Integer, String> task = null;
    private final Set<Listener> listeners = new HashSet<Listener>();
    /**
     * Reset at the start of every attempt, so only a 401 on the last attempt triggers
     * re-authentication in onPostExecute.
     */
    private boolean unauthorized = false;

    private File jpegFile = null;

    /**
     * For example, page 2 of 3 gives true and page 3 of 3 gives false.
     */
    public boolean hasMorePages() {
        return totalPages > currentPage;
    }

    public boolean isPaginated() {
        return isPaginated;
    }

    public boolean isRunning() {
        return task != null;
    }

    /**
     * Counts the items on pages before the current one: currentPage 3 with perPage 20 gives 40. It
     * gives 0 until mapData has set perPage.
     */
    public int recentlyLoadedCount() {
        return (currentPage - 1) * perPage;
    }

    public boolean isExpired(final int requestPagingMaxCacheAge) {
        return false;
    }

    /**
     * Uses the same lock on this that completeTask takes when it copies and clears the set.
     */
    public void addStatusListener(Listener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
    }

    public void removeStatusListener(Listener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    public synchronized int statusListenerCount() {
        return listeners.size();
    }

    /**
     * Holds the batch through a WeakReference, so the task does not keep it alive; if it has been
     * collected, the background work returns "Invalid Context" and the UI callbacks do nothing.
     */
    private static class AsyncExecutor extends AsyncTask<Void, Integer, String> {
        final DataApiClient.AuthenticationUI authUI;
        final boolean forceReload;
        final boolean fetchNextBatch;

        private WeakReference<OnlineBatch> weakBatch;

        AsyncExecutor(OnlineBatch batch, DataApiClient.AuthenticationUI authUI,
                      boolean forceReload, boolean fetchNextBatch) {
            this.weakBatch = new WeakReference<OnlineBatch>(batch);
            this.authUI = authUI;
            this.forceReload = forceReload;
            this.fetchNextBatch = fetchNextBatch;
        }

        @Override
        protected String doInBackground(Void... params) {
            OnlineBatch batch = weakBatch.get();
            if (batch == null) {
                return "Invalid Context";
            }

            publishProgress(0);
            String json = batch.fetchFromApi();
            if (json == null) {
                return batch.errorDescription;
            }

            publishProgress(1);

            ImportBatch importBatch = batch.mapData(json);
            if (importBatch == null) {
                return batch.errorDescription;
            }

            publishProgress(2);

            if (!batch.importToDatabase(importBatch)) {
                return batch.errorDescription;
            }

            publishProgress(3);

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            OnlineBatch batch = weakBatch.get();
            if (batch == null) {
                return;
            }

            // Spreads the steps evenly over the range: 0, 1, 2 and 3 become 0, 0.333, 0.667 and
            // 1.0.
            float percent = progress[0] / 3f;
            for (Listener listener : batch.listeners) {
                listener.onProgressUpdate(percent);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            final OnlineBatch batch = weakBatch.get();
            if (batch == null) {
                return;
            }

            // On a 401, listeners are not told or cleared yet, so they receive the completion of
            // the rerun. task is cleared first because execute ignores calls while it is non-null.
            // The rerun passes false for both flags, so currentPage stays unchanged.
            if (batch.unauthorized) {
                batch.authenticationManager.authenticateWithCompletion(authUI, new Completion() {
                    @Override
                    public void onResponse(boolean success, Object value, String errorDescription) {
                        if (success) {
                            batch.task = null;
                            batch.execute(authUI, false, false);
                        } else {
                            completeTask(batch, errorDescription);
                        }
                    }
                });
                return;
            }

            completeTask(batch, result);
        }

        /**
         * Clears the app's DAO session, then calls onCompletion on a copy of the listener set
         * taken under the lock, so callbacks can add or remove listeners without breaking the
         * loop. The set is then cleared, including any listeners added during the callbacks, and
         * task is reset last.
         */
        private void completeTask(OnlineBatch batch, String errorDescription) {
            App.getContext().clearDaoSession();

            Set<Listener> listeners;
            synchronized (batch) {
                listeners = new HashSet<Listener>(batch.listeners);
            }
            for (Listener listener : listeners) {
                listener.onCompletion(errorDescription == null, errorDescription);
            }
            synchronized (batch) {
                batch.listeners.clear();
            }
            batch.task = null;
        }
    }

    /**
     * Does nothing while a run is active. forceReload resets the page to 1 before fetchNextBatch
     * increments it, so passing both gives page 2. The page number is sent only when an earlier
     * response marked the batch as paginated.
     */
    public void execute(DataApiClient.AuthenticationUI authUI, boolean forceReload, boolean fetchNextBatch) {
        if (isRunning()) {
            return;
        }

        if (forceReload) {
            currentPage = 1;
        }
        if (fetchNextBatch) {
            currentPage += 1;
        }

        task = new AsyncExecutor(this, authUI, forceReload, fetchNextBatch);
        task.execute();
    }

    public OnlineBatch(
            DKAuthenticationManager authenticationManager,
            UpdateHandler updateHandler,
            DatabaseAdapter databaseAdapter,
            OfflineApiClient apiClient,
            OfflineMapper mapper,
            String route,
            String propertyScope,
            List<SortDescriptor> sortDescriptors,
            String searchString,
            OfflineApiClient.Method method,
            HashMap<String, String> payload,
            File jpegFile) {

        this.authenticationManager = authenticationManager;
        this.updateHandler = updateHandler;
        this.databaseAdapter = databaseAdapter;
        this.apiClient = apiClient;
        this.mapper = mapper;
        this.route = route;
        this.propertyScope = propertyScope;
        this.sortDescriptors = sortDescriptors;
        this.searchString = searchString;
        this.method = method;
        this.payload = payload;
        this.jpegFile = jpegFile;
    }

    /**
     * Makes one attempt plus up to five retries while the last attempt timed out. The waits grow
     * by 5 seconds each: 5, 10, 15, 20 and 25, at most 75 seconds in all. An interrupted wait is
     * only printed and the retry still happens. Failed is reported only after every attempt has
     * returned null.
     */
    private String fetchFromApi() {
        String result = null;
        boolean first = true;
        timedOut = false;
        retryIteration = 0;
        // retry up to 5 times on timeouts, waiting a little longer each time
        while (first || (timedOut && retryIteration < 5)) {
            first = false;

            if (timedOut) {
                timedOut = false;
                retryIteration += 1;
                waitingForRetry = true;
                errorDescription = null;
                reportUpdate(Status.WaitingForRetry);

                int seconds = retryIteration * 5;
                try {
                    TimeUnit.SECONDS.sleep(seconds);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                waitingForRetry = false;
            }

            String response = attemptFetchFromApi();
            if (response != null) {
                result = response;
            }
        }

        if (result == null) {
            reportUpdate(Status.Failed);
        }
        return result;
    }

    private String attemptFetchFromApi() {
        // Reports ApiFetch on the first attempt and RetryingApiFetch on later ones, based on the
        // iteration set by fetchFromApi.
        reportUpdate(retryIteration == 0 ? Status.ApiFetch : Status.RetryingApiFetch);
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        queryParameters.put("client", "android");
        if (!TextUtils.isEmpty(propertyScope)) {
            queryParameters.put("property_scope", propertyScope);
        }
        if (!TextUtils.isEmpty(searchString)) {
            queryParameters.put("q", searchString);
        }

        if (sortDescriptors != null && sortDescriptors.size() > 0) {
            queryParameters.put("sort_descriptors", sortDescriptorsString());
        }

        if (isPaginated) {
            queryParameters.put("page", Integer.toString(currentPage));
        }
        long now = System.nanoTime();
        OfflineApiClient.Result result;

        unauthorized = false;

        // credentials() is read on every attempt, so a retry or rerun after authentication sends
        // the current credentials.
        result = apiClient.execute(route, method, payload, queryParameters, jpegFile, authenticationManager.credentials());

        if (result.success) {
            timedOut = false; // reset for retry loop
            retryIteration = 0;
            // Converts nanoseconds to milliseconds by dividing by 1,000,000.
            apiFetchTime = (System.nanoTime() - now) / 1000000;
            return result.result;
        }

        errorDescription = result.errorDescription;
        // timeout, io and 502 are treated as retryable; a 401 is not retried here and is handled
        // after the task finishes.
        if (result.errorCode.equals("timeout")) {
            timedOut = true;
        }
        if (result.errorCode.equals("io")) {
            timedOut = true;
        }
        if (result.errorCode.equals("502")) {
            timedOut = true;
        }

        if (result.errorCode.equals("401")) {
            unauthorized = true;
        }

        return null;
    }

    /**
     * Builds one flat comma-separated list that alternates key and direction: name ascending then
     * date descending gives "name,asc,date,desc".
     */
    private String sortDescriptorsString() {
        List<String> values = new ArrayList<String>();
        for (SortDescriptor sortDescriptor : sortDescriptors) {
            values.add(sortDescriptor.sortKeyPath);
            values.add(sortDescriptor.isAscending() ? "asc" : "desc");
        }
        return TextUtils.join(",", values);
    }

    /**
     * The ImportBatch constructor does the mapping, which is why it is the part being timed. The
     * meta then overwrites the page fields, so currentPage follows the server's answer rather than
     * the page set in execute.
     */
    private ImportBatch mapData(String json) {
        reportUpdate(Status.Mapping);
        long now = System.nanoTime();
        ImportBatch mappingOperation = new ImportBatch(json, mapper);
        mappingTime = (System.nanoTime() - now) / 1000000;

        ImportMeta importMeta = mappingOperation.getImportMeta();
        isPaginated = importMeta.isPaginationObject();
        currentPage = importMeta.page;
        totalPages = importMeta.total_pages;
        perPage = importMeta.per_page;

        return mappingOperation;
    }

    /**
     * On success, sets completed; on failure, stores the adapter's error text for doInBackground
     * to return.
     */
    private boolean importToDatabase(ImportBatch batch) {
        reportUpdate(Status.Importing);
        long now = System.nanoTime();
        DatabaseAdapter.Result result = databaseAdapter.importData(batch);
        importTime = (System.nanoTime() - now) / 1000000;

        if (result.success) {
            completed = true;
        } else {
            errorDescription = result.errorDescription;
        }

        return result.success;
    }

    /**
     * Every call comes from the background thread, so the handler runs off the main thread; a null
     * handler simply skips the reports.
     */
    private void reportUpdate(Status newStatus) {
        if (updateHandler != null) {
            updateHandler.batchUpdated(newStatus);
        }
    }

    /**
     * onProgressUpdate runs on the main thread with 0 to 1 in steps of a third. onCompletion runs
     * once per run that completes, after which the listener is removed.
     */
    public interface Listener {
        void onProgressUpdate(float percent);

        void onCompletion(boolean success, String errorDescription);
    }
}
