/*
 * Sets up the app's data layer. initDataSource opens the database for the current language and
 * gives its DAO session to the shared DKDataSource. setupOfflineSyncer builds a schema-driven
 * Mapper and offline and online data clients over a writable database before handing over to the
 * superclass. When offline sync status changes, the DAO session cache is cleared on the main
 * thread. The Gson builder is extended so MapNameMapping is read from a flat JSON object.
 */
package com.talmevo.app;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.talmevo.api_client.OfflineApiClient;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.db.CopyDatabaseOpenHelper;
import com.talmevo.app.interfaceKit.MapNameMapping;
import com.talmevo.app.util.FileUtil;
import com.talmevo.mapper.Mapper;
import com.talmevo.models.DaoMaster;
import com.talmevo.models.DaoSession;
import com.talmevo.offline_data_client.OfflineDataClient;
import com.talmevo.schema.SchemaDescription;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class ShowGuideApp extends App {

    /**
     * Copies every member of a JSON object into a MapNameMapping as a name and string value, so
     * {"a":"Hall A"} yields the pair a to Hall A.
     */
    private static class MapNameMappingSerializer implements JsonDeserializer<MapNameMapping> {

        @Override
        public MapNameMapping deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            MapNameMapping mapNameMapping = new MapNameMapping();

            // Gson throws here if the element is not a JSON object, and getAsString below throws
            // when a value is a nested object.
            JsonObject innerObject = json.getAsJsonObject();

            Set<Map.Entry<String, JsonElement>> set = innerObject.entrySet();
            for(Map.Entry<String, JsonElement> entry : set) {
                String name = entry.getKey();

                JsonElement jsonElement = entry.getValue();
                String value = jsonElement.getAsString();

                mapNameMapping.put(name, value);
            }

            return mapNameMapping;
        }
    }

    @Override
    public void initDataSource() {
        // The database comes from the asset folder picked for the current language, and the DAO
        // session is stored in the DKDataSource singleton for later queries.
        CopyDatabaseOpenHelper copyDatabaseOpenHelper = CopyDatabaseOpenHelper.getInstance(this, FileUtil.getAssetFolderForCurrentLanguage(this));
        SQLiteDatabase db = copyDatabaseOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DKDataSource.getInstance().init(daoSession);
    }

    @Override
    protected void setupOfflineSyncer() {

        CopyDatabaseOpenHelper copyDatabaseOpenHelper = CopyDatabaseOpenHelper.getInstance(this);
        SQLiteDatabase db = copyDatabaseOpenHelper.getWritableDatabase();

        String dataApiUrl = configuration.dataApiUrl();

        SchemaDescription schemaDescription = new SchemaDescription(configuration.schemaAsJsonString(), configuration.dataModelVersion());
        mapper = new Mapper(schemaDescription);

        // Each client gets its own adapter and API client over the same database and shares one
        // mapper; only the online client receives the authentication manager.
        offlineDataClient = new AndroidOfflineDataClient(new AndroidDatabaseAdapter(db), new OfflineApiClient(dataApiUrl), mapper, this);
        offlineDataClient.addStatusListener(new OfflineDataClient.StatusListener() {
            @Override
            public void syncStatusChanged(final OfflineDataClient dataClient) {
                // Sync status may change off the main thread, so clearing is posted to the main
                // looper; dropping cached entities makes later queries reread synced rows.
                Handler mainHandler = new Handler(App.context.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShowGuideApp.this.clearDaoSession();
                    }
                });
            }
        });

        onlineDataClient = new AndroidOnlineDataClient(new AndroidDatabaseAdapter(db), new OfflineApiClient(dataApiUrl), mapper, getAuthenticationManager());
        super.setupOfflineSyncer();
    }

    @Override
    public void clearDaoSession() {
        // The cast relies on DKDataSource having been given a DaoSession, as initDataSource does.
        DaoSession daoSession = (DaoSession) DKDataSource.getInstance().daoSession;
        daoSession.clear();
    }

    @Override
    protected GsonBuilder createGsonBuilder() {
        // Starting from the superclass builder keeps its registrations and adds the MapNameMapping
        // deserializer.
        GsonBuilder gb = super.createGsonBuilder();
        gb.registerTypeAdapter(MapNameMapping.class, new MapNameMappingSerializer());
        return gb;
    }
}
