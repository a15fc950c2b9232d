/*
 * List adapter for place search results. It reads the LocationSearchActivity's poiList directly,
 * so the rows show whatever PoiSearchTask has appended once notifyDataSetChanged is called. Each
 * poi_item row shows a name and an address and gets a PoiSearchClickListener for its position.
 */
package com.quarorix.android.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.POISearchResult.PoiInfo;

final class PoiSearchAdapter extends BaseAdapter {

	final LocationSearchActivity activity;
	
	PoiSearchAdapter(LocationSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		// Counts the activity's list as it is now, so poiList must be set before the list view
		// first asks for a count.
		return activity.poiList.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        PoiSearchViewHolder holder;
        if(convertView == null){
            holder = new PoiSearchViewHolder(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.poi_item, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.poi_name);
            holder.addressView = (TextView)convertView.findViewById(R.id.poi_addr);
            convertView.setTag(holder);
        }
        holder = (PoiSearchViewHolder)convertView.getTag();
        // A new listener is bound on every call, replacing the one left from the row's previous
        // position.
        convertView.setOnClickListener(new PoiSearchClickListener(this, position));
        PoiInfo poi = activity.poiList.get(position);
        holder.nameView.setText(poi.getName());
        holder.addressView.setText(poi.getAddress());
		return convertView;
	}

}
