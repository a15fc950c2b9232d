package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends a leave request. On success it clears joined and swaps back to the join layout.
 */
final class LeaveGroupTask extends AsyncTask<Object, Object, Object> {
	final GroupChatActivity activity;
	
	private LeaveGroupTask(GroupChatActivity paramGroupChatActivity) {
		this.activity = paramGroupChatActivity;
	}

	LeaveGroupTask(GroupChatActivity paramGroupChatActivity, byte paramByte) {
		this(paramGroupChatActivity);
	}

	private String requestLeave() {
		HashMap localHashMap = new HashMap();
		localHashMap.put("groupid", this.activity.groupId);
		localHashMap.put("op", "leave");
		return ActivityUtils.requestApi(this.activity, "groupmessage.api",
				localHashMap);
	}

	private void handleLeaveResult(String paramString) {
		super.onPostExecute(paramString);
		// A null or empty response does nothing, so joined and both layouts keep their current
		// state.
		if ((paramString == null) || (paramString.length() <= 0))
			return;
		try {
			JSONObject localJSONObject2 = new JSONObject(paramString);
			JSONObject localJSONObject1 = localJSONObject2.getJSONObject("meta");
			int i = localJSONObject1.getInt("status");
			// 304 counts as success like 200. Any other status toasts the error text and leaves
			// membership unchanged.
			if ((i == 200) || (i == 304)) {
				this.activity.joined = false;
				this.activity.sendLayout.setVisibility(8);
				this.activity.joinLayout.setVisibility(0);
				ActivityUtils.trackEventSimple("退出"
						+ this.activity.tagName + "群组量");
				ActivityUtils.trackEventSimple("退出群组");
			}else {
				ActivityUtils.sendToastBroadcast(this.activity,
						ErrorMessages.getErrorDesc(localJSONObject1),
						false);
			}
		} catch (Exception localException) {
			Log.e("GroupChatActivity", "", localException);
		}
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		return requestLeave();
	}

	protected final void onPostExecute(Object paramObject) {
		handleLeaveResult((String) paramObject);
	}
}
