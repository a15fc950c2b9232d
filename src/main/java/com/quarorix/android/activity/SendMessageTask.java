/*
 * Posts a chat message to the activity's group in the background and, on the UI thread, adds the
 * message the server returns. The send button is re-enabled as soon as any result arrives. Status
 * 200 tracks chat events and parses the returned msg into a GroupMessage; other statuses toast the
 * server error. Only a parsed message is added to the shared messages list, after which the input
 * box is cleared and the list is redrawn and scrolled to the new last row.
 */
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

final class SendMessageTask extends AsyncTask<Object, Object, Object> {
	final GroupChatActivity activity;
	
	private SendMessageTask(GroupChatActivity activity) {
		this.activity = activity;
	}

	/**
	 * marker is unused.
	 */
	SendMessageTask(GroupChatActivity activity, byte marker) {
		this(activity);
	}

	private String postMessage(Object[] args) {
		HashMap params = new HashMap();
		params.put("op", "add");
		params.put("groupid", this.activity.groupId);
		// args[0] is the input box text as it was read when send was tapped.
		params.put("text", (String) args[0]);
		return ActivityUtils.requestApi(this.activity, "groupmessage.api",
				params);
	}

	private void handleSendResult(String response) {
		Object meta = null;
		// The button is enabled before the empty check, so a null or empty response still leaves
		// it usable while the typed text stays in the box.
		this.activity.sendButton.setEnabled(true);
		if (TextUtils.isEmpty(response))
			return;
		GroupMessage message = null;
		try {
			JSONObject json = new JSONObject(response);
			meta = json.getJSONObject("meta");// 发表消息的返回元信息
			int i = ((JSONObject) meta).getInt("status");
			if (i == 200) {// 发表消息成功
				JSONObject responseJson = json
						.getJSONObject("response");// 发表消息返回的返回结果
				boolean hasMsg = false;
				if (responseJson != null) {
					hasMsg = responseJson.has("msg");
				}

				// A 200 reply without a msg key still tracks the events but adds nothing to the
				// list.
				if (hasMsg) {
					String msg = responseJson.getString("msg");
					message = new Gson().fromJson(msg, GroupMessage.class);
				} else {
					message = null;
				}
				ActivityUtils.trackEventSimple(this.activity.tagName
						+ "群组聊天量");
				ActivityUtils.trackEventSimple("聊天量");
			} else {
				ActivityUtils.sendToastBroadcast(this.activity,
						ErrorMessages.getErrorDesc((JSONObject) meta),
						false);
				message = null;
			}
		} catch (Exception e) {
			// A malformed response is only logged. message stays null, so the list and
			// the input box are left untouched.
			Log.e("GroupChatActivity", "", e);
		}

		if ((this.activity.messages != null) && (message != null)) {
			this.activity.messages.add(message);
			// The whole list is copied into a new array so that the adapter gets every message,
			// including the new one.
			GroupMessage[] arrayOfGroupMessage = new GroupMessage[this.activity.messages
					.size()];
			this.activity.messages.toArray(arrayOfGroupMessage);
			this.activity.msgEdit.setText("");
			this.activity.adapter.setMessages(arrayOfGroupMessage);
			this.activity.msgListView.setAdapter(this.activity.adapter);
			// The new message is last, so selecting length - 1 brings it into view.
			this.activity.msgListView.setSelection(arrayOfGroupMessage.length - 1);
			ActivityUtils.sendToastBroadcast(this.activity, ErrorMessages
					.getErrorDesc((JSONObject) meta), false);
			this.activity.msgListView.setVisibility(View.VISIBLE);
		}
	}

	protected final Object doInBackground(Object[] args) {
		return postMessage(args);
	}

	protected final void onPostExecute(Object result) {
		handleSendResult((String) result);
	}
}
