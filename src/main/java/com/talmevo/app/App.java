/*
 * Bootstraps the application process: onCreate builds the shared services in a fixed order and
 * keeps most of them in static fields that other code reads through the getters. The order is the
 * feature list, the Facebook SDK, configuration, the favorites store and syncer, the
 * authentication and data API clients, the image loader, push topics, the subclass data source and
 * then the UI config. The UI configuration is read from a bundled JSON asset chosen by login state
 * and parsed by Gson into a RootElement. Custom deserializers pick a concrete config class from a
 * "class~android" or "class" key, asking the registered features before falling back to a class in
 * IK_PACKAGE. getViewConfig and getRouteId answer from that parsed tree, with features and a few
 * built-in defaults filling gaps.
 */
package com.talmevo.app;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.Account.AuthenticationManagerService;
import com.talmevo.app.Account.DKAuthenticationManager;
import com.talmevo.app.chat.ChatFeature;
import com.talmevo.app.config.Configuration;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DataApiClient;
import com.talmevo.app.favorites.JavaClock;
import com.talmevo.app.favorites.JsonOrgJsonMapping;
import com.talmevo.app.favorites.RealTimeStamps;
import com.talmevo.app.favorites.SharedPreferencesKeyValueStore;
import com.talmevo.app.favorites.Sync;
import com.talmevo.app.favorites.UserStore;
import com.talmevo.app.fts.FtsFeature;
import com.talmevo.app.interfaceKit.AccountSettings;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.app.interfaceKit.IKImageDetailsViewConfig;
import com.talmevo.app.interfaceKit.IKMarginalViewConfig;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.interfaceKit.Intro;
import com.talmevo.app.interfaceKit.RootElement;
import com.talmevo.app.interfaceKit.RoutingIDs;
import com.talmevo.app.interfaceKit.SignInSettings;
import com.talmevo.app.interfaceKit.ViewControllerIDs;
import com.talmevo.app.tracker.TrackingCentral;
import com.talmevo.mapper.Mapper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.URLConnectionImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.bellavo.android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.altbeacon.beacon.powersave.BackgroundPowerSaver;

/**
 * Each subclass must implement initDataSource and clearDaoSession, and must leave
 * offlineDataClient non-null by the time setupOfflineSyncer runs at the end of onCreate.
 */
public abstract class App extends MultiDexApplication {
    public static final String LOG_TAG = "ig";

    // Toggle between development & production mode
    public static final boolean IS_DEVELOPMENT = false;

    // when creating a fresh database enable this flag to re-create the session if you change the db structure
    public static final boolean CREATE_NEW_DATABASE_SCHEMA = false;

    /**
     * IKDeserializer.classForName joins this prefix with a short class name from the config, so
     * "IKDefaultActionConfig" resolves to com.talmevo.app.interfaceKit.IKDefaultActionConfig; the
     * trailing dot is needed for that join.
     */
    public static String IK_PACKAGE = "com.talmevo.app.interfaceKit.";

    // hook into when modules are loaded and available
    public interface Feature {
        /**
         * A feature returns null from either method for ids or names it does not own, which lets
         * the lookup move on to the next feature and then to the built-in fallback.
         */
        IKViewConfig viewConfigForId(String id);
        Class configClassForName(String className);
    }
    /**
     * registerFeatures fills this list at the start of onCreate, before the config is parsed,
     * because the deserializers and getViewConfig walk it in insertion order and the first
     * non-null answer wins.
     */
    public static List<Feature> features = new ArrayList<>();

    public static Configurator configurator;
    public static Configuration configuration;

    protected static App context;
    protected static Mapper mapper;
    protected static AndroidOfflineDataClient offlineDataClient;
    protected static AndroidOnlineDataClient onlineDataClient;
    private static ACAccountCentral accountCentral;

    private static DataApiClient dataApiClient;
    private static DKAuthenticationManager authenticationManager;

    /**
     * Stays null until parseConfig runs, and every getter below dereferences it, so they may only
     * be called after loadConfigurations.
     */
    protected RootElement root;
    public static Sync favoritesSyncer;
    public static UserStore userStore;
    /**
     * Assigned in parseConfig before the root is parsed; the nested deserializers call this static
     * instance for the concrete class, so it must already carry the registered adapters when they
     * run.
     */
    public static Gson gson;

    public abstract void clearDaoSession();

    private static TrackingCentral _trackingCentral;

    private BackgroundPowerSaver backgroundPowerSaver;

