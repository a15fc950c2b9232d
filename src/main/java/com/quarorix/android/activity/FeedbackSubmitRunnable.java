/*
 * Posts the feedback content, contact and device info to the feedback API from a worker thread and
 * reports the outcome back through the activity. Whatever the reply, the loading dialog is
 * cancelled by posting FeedbackDismissRunnable, and failures surface as toast broadcasts.
 */
package com.quarorix.android.activity;

import android.text.TextUtils;
import android.util.Log;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackSubmitRunnable implements Runnable {

	String contact;

	String content;

	final FeedbackActivity activity;

	FeedbackSubmitRunnable(final FeedbackActivity feedbackActivity, String contact, final String content) {
		this.activity = feedbackActivity;
		// An empty or null contact falls back to the visitor's email.
		if (TextUtils.isEmpty(contact)) {
			contact = VisitorInfo.getEmail();
		}
		this.contact = contact;
		this.content = content;
	}

	/**
	 * Runs on the thread started by FeedbackSubmitListener, so dialog work goes through
	 * runOnUiThread.
	 */
	public final void run() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("device", DeviceUtils.getDeviceInfo(this.activity.getApplicationContext()));
		map.put("feedbackcontent", this.content);
		map.put("title", ApiClient.FEEDBACK_AGENT);
		map.put("contact", this.contact);
		try {
			final String requestApi = ActivityUtils.requestApi(this.activity, "feedback.api?feedbackid=23002", map);
			Log.v("FeedbackActivity", "postResult:" + requestApi);
			// A null or empty reply cancels the dialog and shows a failure toast. For a parsed
			// reply the dialog is cancelled on the UI thread; only status 200 closes the screen,
			// and any other status shows a failure toast.
			if (requestApi != null && !"".equals(requestApi)) {
				// A reply without meta or status throws JSONException, which is handled below the
				// same way as a failed send.
				final int status = new JSONObject(requestApi).getJSONObject("meta").getInt("status");
				this.activity.runOnUiThread(new FeedbackDismissRunnable(this));
				if (status == 200) {
					this.activity.finish();
				} else {
					ActivityUtils.sendToastBroadcast(this.activity, "发送反馈失败", false);
				}
			} else {
				this.activity.runOnUiThread(new FeedbackDismissRunnable(this));
				ActivityUtils.sendToastBroadcast(this.activity, "发送反馈失败", false);
			}
		} catch (JSONException e) {
			Log.v("FeedbackActivity", "发送反馈异常", e);
			this.activity.runOnUiThread(new FeedbackDismissRunnable(this));
			ActivityUtils.sendToastBroadcast(this.activity, "发送反馈失败", false);
		}
	}
}
