/*
 * A row configuration with no fields of its own: copying relies entirely on the superclass copy
 * constructor, and createViewIntern supplies no view.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IKPersonCollectionViewCellConfig extends IKRowConfig {


	public IKPersonCollectionViewCellConfig(){
		super();
	}
	public IKPersonCollectionViewCellConfig(IKPersonCollectionViewCellConfig p){
		super(p);

	}

	@Override
	public IKRowConfig deepCopy() {

		return new IKPersonCollectionViewCellConfig(this);
	}

	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent){

		return null;
	}


}
