/*
 * Sends the postpone request for one topic off the UI thread and reports the outcome as a toast.
 * doInBackground takes the activity id string as its first parameter, calls postponeActivity.api
 * through ActivityUtils and returns the response's meta object or null. onPostExecute then shows
 * the success toast for status 200 and the repeated-operation toast for any other status.
 * adapter.context must be an Activity, because it is cast for the toast.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PostponeTopicTask extends AsyncTask {
	final BlogNoticesItemAdapter adapter;

	private PostponeTopicTask(final BlogNoticesItemAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/**
	 * The byte argument is ignored. It only picks this package-visible constructor over the
	 * private one.
	 */
	PostponeTopicTask(BlogNoticesItemAdapter adapter,
			byte unused) {
		this(adapter);
	}

	private JSONObject requestPostpone(Object... params) {
		String response;
		JSONObject json = null;
		// With no parameters, nothing is sent and null is returned, so no toast appears.
		if ((params != null) && (params.length > 0)) {
			Map<String, String> map = new HashMap<String, String>();
			// The first parameter must be a String, or the cast throws inside the background
			// thread.
			map.put("activityid", (String) params[0]);
			response = ActivityUtils.requestApi(adapter.context, "postponeActivity.api", map);
			if (response != null)
				try {
					JSONObject rsp = new JSONObject(response);
					json = rsp.getJSONObject("meta");
				} catch (Exception e) {
					Log.e("BlogNoticesItemAdapter", "", e);
					json = null;
				}
		}
		return json;
	}

	private void showPostponeResult(JSONObject json) {
		if (json != null)
			try {
				if (json.getInt("status") == 200)
					ActivityUtils.showToast(
							(Activity) adapter.context,
							"该话题结束时间已延长30天",
							true);
				else
					ActivityUtils.showToast((Activity) adapter.context,
							"已延长话题，请勿重复操作", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		super.onPostExecute(json);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestPostpone(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
		// A null result shows nothing. This happens when there were no parameters, no response or
		// unparsable JSON.
		if (json != null)
			try {
				if (json.getInt("status") == 200)
					ActivityUtils.showToast(
							(Activity) adapter.context,
							"该话题结束时间已延长30天",
							true);
				else
					ActivityUtils.showToast((Activity) adapter.context,
							"已延长话题，请勿重复操作", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		super.onPostExecute(json);
	}
}