    @Override
    public void onCreate() {
        super.onCreate();

        // Features go first so they are in the list before any config parsing or view lookup asks
        // them for classes.
        registerFeatures();

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // The static context must be set before setupImageLoader, which reads it for the cache
        // directory and the loader builder.
        context = this;
        configuration = new Configuration(this);

        // The same key-value store backed by this private preferences file is shared by the
        // UserStore and the Sync instance.
        SharedPreferences sharedPreferences = getSharedPreferences("favorites.prefs", MODE_PRIVATE);
        SharedPreferencesKeyValueStore keyValueStore = new SharedPreferencesKeyValueStore(sharedPreferences);
        JavaClock clock = new JavaClock();
        RealTimeStamps timeStamps = new RealTimeStamps(clock);
        final JsonOrgJsonMapping jsonMapping = new JsonOrgJsonMapping();
        userStore = new UserStore(keyValueStore, timeStamps);

        String loginApiUrl = configuration.loginApiUrl();
        String dataApiUrl = configuration.dataApiUrl();
        // The authentication manager has to exist before loadConfigurations, because
        // getAppconfigInputStream asks it whether the user is logged in to choose the asset.
        authenticationManager = new DKAuthenticationManager(loginApiUrl, setupAuthenticationServices());

        dataApiClient = new DataApiClient(dataApiUrl, authenticationManager);
        favoritesSyncer = new Sync(dataApiClient, jsonMapping, keyValueStore);

        accountCentral = new ACAccountCentral(dataApiClient);

        configurator = Configurator.getInstance();

        setupImageLoader();

        // subscribe to push notifications
        subscribePushMessageChannel("news");
        subscribePushMessageChannel("news_posts");
        subscribePushMessageChannel("vip");

        // Runs the subclass hook before parsing, and before setupOfflineSyncer checks that
        // offlineDataClient was set.
        initDataSource();

        loadConfigurations();

        // Needs the parsed root, so it comes after loadConfigurations; the reservation refresh
        // only runs when the config has sign-in settings with reservationRefresh set.
        if (getSignInSettings() != null && getSignInSettings().reservationRefresh) {
            ACAccountCentral.getInstance().updateLocalReservations();
            ACAccountCentral.getInstance().updateReservationOnlineData();
        }

        backgroundPowerSaver = new BackgroundPowerSaver(this);

        // Last step; throws an IllegalStateException and aborts startup if no subclass code has
        // assigned offlineDataClient.
        setupOfflineSyncer();
    }

    /**
     * Returns an empty map, so the authentication manager is built with no extra services
     * registered here.
     */
    private HashMap<String, AuthenticationManagerService> setupAuthenticationServices() {
        return new HashMap<>();
    }

    public DKAuthenticationManager getAuthenticationManager() {
        return authenticationManager;
    }

    /**
     * Only validates the precondition; a subclass that overrides this and calls super keeps the
     * check.
     */
    protected void setupOfflineSyncer() {
        if (offlineDataClient == null) {
            throw new IllegalStateException("`offlineDataClient` not initialized. Override in superclass and initialize `offlineDataClient`");
        }
    }

    public Mapper getMapper() {
        return mapper;
    }

    public AndroidOfflineDataClient getOfflineDataClient() {
        return offlineDataClient;
    }

    public AndroidOnlineDataClient getOnlineDataClient() {
        return onlineDataClient;
    }

    public abstract void initDataSource();

    private void registerFeatures() {
        FtsFeature ftsFeature = new FtsFeature();
        features.add(ftsFeature);

        ChatFeature chatFeature = new ChatFeature();
        features.add(chatFeature);
    }


    /**
     * With projectShortName "demo" and channel "news" the topic becomes "demo-news"; nothing is
     * subscribed when the short name is null or empty.
     */
    public void subscribePushMessageChannel(String channelName) {

        String projectShortName = configuration.projectShortName();
        if (projectShortName != null && projectShortName.length() > 0) {
            String subPath = String.format("%s-%s", projectShortName, channelName);
            FirebaseMessaging.getInstance().subscribeToTopic(subPath);
        }
    }

    /**
     * Builds the topic name the same way as subscribePushMessageChannel, so passing the same
     * channel name undoes an earlier subscription.
     */
    public void unsubscribePushMessageChannel(String channelName) {

        String projectShortName = configuration.projectShortName();
        if (projectShortName != null && projectShortName.length() > 0) {
            String subPath = String.format("%s-%s", projectShortName, channelName);
            FirebaseMessaging.getInstance().unsubscribeFromTopic(subPath);
        }
    }

    /**
     * Created on the first call and kept in a static field, so later calls return the same
     * instance.
     */
    public TrackingCentral trackingCentral() {
        if (_trackingCentral == null) {
            _trackingCentral = new TrackingCentral(this);
        }
        return _trackingCentral;
    }

    public DataApiClient getDataApiCLient() {
        return dataApiClient;
    }

    /**
     * Calls setConfigFiles(true) on the Configurator singleton only after root holds the newly
     * parsed tree.
     */
    public void loadConfigurations() {
        parseConfig();
        Configurator.getInstance().setConfigFiles(true);
    }
    public static App getContext() {
        return context;
    }

