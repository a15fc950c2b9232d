package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.entity.message.GroupMessage;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.util.ErrorMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads one page of group messages. With no argument it fetches the newest and appends them. With
 * a timestamp argument it fetches older ones and prepends them.
 */
final class LoadMessagesTask extends AsyncTask<Object, Object, Object> {
	final GroupChatActivity activity;
	private boolean appendAtEnd = true;
	
	LoadMessagesTask(GroupChatActivity paramGroupChatActivity) {
		this.activity = paramGroupChatActivity;
	}

	LoadMessagesTask(GroupChatActivity paramGroupChatActivity, byte paramByte) {
		this(paramGroupChatActivity);
	}

	private Map<String, Object> loadMessages(Object[] paramArrayOfObject) {
		long timestamp = -1L;
		GroupMessage[] arrayOfGroupMessage = null;
		// Any argument switches to prepend mode, even 0. Only a positive timestamp is actually
		// sent to the server.
		if (paramArrayOfObject.length > 0) {
			timestamp = ((Long) paramArrayOfObject[0]).longValue();
			this.appendAtEnd = false;
		}
		HashMap localHashMap = new HashMap();
		localHashMap.put("groupid", this.activity.groupId);
		localHashMap.put("limit", String.valueOf(this.activity.pageSize));
		if (timestamp > 0L)
			localHashMap.put("timestamp", timestamp + "");
		localHashMap.put("method", "getGroupMessageList");
		String str1 = ActivityUtils.requestApi(this.activity, "usertimeline.api",
				localHashMap);
		HashMap localHashMap2 = new HashMap();
		boolean bool1;
		String str2 = "";
		GroupMessage[] loadedMessages = null;
		try {
			JSONObject localJSONObject = new JSONObject(str1);
			JSONObject localJSONObject2 = localJSONObject.getJSONObject("meta");
			int i = localJSONObject2.getInt("status");
			// 304 is handled like 200. Any other status keeps the error text, and onPostExecute
			// toasts it and skips the list.
			if ((i != 200) && (i != 304)) {
				str2 = ErrorMessages.getErrorDesc(localJSONObject2);
				bool1 = false;
			} else {
				JSONObject localJSONObject3 = localJSONObject.getJSONObject("response");
				String str3 = localJSONObject3.getString("messages");
				bool1 = true;
				if (localJSONObject3 != null) {
					loadedMessages = new Gson().fromJson(str3,
							GroupMessage[].class);
					// a failure while reading the join time keeps the parsed messages
					try {
						// jointime decides membership: above 0 means joined. If the key is absent,
						// joined keeps its previous value. A read failure here reports
						// noneException as false.
						if (localJSONObject3.has("jointime")) {
							this.activity.anchorTime = localJSONObject3.getLong("jointime");
							if (this.activity.anchorTime > 0L)
								this.activity.joined = true;
							else
								this.activity.joined = false;
						}
					} catch (Exception localException2) {
						Log.e("GroupChatActivity", "", localException2);
						bool1 = false;
					}
				}
			}
		} catch (Exception localException1) {
			Log.e("GroupChatActivity", "", localException1);
			bool1 = false;
			loadedMessages = null;
		}


		List localList = null;
		int position = 0;
		if ((loadedMessages != null) && (loadedMessages.length >= 0)) {
			localList = new ArrayList<GroupMessage>(
					Arrays.asList(loadedMessages));
			// Walks backwards so each removal cannot shift indices not yet visited. Messages
			// already held (by contains) are dropped, so overlapping pages add nothing twice.
			for (int j = -1 + localList.size(); j >= 0; j--) {
				if (this.activity.messages.contains(localList.get(j)))
					localList.remove(j);
			}
		}
		
		if ((localList != null) && (localList.size() > 0)) {
			position = localList.size();
			arrayOfGroupMessage = new GroupMessage[this.activity.messages.size()
					+ localList.size()];
			// The page is reversed before merging. For example, a fetched [c, b, a] is merged as
			// [a, b, c].
			Collections.reverse(localList);
			if (this.appendAtEnd) {
				this.activity.messages.addAll(localList);
				// position is the row selected afterwards. Appending selects the new total, i.e.
				// the end. Prepending 5 to 20 selects row 5, the previous first message.
				position = arrayOfGroupMessage.length;
			} else {
				this.activity.messages.addAll(0, localList);
			}
			this.activity.messages.toArray(arrayOfGroupMessage);
		}
		if ((arrayOfGroupMessage != null) && (arrayOfGroupMessage.length > 0)) {
			// Index 0's publish time becomes the cursor for the next older page. If it did not
			// move, loading is set before being recomputed.
			long l = arrayOfGroupMessage[0].getPublishTime();
			if (this.activity.minPublishTime == l)
				this.activity.loading = true;
			else
				this.activity.minPublishTime = l;
			this.activity.loading = this.activity.clearPrevPage();
		}

		localHashMap2.put("messages", arrayOfGroupMessage);
		localHashMap2.put("noneException", Boolean.valueOf(bool1));
		localHashMap2.put("errorMsg", str2);
		localHashMap2.put("position", Integer.valueOf(position));
		return localHashMap2;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		return loadMessages(paramArrayOfObject);
	}

	protected final void onPostExecute(Object paramObject) {
		int i = 0;
		Map localMap = (Map) paramObject;
		super.onPostExecute(localMap);
		if (localMap == null)
			return;
		// A non-blank error wins. It is toasted, finished stays set, and the layouts and list are
		// not touched.
		String str = (String) localMap.get("errorMsg");
		if (!BaseUtil.isBlank(str)) {
			ActivityUtils.sendToastBroadcast(this.activity, str, false);
			return;
		}

		boolean bool = ((Boolean) localMap.get("noneException")).booleanValue();
		i = ((Integer) localMap.get("position")).intValue();
		GroupMessage[] arrayOfGroupMessage = null;
		if (localMap.get("messages") == null) {
			arrayOfGroupMessage = null;
		} else {
			arrayOfGroupMessage = (GroupMessage[]) localMap.get("messages");
		}
		
		if (this.activity.joined) {
			this.activity.sendLayout.setVisibility(View.VISIBLE);
			this.activity.joinLayout.setVisibility(View.GONE);
		} else {
			this.activity.sendLayout.setVisibility(View.GONE);
			this.activity.joinLayout.setVisibility(View.VISIBLE);
		}
		
		this.activity.finished = false;
		this.activity.loadingView.setVisibility(View.GONE);
		// An empty result still hides the loading view and updates the join/send layouts, but
		// leaves the adapter as it was.
		if ((arrayOfGroupMessage == null) || (arrayOfGroupMessage.length == 0)) {
			this.activity.clearResumePending();
			if (bool)
				this.activity.loading = true;
			return;
		} else {
			this.activity.adapter.setMessages(arrayOfGroupMessage);
			this.activity.msgListView.setAdapter(this.activity.adapter);
			this.activity.msgListView.setSelection(i);
			this.activity.msgListView.setVisibility(View.VISIBLE);
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
