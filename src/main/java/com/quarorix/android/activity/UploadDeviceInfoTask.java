/*
 * Sends the device id to deviceinfo.api. When the reply's meta status is 200 or 304, it stores
 * prefix under deviceinfo_prefix in the prefs. A null reply, a parse error or any other status
 * returns without writing it.
 */
package com.quarorix.android.activity;

import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadDeviceInfoTask implements Runnable {
	final TabHomeActivity activity;
	final HtmlBlogPrefs db;
	final String prefix;

	UploadDeviceInfoTask(TabHomeActivity activity, HtmlBlogPrefs db, String prefix) {
		this.activity = activity;
		this.db = db;
		this.prefix = prefix;
	}

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceid", DeviceUtils.getDeviceUuid());
		String data = ActivityUtils.requestApi(activity, "deviceinfo.api", params);

		if (data != null) {
			try {
				JSONObject jData = new JSONObject(data);
				JSONObject meta = jData.getJSONObject("meta");
				int status = meta.getInt("status");
				// For example, a status of 500 returns here, so only 200 and 304 reach the write
				// below.
				if (status != 200 && status != 304) {
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			db.putString("deviceinfo_prefix", prefix);
		}
	}
}
