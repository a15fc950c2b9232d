/*
 * Sends the delete request for the post off the UI thread, records the server status and an error
 * message, then hands off to a runnable that restores the controls. The post and blog ids come
 * from the PostDetailFragment reached through the listener chain. status and errorMessage are
 * written here and read by DeletePostUiRunnable once runOnUiThread runs it.
 */
package com.quarorix.android.widget.dashboard;

import android.app.Activity;
import android.util.Log;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class DeletePostThread extends Thread {
	final DeleteConfirmListener owner;
	/**
	 * Status from the response meta; it stays 0 when no response arrives or parsing fails, and the
	 * UI runnable treats 0 as a failure.
	 */
	int status;
	String errorMessage;

	DeletePostThread(DeleteConfirmListener deleteConfirmListener) {
		owner = deleteConfirmListener;
	}

	@Override
	public final void run() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("postid",
				(new StringBuilder()).append(owner.owner.owner.postId).toString());
		map.put("blogid",
				(new StringBuilder()).append(owner.owner.owner.blogId).toString());
		try {
			String response = ActivityUtils.requestApi(owner.owner.owner.getActivity(),
					"postDel.api", map);
			if (response != null) {
				Log.v("PostDetailActivity",
						(new StringBuilder()).append("jasonData:").append(response).toString());
				JSONObject jsonObject = (new JSONObject(response)).getJSONObject("meta");
				status = jsonObject.getInt("status");
				// 404 counts as success alongside 200, so no message is built; any other status
				// takes its message from ErrorMessages.
				if (status != 200 && status != 404)
					errorMessage = ErrorMessages.getErrorMessage(status, jsonObject);
			} else {
				// A null response leaves nothing to parse, so a fixed message is stored for the
				// toast.
				errorMessage = "\u5220\u9664\u5931\u8d25,\u8bf7\u91cd\u8bd5!";
			}
		} catch (Exception exception) {
			errorMessage = "\u5220\u9664\u5931\u8d25,\u8bf7\u91cd\u8bd5!";
			Log.e("PostDetailActivity",
					"\u83b7\u53d6postDel.api\u5220\u9664\u6570\u636e\u51fa\u9519",
					exception);
		} finally {
			// This is in finally so the UI runnable is queued on every path, including after an
			// exception, as long as the fragment is still attached to an activity.
			Activity activity = owner.owner.owner.getActivity();
			if (activity != null)
				activity.runOnUiThread(new DeletePostUiRunnable(this));
		}
	}
}