    /**
     * Replaces both gson and root on every call, so calling it again after the login state changes
     * rereads the asset chosen for the new state.
     */
    public void parseConfig() {
        Log.d("start parsing config");
        long start = System.currentTimeMillis();
        gson = createGsonBuilder().create();
        root = gson.fromJson(new JsonReader(new InputStreamReader(getAppconfigInputStream())), RootElement.class);

        Log.d(String.format("Finished parsing config in %d ms",
                             System.currentTimeMillis() - start));
    }

    /**
     * Gson matches these adapters by exact type, so each fires for fields declared as the
     * registered config type. The concrete class it then passes to gson.fromJson, when different
     * from that type, is read by Gson's default reflection. Subclasses can override this to add
     * adapters.
     */
    protected GsonBuilder createGsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(RoutingIDs.class, new RoutingIdSerializer());
        gsonBuilder.registerTypeAdapter(ViewControllerIDs.class, new ViewControllerIdsSerializer());
        gsonBuilder.registerTypeAdapter(IKRowConfig.class, new IKRowConfigSerializer());
        gsonBuilder.registerTypeAdapter(IKMarginalViewConfig.class, new IKMarginalViewSerializer());
        gsonBuilder.registerTypeAdapter(IKActionConfig.class, new IKActionSerializer());
        return gsonBuilder;
    }

    /**
     * A logged-in user gets loggedIn/appconfig.json when that asset exists; otherwise both states
     * read appconfig.json. If even that cannot be opened, the stack trace is printed and null is
     * returned.
     */
    protected InputStream getAppconfigInputStream() {
        try {
            if (!authenticationManager.isLoggedIn()) {
                return getAssets().open("appconfig.json");
            } else {
                try {
                    return getAssets().open("loggedIn/appconfig.json");
                } catch (IOException e) {
                    return getAssets().open("appconfig.json");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lookup order is the root view-controller table, then each feature in registration order,
     * then a built-in IKImageDetailsViewConfig for the id "ImageDetails"; other unknown ids yield
     * null.
     */
    public IKViewConfig getViewConfig(String id) {
        IKViewConfig routedViewConfig = root.getViewControllerIDs().getRouteForId(id);

        // iterate through features to find viewconfig for id
        if (routedViewConfig == null) {
            for (Feature feature : features) {
                routedViewConfig = feature.viewConfigForId(id);
                if (routedViewConfig != null) {
                    break;
                }
            }
        }

        if (routedViewConfig == null && "ImageDetails".equals(id)) {
            routedViewConfig = new IKImageDetailsViewConfig();
        }

        if (routedViewConfig == null) {
            return null;
        }

        // Hands out the result of deepCopy() rather than the instance kept in root or in a
        // feature.
        return routedViewConfig.deepCopy();
    }

    /**
     * Ids missing from the routing table return null, except "user", which falls back to
     * "UserDetails".
     */
    public String getRouteId(String id) {
        String routedId = root.getRoutingIDs().getRouteForId(id);
        if (routedId == null && "user".equals(id)) {
            routedId = "UserDetails";
        }
        return routedId;
    }

    public String getRootViewControllerId() {
        return root.getRootViewControllerId();
    }

    public AccountSettings getAccountSettings() {
        return root.getAccountSettings();
    }

    public SignInSettings getSignInSettings() {
        return root.getSignInSettings();
    }

    public Intro getIntro() {
        return root.getIntro();
    }

    public boolean getStarFavorite() {
        return root.getStarFavorite();
    }

    public boolean locationEnabled() {
        return root.locationEnabled;
    }

    private void setupImageLoader() {
        long loadStart = System.currentTimeMillis();

        File cacheDir = StorageUtils.getCacheDirectory(context);

        // Defaults for every display call: cache in memory and on disc, stretch to the exact
        // target size, and decode as ARGB_8888.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory()
            .cacheOnDisc()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

        // The memory cache limit is 2 * 1024 * 1024 = 2,097,152 bytes, and the disc cache settings
        // are 300 * 1024 * 1024 = 314,572,800 bytes and 1000 files. Three loader threads run at
        // NORM_PRIORITY - 1, which is 4, and tasks are taken first in, first out.
        ImageLoaderConfiguration loaderConfiguration = new ImageLoaderConfiguration.Builder(context)
            .threadPoolSize(3)
            .threadPriority(Thread.NORM_PRIORITY - 1)
            .denyCacheImageMultipleSizesInMemory()
                .offOutOfMemoryHandling()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
            .discCache(new UnlimitedDiscCache(cacheDir))
            .discCacheSize(300 * 1024 * 1024)
            .discCacheFileCount(1000)
            .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
            .imageDownloader(new URLConnectionImageDownloader())
            .tasksProcessingOrder(QueueProcessingType.FIFO)
            .defaultDisplayImageOptions(displayOptions)
            .build();

        // ImageLoader is a process-wide singleton that must be initialised before any image is
        // displayed.
        ImageLoader.getInstance()
                .init(loaderConfiguration);
    }

    /**
     * Copies each key and string value of the JSON object into RoutingIDs; every value must be a
     * JSON primitive because getAsString is called on it.
     */
    protected static class RoutingIdSerializer implements JsonDeserializer<RoutingIDs> {

        @Override
        public RoutingIDs deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            RoutingIDs routingIDs = new RoutingIDs();
            JsonObject object = json.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entries = object.entrySet();
            for (Map.Entry<String, JsonElement> entry : entries) {
                routingIDs.put(entry.getKey(), entry.getValue().getAsString());
            }
            return routingIDs;
        }

    }

    /**
     * Base class shared by the type-tagged deserializers; classForName asks each registered
     * feature first and only then loads the class from IK_PACKAGE by reflection.
     */
    private static class IKDeserializer {
        protected Class classForName(String name) {
            Class clazz = null;

            for (Feature feature : features) {
                clazz = feature.configClassForName(name);
                if (clazz != null) {
                    break;
                }
            }

            if (clazz == null) {
                try {
                    clazz = Class.forName(IK_PACKAGE + name);
                } catch (ClassNotFoundException e) {
                    // A name that no feature knows and no class in IK_PACKAGE matches is wrapped
                    // in a RuntimeException, which aborts the whole config parse.
                    throw new RuntimeException(e);
                }
            }

            return clazz;
        }
    }

    /**
     * Each object-valued entry is read as the class named by its "class~android" key, or by
     * "class" when that key is absent. Its JSON key becomes both the table key and the config's
     * view id, and non-object entries are skipped.
     */
    protected static class ViewControllerIdsSerializer extends IKDeserializer implements JsonDeserializer<ViewControllerIDs> {

        @Override
        public ViewControllerIDs deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            ViewControllerIDs viewControllerIDs = new ViewControllerIDs();
            JsonObject object = json.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                if (entry.getValue().isJsonObject()) {
                    JsonElement element = entry.getValue().getAsJsonObject().get("class~android");
                    if (element == null) {
                        element = entry.getValue().getAsJsonObject().get("class");
                    }
                    String className = element.getAsString();
                    IKViewConfig viewConfig = (IKViewConfig) gson.fromJson(entry.getValue(), classForName(className));
                    viewConfig.setViewID(entry.getKey());
                    viewControllerIDs.put(entry.getKey(), viewConfig);
                }
            }
            return viewControllerIDs;
        }

    }

    /**
     * Resolves the class from "class~android" or "class". When neither is present, it infers the
     * class from the first of imageView, navigationButton and gridView that appears, so an object
     * with only a gridView key becomes IKGridMarginalViewConfig.
     */
    protected static class IKMarginalViewSerializer extends IKDeserializer implements JsonDeserializer<IKMarginalViewConfig> {

        @Override
        public IKMarginalViewConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonElement element = json.getAsJsonObject().get("class~android");
            if (element == null) {
                element = json.getAsJsonObject().get("class");
            }
            String className = null;
            if (element != null) {
                className = element.getAsString();
            }
            if (className == null) {
                if (json.getAsJsonObject().get("imageView") != null) {
                    className = "IKImageMarginalViewConfig";
                } else if (json.getAsJsonObject().get("navigationButton") != null) {
                    className = "IKNavigationMarginalViewConfig";
                } else if (json.getAsJsonObject().get("gridView") != null) {
                    className = "IKGridMarginalViewConfig";
                }
            }

            return (IKMarginalViewConfig) gson.fromJson(json, classForName(className));
        }

    }

    /**
     * Unlike the marginal-view and action deserializers this one has no default, so every row
     * object needs a "class~android" or "class" key.
     */
    protected static class IKRowConfigSerializer extends IKDeserializer implements JsonDeserializer<IKRowConfig> {

        @Override
        public IKRowConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonElement element = json.getAsJsonObject().get("class~android");
            if (element == null) {
                element = json.getAsJsonObject().get("class");
            }
            String className = element.getAsString();
            return (IKRowConfig) gson.fromJson(json, classForName(className));
        }

    }

    /**
     * An action without a class key is read as IKDefaultActionConfig; otherwise "class~android" is
     * preferred over "class".
     */
    protected static class IKActionSerializer extends IKDeserializer implements JsonDeserializer<IKActionConfig> {

        @Override
        public IKActionConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonElement element = jsonObject.get("class~android");
            if (element == null) {
                element = jsonObject.get("class");
            }
            String className = null;
            if (element != null) {
                className = element.getAsString();
            }
            if (className == null) {
                className = "IKDefaultActionConfig";
            }
            return (IKActionConfig) gson.fromJson(json, classForName(className));
        }

    }
}
