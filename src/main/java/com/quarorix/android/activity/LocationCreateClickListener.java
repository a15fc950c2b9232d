/*
 * Builds a custom location from the panel's search text and returns it through the panel's
 * activity. The name is the trimmed typed text. Latitude, longitude and city are copied from the
 * panel's current location, and the type is set to 100.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.entity.PostLocation;
import com.quarorix.android.util.ActivityUtils;

final class LocationCreateClickListener implements View.OnClickListener {

	final LocationPopupWindow panel;
	final LocationActivity activity;
	
	LocationCreateClickListener(LocationPopupWindow panel, LocationActivity activity){
		this.panel = panel;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ActivityUtils.trackEventSimple("发布文章时创建位置");
		PostLocation location = new PostLocation();
		location.setName(panel.searchInput.getText().toString().trim());
		location.setLatitude(panel.location.getLatitude());
		location.setLongitude(panel.location.getLongitude());
		location.setType(100);
		location.setCity(panel.location.getCity());
		panel.activity.returnLocation(location);
	}
	
}
