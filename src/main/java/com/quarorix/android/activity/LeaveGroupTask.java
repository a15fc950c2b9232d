/*
 * Posts op=leave for the activity's group in the background. On status 200 or 304 it clears
 * joined, swaps the send bar for the join bar and tracks leave events. Any other status toasts the
 * server's error description.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;

import org.json.JSONObject;

final class LeaveGroupTask extends AsyncTask<Object, Object, Object> {
	final GroupChatActivity activity;
	
	private LeaveGroupTask(GroupChatActivity activity) {
		this.activity = activity;
	}

	LeaveGroupTask(GroupChatActivity activity, byte ignored) {
		this(activity);
	}

	private String requestLeave() {
		HashMap params = new HashMap();
		params.put("groupid", this.activity.groupId);
		params.put("op", "leave");
		return ActivityUtils.requestApi(this.activity, "groupmessage.api",
				params);
	}

	private void handleLeaveResult(String response) {
		super.onPostExecute(response);
		// A null or empty response returns here with no toast and no change to the bars or to
		// joined.
		if ((response == null) || (response.length() <= 0))
			return;
		try {
			JSONObject json = new JSONObject(response);
			JSONObject meta = json.getJSONObject("meta");
			int status = meta.getInt("status");
			// Status 304 is handled the same as 200, so the user is shown as having left in either
			// case.
			if ((status == 200) || (status == 304)) {
				this.activity.joined = false;
				this.activity.sendLayout.setVisibility(View.GONE);
				this.activity.joinLayout.setVisibility(View.VISIBLE);
				ActivityUtils.trackEventSimple("退出"
						+ this.activity.tagName + "群组量");
				ActivityUtils.trackEventSimple("退出群组");
			}else {
				ActivityUtils.sendToastBroadcast(this.activity,
						ErrorMessages.getErrorDesc(meta),
						false);
			}
		} catch (Exception e) {
			// JSON errors, such as a missing meta object, are logged only, and joined keeps its
			// value.
			Log.e("GroupChatActivity", "", e);
		}
	}

	protected final Object doInBackground(Object[] params) {
		return requestLeave();
	}

	protected final void onPostExecute(Object result) {
		handleLeaveResult((String) result);
	}
}
