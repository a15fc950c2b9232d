/*
 * Asks the server to clear the visitor's stored location off the main thread, then reports the
 * outcome on the main thread. clearLocation returns true only for a 200 status and logs an event
 * in that case. onLocationCleared hands the progress dialog to ActivityUtils.showDialogOnUiAlt and
 * sends a toast. On success it also marks the location off in VisitorInfo, sends a broadcast and
 * presses back 1.5 seconds later.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 清除位置异步任务
 * 
 */
final class ClearLocationTask extends
		AsyncTask<Object, Object, Boolean> {
	final TagNearbyFragment owner;

	ClearLocationTask(TagNearbyFragment tagNearbyFragment) {
		owner = tagNearbyFragment;
	}

	private Boolean clearLocation() {
		boolean success = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("optype", "clear");
		String response = ActivityUtils
				.requestApi(QuarorixApplication
						.getInstance(), "updateLocation.api", params);
		// A null response, a non-200 status or any exception while parsing leaves success false.
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				JSONObject meta = json.getJSONObject("meta");
				int status = meta.getInt("status");
				if (status == 200) {
					success = true;

					ActivityUtils.trackEventSimple(
							owner.isActTag ? "话题标签附近的人清除位置"
									: "普通标签附近的人清除位置");
				}
			} catch (Exception e) {
			}
		}
		return success;
	}

	private void onLocationCleared(Boolean success) {
		ActivityUtils.showDialogOnUiAlt(owner
				.getActivity(), owner.progressDialog);
		if (!success) {
			ActivityUtils.sendToastBroadcast(owner
					.getActivity(), "位置信息清除失败", false);
		} else {
			ActivityUtils.sendToastBroadcast(owner
					.getActivity(), "位置信息已清除", true);
			VisitorInfo.setLocationStatus(false);
			QuarorixApplication.getInstance().sendBroadcast(
					new Intent("com.quarorix.android.widget.fragment.NearbyUserFragment"));
			// The back press goes through BackPressRunnable 1500 ms later, so the screen closes
			// only after the success toast has been sent.
			new Handler()
					.postDelayed(
							new BackPressRunnable(this), 1500);
		}
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		return clearLocation();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		onLocationCleared(result);
	}
}
