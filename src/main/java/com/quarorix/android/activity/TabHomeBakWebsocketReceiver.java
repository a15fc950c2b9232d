/*
 * Logs each websocket broadcast and hands it to a new TabHomeLoadTask through ExecutorUtils, with
 * the intent as the task's only argument.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarorix.android.util.ExecutorUtils;

final class TabHomeBakWebsocketReceiver extends BroadcastReceiver {
	final TabHomeBakActivity activity;

	TabHomeBakWebsocketReceiver(TabHomeBakActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent){
		Log.v("TabHomeActivity","receiver websocket msg");
		ExecutorUtils.executeTask(new TabHomeLoadTask(activity, (byte)0), new Object[]{intent});
	}
}
