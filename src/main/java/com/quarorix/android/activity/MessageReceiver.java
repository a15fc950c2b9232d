/*
 * Receives broadcasts for AllMessageActivity and hands each intent with the websocket
 * MessageListener action to a new AllMessageTask run through ExecutorUtils. Intents with other
 * actions are ignored.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarorix.android.util.ExecutorUtils;

final class MessageReceiver extends BroadcastReceiver {
	final AllMessageActivity activity;

	MessageReceiver(AllMessageActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		if ("com.quarorix.android.service.websocket.MessageListener"
				.equals(intent.getAction())) {
			AllMessageTask task = new AllMessageTask(
					this.activity, (byte) 0);
			// The whole intent is the task's only argument.
			Object[] args = new Object[1];
			args[0] = intent;
			ExecutorUtils.executeTask(task, args);
		}
	}
}
