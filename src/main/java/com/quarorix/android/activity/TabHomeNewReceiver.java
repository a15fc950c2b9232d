/*
 * When a broadcast carries new set to true without fromExplore, selects the first tab and, 500 ms
 * later, runs RefreshTabTask to rebind the dashboard tab clicks.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class TabHomeNewReceiver extends BroadcastReceiver {
	final TabHomeActivity activity;

	TabHomeNewReceiver(TabHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent){
		if (intent.getBooleanExtra("new", false) && !intent.hasExtra("fromExplore")) {
			activity.selectTab(0);
			(new Handler()).postDelayed(new RefreshTabTask(this), 500L);
		}
	}
}
