/*
 * Passes each websocket broadcast to a new WebsocketMessageTask through ExecutorUtils, with the
 * intent as its single argument; that task handles the intent and updates the new-message tip.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarorix.android.util.ExecutorUtils;

final class TabHomeWebsocketReceiver extends BroadcastReceiver {
	final TabHomeActivity activity;

	TabHomeWebsocketReceiver(TabHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent){
		Log.v("TabHomeActivity","receiver websocket msg");
		ExecutorUtils.executeTask(new WebsocketMessageTask(activity, (byte)0), new Object[]{intent});
	}
}
