/*
 * Holds the settings for a map scene screen and turns them into a MapViewController fragment that
 * receives the whole config as its "config" argument. Copies go through the protected copy
 * constructor. It deep-copies each nested controller, prototype, mapping and data array and clones
 * the two string lists, so a copy can be changed without touching the source. The node selector
 * list is filtered through mapNameMapping before it is exposed, and the scene name gains a .json
 * ending when read.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.fragments.MapViewController;

import java.util.ArrayList;

public class IKEngineViewConfig extends IKViewConfig
{


    public String							    sceneName							= null;
    public ArrayList<String>				    rightItems							= null;

    public ContentDataController contentDataController							= null;
    public LocationDataController locationDataController							= null;

    public boolean					            hidesNavigationBar;
    public IKLocationConfig		        locationPrototype					= null;
    public IKMapConfig				            mapPrototype						= null;
    public IKContentConfig	            contentPrototype        			= null;
    public MapNameMapping       				    mapNameMapping;
    public boolean                        outlineMapLabel;
    public boolean                        displayUserPosition;
    public DKDataArray                    contentDataArray;
    public boolean                        startsInTwoDMode                    = false;

    /**
     * Raw node IDs for the node selector, read only through getNodeSelectorNodeIDs, which drops
     * IDs that have no mapped name.
     */
    private ArrayList<String>                    nodeSelectorNodeIDs;
    public String                           centralItem;


    public IKEngineViewConfig()
    {
        super();
        rightItems = new ArrayList<String>();
        nodeSelectorNodeIDs = new ArrayList<String>();
    }

    /**
     * Requires originConfig.rightItems and nodeSelectorNodeIDs to be non-null, since both are
     * cloned without a check; nested objects are copied only when present, so a null stays null in
     * the copy.
     */
    protected IKEngineViewConfig(IKEngineViewConfig originConfig)
    {
        super(originConfig);
        sceneName = originConfig.sceneName;
        centralItem = originConfig.centralItem;
        rightItems = (ArrayList<String>)originConfig.rightItems.clone();
        nodeSelectorNodeIDs = (ArrayList<String>)originConfig.nodeSelectorNodeIDs.clone();
        contentDataController = originConfig.contentDataController == null?null: originConfig.contentDataController.deepCopy();
        hidesNavigationBar =originConfig.hidesNavigationBar;
        locationDataController = originConfig.locationDataController == null?null: originConfig.locationDataController.deepCopy();
        mapNameMapping = originConfig.mapNameMapping == null?null:  originConfig.mapNameMapping.deepCopy();
        startsInTwoDMode = originConfig.startsInTwoDMode;
        outlineMapLabel = originConfig.outlineMapLabel;
        displayUserPosition = originConfig.displayUserPosition;
        if(originConfig.contentDataArray != null) contentDataArray = originConfig.contentDataArray.deepCopy();

        if(originConfig.locationPrototype != null) locationPrototype = originConfig.locationPrototype.deepCopy();
        if(originConfig.mapPrototype != null) mapPrototype = originConfig.mapPrototype.deepCopy();
        if(originConfig.contentPrototype != null) contentPrototype = originConfig.contentPrototype.deepCopy();


    }

    public IKEngineViewConfig deepCopy()
    {
        return new IKEngineViewConfig(this);
    }


    @Override
    public Fragment instantiate(Context context)
    {
        Fragment currentFragment  = new MapViewController();
        Bundle bundle = new Bundle();
        bundle.putParcelable( "config", this);
        currentFragment.setArguments(bundle);
        return currentFragment;
    }

    /**
     * Keeps only IDs that mapNameMapping maps to a non-null name, in their stored order; with no
     * mapping at all the result is empty.
     */
    public ArrayList<String> getNodeSelectorNodeIDs()
    {
        ArrayList<String>                       allowed         = new ArrayList<>();

        for(String nodeID : nodeSelectorNodeIDs)
        {
            if(mapNameMapping != null && mapNameMapping.getMapping(nodeID) != null) allowed.add(nodeID);
        }
        return allowed;
    }


    /**
     * Names come out in the same order as getNodeSelectorNodeIDs, and since that list is already
     * filtered, each added name is non-null.
     */
    public ArrayList<String> getNodeSelectorNodeNames()
    {
        ArrayList<String>                       nodeNames         = new ArrayList<>();

        for(String nodeID : getNodeSelectorNodeIDs())
        {
            if(mapNameMapping != null) nodeNames.add(mapNameMapping.getMapping(nodeID));
        }
        return nodeNames;
    }


    /**
     * Appends the extension only when it is missing: "lobby" becomes "lobby.json", "lobby.json"
     * stays as is, and null stays null.
     */
    public String getSceneName()
    {
        return sceneName != null && !sceneName.endsWith(".json") ? sceneName+".json" : sceneName;
    }



}
