/*
 * Holds one search result row's name and address views so that PoiSearchAdapter can reuse them.
 */
package com.quarorix.android.activity;

import android.widget.TextView;

final class PoiSearchViewHolder {
	
	TextView nameView;
	TextView addressView;
	
	final LocationSearchActivity activity;
	
	PoiSearchViewHolder(LocationSearchActivity activity){
		this.activity = activity;
	}
	
}
