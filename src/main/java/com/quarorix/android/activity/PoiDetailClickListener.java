/*
 * Click handler for a nearby-place row: converts the row's PoiDetail to a PostLocation and returns
 * it to the location activity.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.entity.PostLocation;

final class PoiDetailClickListener implements View.OnClickListener {

	final PoiDetailAdapter adapter;
	final int position;
	
	PoiDetailClickListener(PoiDetailAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
        PostLocation location = adapter.items.get(position).toPostLocation();
        // the first entry clears the chosen location
        if(position == 0){
        	location = null;
        }
        // For the second row, a location of type 2 is returned with its address cleared.
        if(position == 1 && location.getType() == 2){
        	location.setAddr(null);
        }
        adapter.activity.returnLocation(location);
	}
	
}
