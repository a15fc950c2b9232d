/*
 * Records results reported by the push service in the "NetEasePushService" preferences, which the
 * reconnect receiver later reads back. The "topic" extra selects the message type, and the
 * "message" extra carries a user, a timestamp or a user/timestamp pair; other types are ignored.
 */
package com.netease.pushservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.netease.pushservice.core.MessageType;
import com.netease.pushservice.utils.LogUtil;

public class PushServiceSystemReceiver extends BroadcastReceiver{

	private final static String LOGTAG = LogUtil.makeLogTag(PushServiceSystemReceiver.class);
	public PushServiceSystemReceiver() {
		
	}
	@SuppressWarnings("incomplete-switch")
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(LOGTAG, "onReceive()...");
		SharedPreferences preferences = context.getSharedPreferences("NetEasePushService", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		String value = intent.getStringExtra("topic");
		String message = intent.getStringExtra("message");
		// A topic that names no MessageType constant makes valueOf throw IllegalArgumentException.
		MessageType type = MessageType.valueOf(value);
		switch(type){
		case cancel_bindack:
			editor.remove("com.netase.pomelo.signature_G3"+message);
			editor.remove("com.netase.pomelo.timestamp_G3"+message);
			editor.commit();
			break;
		case broadcast:
			String lastReceived = preferences.getString("LAST_RECEIVED_MESSAGE_TIMESTAMP", "0");
			// Timestamps are compared as numbers, so only a newer one replaces the stored value:
			// with "900" stored, a message of "1000" stores "1000".
			if(Long.parseLong(message)>Long.parseLong(lastReceived)){
				editor.putString("LAST_RECEIVED_MESSAGE_TIMESTAMP", message);
				editor.commit();
			}
			break;
		case specify:
			// message is "user/timestamp"
			editor.putString("com.netase.pomelo.timestamp_G3"+message.split("/")[0], message.split("/")[1]);
			editor.commit();
			break;
		case attachment:
			String lastAttachment = preferences.getString("LAST_ATTACHMENT_MESSAGE_TIMESTAMP", "0");
			if(Long.parseLong(message)>Long.parseLong(lastAttachment)){
				editor.putString("LAST_ATTACHMENT_MESSAGE_TIMESTAMP", message);
				editor.commit();
			}
			break;
		}
	}

}
