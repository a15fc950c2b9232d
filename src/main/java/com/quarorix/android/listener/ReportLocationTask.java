/*
 * Sends one location update, built from coordinates fixed at construction, to "updateLocation.api"
 * through ActivityUtils.requestApi with string parameters optype, longitude and latitude.
 */
package com.quarorix.android.listener;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

final class ReportLocationTask implements Runnable {

	final double longitude;
	final double latitude;
	final LocationReporter owner;

	ReportLocationTask(LocationReporter owner, double longitude, double latitude) {
		this.owner = owner;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	public final void run() {
		Map<String, String> paramters = new HashMap<String, String>();
		paramters.put("optype", "update");
		// Double-to-string concatenation is used, so 116.4 becomes "116.4" but 0.0001 becomes
		// "1.0E-4".
		paramters.put("longitude", longitude + "");
		paramters.put("latitude", latitude + "");
		ActivityUtils.requestApi(QuarorixApplication.getInstance(),"updateLocation.api", paramters);
	}

}
