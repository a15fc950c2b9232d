package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;
import com.netease.mobidroid.DATracker;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends a join request. On the UI thread it restores the join button and applies the result.
 */
final class JoinGroupTask extends AsyncTask<Object, Object, Object> {
	final GroupChatActivity activity;
	
	private JoinGroupTask(GroupChatActivity paramGroupChatActivity) {
		this.activity = paramGroupChatActivity;
	}

	JoinGroupTask(GroupChatActivity paramGroupChatActivity, byte paramByte) {
		this(paramGroupChatActivity);
	}

	private String requestJoin() {
		HashMap localHashMap = new HashMap();
		localHashMap.put("groupid", this.activity.groupId);
		localHashMap.put("op", "join");
		return ActivityUtils.requestApi(this.activity, "groupmessage.api",
				localHashMap);
	}

	private void handleJoinResult(String paramString) {
		super.onPostExecute(paramString);
		// Restored before any check, so every outcome, including an empty or bad response, undoes
		// the spinner from JoinGroupClickListener.
		this.activity.joinText.setVisibility(0);
		this.activity.joinProgress.setVisibility(8);
		this.activity.joinLayout
				.setBackgroundResource(R.drawable.join_group_selector);
		if ((paramString == null) || (paramString.length() <= 0))
			return;
		try {
			JSONObject localJSONObject1 = new JSONObject(paramString);
			JSONObject localJSONObject2 = localJSONObject1.getJSONObject("meta");
			int i = localJSONObject2.getInt("status");
			// 200 and 304 both count as joined. jointime updates anchorTime only when present.
			// Success is tracked three ways.
			if ((i == 200) || (i == 304)) {
				this.activity.joined = true;
				JSONObject localJSONObject3 = localJSONObject1
						.getJSONObject("response");
				if (localJSONObject3.has("jointime"))
					this.activity.anchorTime = localJSONObject3
							.getLong("jointime");
				this.activity.sendLayout.setVisibility(0);
				this.activity.joinLayout.setVisibility(8);
				HashMap localHashMap = new HashMap();
				localHashMap.put("user", VisitorInfo.getEmail());
				DATracker.getInstance().trackEvent("加入群组总量", localHashMap);
				ActivityUtils.trackEventSimple("加入"
						+ this.activity.tagName + "群组量");
				ActivityUtils.trackEventSimple("加入群组");
			} else if (i == 4403) {
				this.activity.sendLayout.setVisibility(0);
				this.activity.joinLayout.setVisibility(8);
			} else {
				// Other statuses toast the error only when its text is non-empty. Otherwise the
				// failure is silent.
				String str = ErrorMessages.getErrorDesc(localJSONObject2);
				if (!TextUtils.isEmpty(str)) {
					ActivityUtils.sendToastBroadcast(this.activity, str, false);
					return;
				}
			}
		} catch (Exception localException) {
			Log.e("GroupChatActivity", "", localException);
		}
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		return requestJoin();
	}

	protected final void onPostExecute(Object paramObject) {
		handleJoinResult((String) paramObject);
	}
}
