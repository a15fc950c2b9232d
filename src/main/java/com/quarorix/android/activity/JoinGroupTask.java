/*
 * Sends the join request for the activity's group off the UI thread and applies the result. The
 * spinner that JoinGroupClickListener showed is swapped back before the response is checked. On
 * status 200 or 304 the activity is marked joined, jointime is stored in anchorTime when present,
 * the send bar replaces the join bar and join events are tracked. Status 4403 swaps the bars
 * without setting joined. Any other status toasts the server's error text when it is non-empty.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;
import com.netease.mobidroid.DATracker;

import java.util.HashMap;

import org.json.JSONObject;

final class JoinGroupTask extends AsyncTask<Object, Object, Object> {
	final GroupChatActivity activity;
	
	private JoinGroupTask(GroupChatActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is unused.
	 */
	JoinGroupTask(GroupChatActivity activity, byte ignored) {
		this(activity);
	}

	private String requestJoin() {
		HashMap params = new HashMap();
		params.put("groupid", this.activity.groupId);
		params.put("op", "join");
		return ActivityUtils.requestApi(this.activity, "groupmessage.api",
				params);
	}

	private void handleJoinResult(String response) {
		// The label, spinner and selector are restored before the empty-response return, so a null
		// or empty reply still leaves the join button usable.
		super.onPostExecute(response);
		this.activity.joinText.setVisibility(View.VISIBLE);
		this.activity.joinProgress.setVisibility(View.GONE);
		this.activity.joinLayout
				.setBackgroundResource(R.drawable.join_group_selector);
		if ((response == null) || (response.length() <= 0))
			return;
		try {
			JSONObject json = new JSONObject(response);
			JSONObject meta = json.getJSONObject("meta");
			int status = meta.getInt("status");
			if ((status == 200) || (status == 304)) {
				this.activity.joined = true;
				JSONObject responseJson = json
						.getJSONObject("response");
				if (responseJson.has("jointime"))
					this.activity.anchorTime = responseJson
							.getLong("jointime");
				this.activity.sendLayout.setVisibility(View.VISIBLE);
				this.activity.joinLayout.setVisibility(View.GONE);
				HashMap eventProps = new HashMap();
				eventProps.put("user", VisitorInfo.getEmail());
				DATracker.getInstance().trackEvent("加入群组总量", eventProps);
				ActivityUtils.trackEventSimple("加入"
						+ this.activity.tagName + "群组量");
				ActivityUtils.trackEventSimple("加入群组");
			} else if (status == 4403) {
				this.activity.sendLayout.setVisibility(View.VISIBLE);
				this.activity.joinLayout.setVisibility(View.GONE);
			} else {
				String errorDesc = ErrorMessages.getErrorDesc(meta);
				if (!TextUtils.isEmpty(errorDesc)) {
					ActivityUtils.sendToastBroadcast(this.activity, errorDesc, false);
					return;
				}
			}
		} catch (Exception e) {
			// Parse errors are logged and otherwise ignored.
			Log.e("GroupChatActivity", "", e);
		}
	}

	protected final Object doInBackground(Object[] params) {
		return requestJoin();
	}

	protected final void onPostExecute(Object result) {
		handleJoinResult((String) result);
	}
}
