/*
 * Collects map locations from the clicked object and from the fetched data array, then asks the
 * hosting ShowGuideActivity to show them. Tdom locations take priority. Geo locations are gathered
 * only when there are none, and they go to the system map.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;
import com.talmevo.models.GeoLoc;
import com.talmevo.models.TdomLoc;

import java.util.ArrayList;
import java.util.List;

public class ShowOnMap extends IAction{

	@Override
	public void process(IKActionConfig actionConfig, View view, DKDataObject dataObject, DKDataArray dataArray) {
		List<DKDataObject> objects = new ArrayList<DKDataObject>();
		
		if(dataObject != null)
			objects.add(dataObject);
		
		if(dataArray != null){
			// The array is pointed at the clicked object and fetched before it is iterated, so its
			// entries reflect that object.
			dataArray.setDataObject(dataObject);
			dataArray.fetch();
			
			for(DKDataObject object : dataArray){
				objects.add(object);
			}			
		}
		
		List<TdomLoc> tdomLocs = new ArrayList<TdomLoc>();
		// An object that is a TdomLoc counts itself. Any other object contributes its tdom_locs
		// list and its single tdom_loc. The single one is skipped if it is already collected, but
		// list entries are not deduplicated.
		for(DKDataObject object : objects){
			if(object instanceof TdomLoc){
				tdomLocs.add((TdomLoc) object);
			}else{
				List<TdomLoc> sub_tdomLocs = (List<TdomLoc>) object.valueForKeyPath("tdom_locs");
				if(sub_tdomLocs != null){
					tdomLocs.addAll(sub_tdomLocs);
				}
				
				TdomLoc sub_tdomLoc = (TdomLoc) object.valueForKeyPath("tdom_loc");
				if(sub_tdomLoc != null && !tdomLocs.contains(sub_tdomLoc)){
					tdomLocs.add(sub_tdomLoc);
				}
			}
		}
		
		// Geo locations are consulted only when no tdom location was found.
		if(tdomLocs.isEmpty()){
			List<GeoLoc> geoLocs = new ArrayList<GeoLoc>();
			for(DKDataObject object : objects){
				GeoLoc geoLoc = (GeoLoc) object.valueForKeyPath("geo_loc");
				if(geoLoc != null){
					geoLocs.add(geoLoc);
				}

				List<GeoLoc> sub_geoLocs = (List<GeoLoc>) object.valueForKeyPath("geo_locs");
				if(sub_geoLocs != null){
					geoLocs.addAll(sub_geoLocs);
				}
			}
			
			// With geo locations the system map is used. With none at all, showOnMap is called
			// with the empty list.
			if(!geoLocs.isEmpty()){
				((ShowGuideActivity) view.getContext()).showOnSystemMap((List) geoLocs);
			}else{
				((ShowGuideActivity) view.getContext()).showOnMap((List) geoLocs);	
			}
			
		}else{
			((ShowGuideActivity) view.getContext()).showOnMap((List) tdomLocs);
		}
	}
}
