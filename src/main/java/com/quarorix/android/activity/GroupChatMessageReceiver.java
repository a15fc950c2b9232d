/*
 * Listens for websocket message broadcasts of type msgGroup and reloads the chat with a
 * LoadMessagesTask when the message content names this activity's groupId. Empty messages or
 * content are ignored, and parse errors are printed and dropped.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarorix.android.service.websocket.MessageListener;

import org.json.JSONObject;

final class GroupChatMessageReceiver extends BroadcastReceiver {

	final GroupChatActivity activity;

	GroupChatMessageReceiver(final GroupChatActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(final Context context, final Intent intent) {
		if ("com.quarorix.android.service.websocket.MessageListener".equals(intent.getAction()) && intent.hasExtra("type") && "msgGroup".equals(intent.getStringExtra("type"))) {
			try {
				final String message = intent.getStringExtra("message");
				if (!TextUtils.isEmpty(message)) {
					final String content = MessageListener.getContent(message);
					if (!TextUtils.isEmpty(content)) {
						final JSONObject jsonObject = new JSONObject(content);
						// Content without groupId, or for another group, causes no reload.
						if (jsonObject.has("groupId") && this.activity.groupId.equals(jsonObject.getString("groupId"))) {
							new LoadMessagesTask(this.activity, (byte) 0).execute();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
