package com.netease.pushservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.pushservice.event.Event;
import com.netease.pushservice.event.EventHandler;
import com.netease.pushservice.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receiver registered by ServiceManager for one handler:
 * a service receiver (type set) passes on the service broadcasts whose topic is its type
 * (service_connect for SERVICE_CONNECT ...);
 * a system receiver (id set) passes on the server's answer to the message of that id.
 */
public class SystemMessageReceiver extends BroadcastReceiver {
	private static final String LOGTAG = LogUtil.makeLogTag(SystemMessageReceiver.class);

	private EventHandler handler;
	private String id;
	private String type;

	public void setHandler(EventHandler handler) {
		this.handler = handler;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(LOGTAG, "onReceive()...");
		String topic = intent.getStringExtra("topic");
		String message = intent.getStringExtra("message");
		if (type != null) {
			if (type.equalsIgnoreCase(topic)) {
				handler.processEvent(new Event(message));
			}
		} else {
			try {
				JSONObject json = new JSONObject(message);
				if (id.equals(json.optString("msgId"))) {
					handler.processEvent(new Event(message));
				}
			} catch (JSONException e) {
				LogUtil.e(LOGTAG, "system message is error format --> JSON exception", e);
			}
		}
	}
}
