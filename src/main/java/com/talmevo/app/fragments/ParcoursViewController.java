/*
 * Map screen that, at creation, reads its settings and record id from the app config and the
 * fragment arguments. It holds a database session while attached to an activity and runs map setup
 * on layout passes of its root view. Points of interest are kept by marker id for the info window
 * click listener.
 */
package com.talmevo.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.MapFragment;
import com.talmevo.app.App;
import com.talmevo.app.config.ConfigObject;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.db.CopyDatabaseOpenHelper;
import com.talmevo.models.DaoMaster;
import com.talmevo.models.DaoSession;
import com.talmevo.models.PointOfInterest;

import java.util.HashMap;

public class ParcoursViewController extends MapFragment{

    protected SQLiteDatabase db;
    protected DaoMaster daoMaster;
    public DaoSession daoSession;
    protected ConfigObject config;
    protected Long id;

    private static final int DEFAULT_ZOOM_LEVEL = 12;

    /**
     * Keyed by Marker.getId(); ParcoursInfoWindowClickListener reads it to find the tapped point
     * of interest.
     */
    HashMap<String, PointOfInterest> markerMap;

    private static final int MAP_PADDING = 150;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markerMap = new HashMap<>();
        initWithConfig();
    }

    public void initWithConfig(){
        String className = this.getClass().getSimpleName();
        // The lookup key is the runtime simple class name, so a subclass gets its own config
        // entry, not this class's.
        config = App.configurator.getAppConfigForClass(className);
        String instanceConfig = getArguments().getString("instance_config");
        ConfigObject instanceConfigObj;
        // Settings from the "instance_config" argument are merged into the class config when
        // present; getArguments() must not be null.
        if(instanceConfig != null){
            instanceConfigObj = new ConfigObject(instanceConfig);
            config.merge(instanceConfigObj);
        }
        id = getArguments().getLong("_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setUpMap(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The database is reopened on every attach, while the DaoMaster and session are created
        // only when absent, so they last until onDetach clears them.
        db = CopyDatabaseOpenHelper.getInstance(getActivity(),"ig-db", null).getReadableDatabase();
        if (daoMaster == null) {
            daoMaster = new DaoMaster(db);
        }
        if (daoSession == null) {
            daoSession = daoMaster.newSession();
        }
    }

    @Override
    public void onDetach() {
        // Clearing happens only when db was opened; the next attach then builds a fresh master and
        // session on the new handle.
        if (db != null) {
            daoMaster = null;
            daoSession = null;
        }

        super.onDetach();
    }

    private void setUpMap(View rootView) {
        if(rootView.getViewTreeObserver().isAlive()){
            // The listener stays registered, so configureMap runs on each global layout pass of
            // the root view.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    configureMap();
                }

            });
        }
    }

    private void configureMap(){
    }

    public void pushFragmentForListRelation(String relationshipKey, DKDataObject detailObject){

    }

    public void pushFragmentForDetailRelation(DKDataObject uiModelChild){

    }

}
