/*
 * Hands fetch and post requests to OnlineBatch objects, which use the shared API client, mapper,
 * database adapter and authentication manager. Fetches are keyed by job, data type, sort order and
 * filter. A repeated fetch with the same key reuses one batch, which keeps the paging state that
 * hasNextPage and recentlyLoadedCount read. Each post gets a new batch, grouped under a
 * caller-chosen location string. That lets a screen attach or detach status listeners for all its
 * posts and ask whether any are still running.
 */
package com.talmevo.app;

import com.talmevo.api_client.OfflineApiClient;
import com.talmevo.app.Account.DKAuthenticationManager;
import com.talmevo.app.dataKit.DataApiClient;
import com.talmevo.app.interfaceKit.SortDescriptor;
import com.talmevo.database_adapter.DatabaseAdapter;
import com.talmevo.mapper.OfflineMapper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AndroidOnlineDataClient {

    private final static int cacheDuration = 3600;

    private final OfflineApiClient apiClient;
    private final OfflineMapper mapper;
    private final DatabaseAdapter databaseAdapter;
    private final DKAuthenticationManager authenticationManager;

    /**
     * Fetch batches by cache key. Entries stay for the life of this client, so later fetches with
     * the same key continue the same batch and its paging state.
     */
    private final HashMap<String, OnlineBatch> batches;
    /**
     * Post batches grouped by shownLocation. Each post adds a new batch to its location's set.
     */
    private final HashMap<String, Set<OnlineBatch>> postBatches;

    public AndroidOnlineDataClient(DatabaseAdapter databaseAdapter, OfflineApiClient apiClient, OfflineMapper mapper, DKAuthenticationManager authenticationManager) {

        this.authenticationManager = authenticationManager;
        this.databaseAdapter = databaseAdapter;
        this.apiClient = apiClient;
        this.mapper = mapper;

        batches = new HashMap<>();
        postBatches = new HashMap<>();
    }

    /**
     * The listener is attached before execute so that it receives status updates from this run.
     */
    public void fetch(DataApiClient.AuthenticationUI authenticationUI, String jobToDo, String data_type, boolean cacheOnly, boolean useCache, List<SortDescriptor> sortDescriptors,
                      String filterQuery, OnlineBatch.Listener listener) {

        String cacheKey = cacheKeyFor(jobToDo, data_type, sortDescriptors, filterQuery);
        OnlineBatch onlineBatch = batches.get(cacheKey);
        if(onlineBatch == null) {
            onlineBatch = new OnlineBatch(authenticationManager, null, databaseAdapter, apiClient, mapper, jobToDo, data_type, sortDescriptors, filterQuery, OfflineApiClient.Method.GET, null, null);
            batches.put(cacheKey, onlineBatch);
        }

        // Step 1: Add the listener
        onlineBatch.addStatusListener(listener);

        // Step 2: Execute the fetch
        onlineBatch.execute(authenticationUI, cacheOnly, useCache);
    }

    /**
     * Joins the parts without separators and skips null parts. For example, job "list", type
     * "news", sort title ascending and filter "x" give "listnewstitleascx". jobToDo must be
     * non-null, because the StringBuilder constructor needs a string.
     */
    private String cacheKeyFor(String jobToDo,String data_type, List<SortDescriptor> sortDescriptors, String filterQuery) {
        StringBuilder cacheKeyBuilder = new StringBuilder(jobToDo);
        if(data_type != null)
            cacheKeyBuilder.append(data_type);

        if(sortDescriptors != null) {
            for(SortDescriptor sortDescriptor:sortDescriptors) {
                cacheKeyBuilder.append(sortDescriptor.sortKeyPath);
                cacheKeyBuilder.append(sortDescriptor.ascending ? "asc":"desc");
            }
        }

        if(filterQuery != null)
            cacheKeyBuilder.append(filterQuery);

        String cacheKey = cacheKeyBuilder.toString();
        return cacheKey;
    }

    /**
     * The new batch is put into the location's set first, so addListenerForKey attaches
     * resultCallback to it along with every earlier batch for that location. The direct
     * addStatusListener call covers a null shownLocation, where addListenerForKey returns early.
     */
    public void post(String shownLocation, final DataApiClient.AuthenticationUI authenticationUI, String jobToDo, final HashMap<String, String> data, File formDataFile, OnlineBatch.Listener resultCallback) {

        OnlineBatch onlineBatch = new OnlineBatch(authenticationManager, null, databaseAdapter, apiClient, mapper, jobToDo, null, null, null, OfflineApiClient.Method.POST, data, formDataFile);
        Set<OnlineBatch> batches = batchesForKey(shownLocation);
        batches.add(onlineBatch);

        // Step 0: Add listener
        addListenerForKey(shownLocation,resultCallback);

        // Step 1: Add the listener
        onlineBatch.addStatusListener(resultCallback);

        // Step 2: Execute the fetch
        onlineBatch.execute(authenticationUI, false,false);
    }

    /**
     * A null location is ignored. Otherwise the listener goes to every post batch recorded for it,
     * whether finished or still running.
     */
    public void addListenerForKey(String shownLocation, OnlineBatch.Listener statusListener) {
        if(shownLocation == null) return;
        Set<OnlineBatch> batches = batchesForKey(shownLocation);
        for(OnlineBatch onlineBatch:batches) {
            onlineBatch.addStatusListener(statusListener);
        }
    }

    public void removeListenerForKey(String shownLocation, OnlineBatch.Listener statusListener) {

        if(shownLocation == null) return;
        Set<OnlineBatch> batches = batchesForKey(shownLocation);
        for(OnlineBatch onlineBatch:batches) {
            onlineBatch.removeStatusListener(statusListener);
        }
    }

    /**
     * True as soon as any post batch for the location reports running. Calling this also creates
     * an empty set for a location not seen before.
     */
    public boolean tasksRunningForKey(String shownLocation) {

        if(shownLocation == null) return false;
        Set<OnlineBatch> batches = batchesForKey(shownLocation);
        for(OnlineBatch onlineBatch:batches) {
            if(onlineBatch.isRunning()) return true;
        }

        return false;
    }

    /**
     * Creates and stores an empty set on first lookup, so callers never get null back. HashMap
     * also accepts a null shownLocation as a key.
     */
    private Set<OnlineBatch> batchesForKey(String shownLocation ) {
        Set<OnlineBatch> batches = postBatches.get(shownLocation);
        if(batches == null) {
            batches = new HashSet<OnlineBatch>();
            postBatches.put(shownLocation, batches);
        }
        return batches;
    }

    /**
     * filterId fills the data type slot of the cache key. With no batch yet for that key, this
     * returns true so callers treat the first page as still to load.
     */
    public boolean hasNextPage(String jobToDo, String filterId, List<SortDescriptor> sortDescriptors, String filterQuery ) {
        String cacheKey = cacheKeyFor(jobToDo,filterId, sortDescriptors, filterQuery);
        OnlineBatch onlineBatch = batches.get(cacheKey);
        if(onlineBatch == null) return true;
        return onlineBatch.hasMorePages();
    }

    /**
     * Returns 0 when no fetch has been made for this key yet.
     */
    public int recentlyLoadedCount(String jobToDo, String filterId, List<SortDescriptor> sortDescriptors, String filterQuery ) {

        String cacheKey = cacheKeyFor(jobToDo,filterId, sortDescriptors, filterQuery);
        OnlineBatch onlineBatch = batches.get(cacheKey);
        if(onlineBatch == null) return 0;
        return onlineBatch.recentlyLoadedCount();
    }
}
