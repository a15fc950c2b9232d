/*
 * Background job that submits a new topic's title and content to createactivity.api, then hands
 * the outcome to the UI thread through SubmitResultRunnable. On status 200 it removes both saved
 * drafts and marks success. On another status it uses the server's error text unless that text is
 * the generic one. An empty reply keeps the default failure message.
 */
package com.quarorix.android.activity;

import android.util.Log;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateActivityTask implements Runnable {
	final CreateActivitiesActivity activity;
	/**
	 * Starts as the failure text and is replaced on success or by a specific server error.
	 * SubmitResultRunnable shows it.
	 */
	String message;
	boolean success;

	CreateActivityTask(CreateActivitiesActivity activity) {
		this.message = "话题提交审核失败,\n请重新提交";
		this.activity = activity;
	}

	@Override
	public final void run() {
		Map<String, String> parameters = new HashMap<String, String>();
		String tag = activity.titleEdit.getText().toString();
		parameters.put("tag", tag);
		String content = activity.contentEdit.getText().toString();
		parameters.put("content", content);
		try {
			String jsonData = ActivityUtils.requestApi(activity,
					"createactivity.api", parameters);
			// A null or empty reply skips parsing and leaves the default failure message in place.
			if (jsonData != null && !"".equals(jsonData)) {
				JSONObject jsonObject = new JSONObject(jsonData);
				JSONObject meta = jsonObject.getJSONObject("meta");
				int status = meta.getInt("status");
				if (status == 200) {
					this.activity.draftStore
							.remove("quarorix_tmp_createActivity_title");
					this.activity.draftStore
							.remove("quarorix_tmp_createActivity_content");
					this.message = "话题发起成功";
					this.success = true;
				} else {
					String errorMsg = meta.getString("msg");
					Log.v("CreateActivitiesActivity", "status:" + status
							+ ",errorMsg:" + errorMsg);
					String msg = ErrorMessages.getErrorMessage(status, meta);
					// The generic text from ErrorMessages is not shown, so the more specific
					// default message stays.
					if (!"操作失败".equals(msg)) {
						this.message = msg;
					}
				}
			}
		} catch (JSONException e) {
			Log.e("CreateActivitiesActivity", "发起话题异常", e);
		}
		// Also reached after a JSONException, so the UI still receives a result and the dialog is
		// dismissed.
		this.activity.runOnUiThread(new SubmitResultRunnable(this));
		return;
	}
}
