package com.quarorix.android.activity;

import android.view.View;

/**
 * Asks the panel to reload its nearby places; the clicked view is not used.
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
		panel.refreshPoi();
	}
	
}
