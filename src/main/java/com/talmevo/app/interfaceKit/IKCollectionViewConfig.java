/*
 * Describes a collection view screen: its row height, one cell prototype or a list of them, and
 * the data array to show. The copy constructor gives each prototype and the data array its own
 * deep copy. instantiate puts the whole config into a new IKCollectionViewFragment's arguments,
 * where the fragment reads it back.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.fragments.base.IKCollectionViewFragment;

import java.util.ArrayList;

public class IKCollectionViewConfig extends IKViewConfig {
    /**
     * Row height, 44 unless it is set otherwise.
     */
    public int rowHeight = 44;
    public IKRowConfig cellPrototype = null;
    public ArrayList<IKRowConfig> cellPrototypes = null;

    public DKDataArray dataArray = null;

    public IKCollectionViewConfig() {
        super();
    }

    protected IKCollectionViewConfig(IKCollectionViewConfig collectionViewConfig) {
        super(collectionViewConfig);
        this.rowHeight = collectionViewConfig.rowHeight;
        if (null != collectionViewConfig.cellPrototype) {
            this.cellPrototype = collectionViewConfig.cellPrototype.deepCopy();
        }
        // A new list is built and each prototype is copied one by one, so the copy shares neither
        // the list nor its entries. A null list stays null, and an empty list becomes a new empty
        // list.
        if (null != collectionViewConfig.cellPrototypes) {
            this.cellPrototypes = new ArrayList<IKRowConfig>();
            for (IKRowConfig iKRowConfig : collectionViewConfig.cellPrototypes) {
                this.cellPrototypes.add(iKRowConfig.deepCopy());
            }
        }
        if (null != collectionViewConfig.dataArray) {
            this.dataArray = collectionViewConfig.dataArray.deepCopy();
        }
    }

    @Override
    public Fragment instantiate(Context ctx) {
        IKCollectionViewFragment fragment = new IKCollectionViewFragment();
        Bundle args = new Bundle();
        // The fragment finds its settings under the key "config". This call compiles only because
        // the config is Parcelable through its superclasses.
        args.putParcelable("config", this);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IKCollectionViewConfig deepCopy() {
        return new IKCollectionViewConfig(this);
    }
}
