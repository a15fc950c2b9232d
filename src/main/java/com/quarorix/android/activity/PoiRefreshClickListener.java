package com.quarorix.android.activity;

import android.view.View;

/**
 * Runs the panel's search for the typed place around the current location; the clicked view is not used.
 */
final class PoiRefreshClickListener implements View.OnClickListener {

	final LocationPopupWindow panel;
	final LocationActivity activity;
	
	PoiRefreshClickListener(LocationPopupWindow panel, LocationActivity activity){
		this.panel = panel;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		panel.searchLocation();
	}
	
}
