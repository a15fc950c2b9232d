/*
 * Holds one poi_item row's name, address and selected views, so that PoiDetailAdapter can reuse
 * them without looking them up again.
 */
package com.quarorix.android.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class PoiDetailViewHolder {
	
    TextView nameView;
    TextView addrView;
    ImageView selectedView;
    
    final LocationActivity activity;
    
    PoiDetailViewHolder(LocationActivity activity){
    	this.activity = activity;
    }
    
}
