/*
 * Click handler for a search result. It broadcasts the chosen place as a PostLocation under the
 * "location" extra, then closes the search activity.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.entity.PostLocation;

final class PoiSearchClickListener implements View.OnClickListener {

	final PoiSearchAdapter adapter;
	final int position;
	
	PoiSearchClickListener(PoiSearchAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
        PostLocation location = adapter.activity.poiList.get(position).toPostLocation();
        Intent intent = new Intent("com.quarorix.android.activity.LocationSearchActivity");
        intent.putExtra("location", location);
        // The choice is delivered only by this broadcast, so a receiver for this action has to be
        // registered to get it.
        adapter.activity.sendBroadcast(intent);
        adapter.activity.finish();
	}

}
