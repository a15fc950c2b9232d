package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.entity.message.GroupMessage;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts typed text to groupmessage.api off the UI thread, then appends the returned message to the
 * chat list.
 */
final class SendMessageTask extends AsyncTask<Object, Object, Object> {
	final GroupChatActivity activity;
	
	private SendMessageTask(GroupChatActivity paramGroupChatActivity) {
		this.activity = paramGroupChatActivity;
	}

	SendMessageTask(GroupChatActivity paramGroupChatActivity, byte paramByte) {
		this(paramGroupChatActivity);
	}

	private String postMessage(Object[] paramArrayOfObject) {
		HashMap localHashMap = new HashMap();
		localHashMap.put("op", "add");
		localHashMap.put("groupid", this.activity.groupId);
		localHashMap.put("text", (String) paramArrayOfObject[0]);
		return ActivityUtils.requestApi(this.activity, "groupmessage.api",
				localHashMap);
	}

	private void handleSendResult(String paramString) {
		Object localObject2 = null;
		// Re-enabled before any check, so an empty, failed or unparsable response still unlocks
		// sending.
		this.activity.sendButton.setEnabled(true);
		if (TextUtils.isEmpty(paramString))
			return;
		GroupMessage localGroupMessage = null;
		try {
			JSONObject localJSONObject1 = new JSONObject(paramString);
			localObject2 = localJSONObject1.getJSONObject("meta");// 发表消息的返回元信息
			int i = ((JSONObject) localObject2).getInt("status");
			if (i == 200) {// 发表消息成功
				JSONObject localJSONObject2 = localJSONObject1
						.getJSONObject("response");// 发表消息返回的返回结果
				boolean bool = false;
				if (localJSONObject2 != null) {
					bool = localJSONObject2.has("msg");
				}

				// Without a msg field nothing is appended, though the send is still tracked as a
				// chat.
				if (bool) {
					String msg = localJSONObject2.getString("msg");
					localGroupMessage = new Gson().fromJson(msg, GroupMessage.class);
				} else {
					localGroupMessage = null;
				}
				ActivityUtils.trackEventSimple(this.activity.tagName
						+ "群组聊天量");
				ActivityUtils.trackEventSimple("聊天量");
			} else {
				ActivityUtils.sendToastBroadcast(this.activity,
						ErrorMessages.getErrorDesc((JSONObject) localObject2),
						false);
				localGroupMessage = null;
			}
		} catch (Exception localException) {
			// A malformed response is only logged. localGroupMessage stays null, so the list and
			// the input box are left untouched.
			Log.e("GroupChatActivity", "", localException);
		}

		// On success the list is copied into an array for the adapter, the box is cleared, and the
		// view jumps to the new last row.
		if ((this.activity.messages != null) && (localGroupMessage != null)) {
			this.activity.messages.add(localGroupMessage);
			GroupMessage[] arrayOfGroupMessage = new GroupMessage[this.activity.messages
					.size()];
			this.activity.messages.toArray(arrayOfGroupMessage);
			this.activity.msgEdit.setText("");
			this.activity.adapter.setMessages(arrayOfGroupMessage);
			this.activity.msgListView.setAdapter(this.activity.adapter);
			this.activity.msgListView.setSelection(arrayOfGroupMessage.length - 1);
			ActivityUtils.sendToastBroadcast(this.activity, ErrorMessages
					.getErrorDesc((JSONObject) localObject2), false);
			this.activity.msgListView.setVisibility(View.VISIBLE);
		}
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		return postMessage(paramArrayOfObject);
	}

	protected final void onPostExecute(Object paramObject) {
		handleSendResult((String) paramObject);
	}
}
