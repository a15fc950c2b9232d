/*
 * Asks the server to clear the user's stored location and reports the outcome on the UI thread.
 * doInBackground sends optype=clear to updateLocation.api and turns the reply into a Boolean.
 * onPostExecute passes it to showResult, which shows a toast and schedules follow-up runnables on
 * a Handler.
 */
package com.quarorix.android.widget;

import android.os.AsyncTask;
import android.os.Handler;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class ClearLocationTask extends AsyncTask{

	private ClearLocationTask(NearbyBlogAdapter adapter) {
		this.adapter = adapter;
	}

	ClearLocationTask(NearbyBlogAdapter adapter, byte b) {
		this(adapter);
	}

	final NearbyBlogAdapter adapter;

	@Override
	protected final Object doInBackground(Object[] args) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("optype", "clear");
		String response = ActivityUtils.requestApi(
				QuarorixApplication.getInstance(), "updateLocation.api", params);
		// A null response counts as failure without any parsing.
		if (response == null) {
			return false;
		} else {
			boolean success = false;
			// Success needs meta.status equal to 200; a missing meta object, invalid JSON or any
			// other status leaves success false, and parse exceptions are swallowed.
			try {
				JSONObject json = new JSONObject(response);
				JSONObject meta = json.getJSONObject("meta");
				if (meta.getInt("status") == 200) {
					success = true;
					ActivityUtils.trackEvent("发现页附近帧清除位置");
				}
			} catch (Exception e) {
			}
			return success;
		}
	}

	private void showResult(Boolean result) {
		// The Handler is created in onPostExecute, on the main thread, so the delayed runnables
		// also run there.
		final Handler handler = new Handler();
		// The 200 ms runnable is posted whether or not clearing succeeded; the 1000 ms one below
		// is posted only on success, after the location state is saved.
		handler.postDelayed(new CardRefreshRunnable(this), 200);
		if (!result) {
			ActivityUtils.showToast(
					adapter.activity, "位置信息清除失败", false);
		} else {
			ActivityUtils.showToast(
					adapter.activity, "位置信息已清除", true);
			ActivityUtils.saveLocationState("1");
			handler.postDelayed(new CardUpdateRunnable(this),1000);
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		// doInBackground returns a Boolean on every path, so this unboxing cast always meets a
		// Boolean.
		Boolean key = (boolean) result;
				showResult(key);
	}
}
