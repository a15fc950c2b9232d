package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarorix.android.util.ExecutorUtils;

final class MessageReceiver extends BroadcastReceiver {
	final AllMessageActivity activity;

	MessageReceiver(AllMessageActivity paramAllMessageActivity) {
		this.activity = paramAllMessageActivity;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		// Only the websocket message action is handled. The whole intent is handed to
		// AllMessageTask through ExecutorUtils.
		if ("com.quarorix.android.service.websocket.MessageListener"
				.equals(paramIntent.getAction())) {
			AllMessageTask localAllMessageTask = new AllMessageTask(
					this.activity, (byte) 0);
			Object[] arrayOfObject = new Object[1];
			arrayOfObject[0] = paramIntent;
			ExecutorUtils.executeTask(localAllMessageTask, arrayOfObject);
		}
	}
}
