/*
 * On a broadcast with new set to true and no fromExplore extra, switches the tab host to the first
 * tab and refreshes tab backgrounds. It then posts TabHomeScrollBroadcast to run after 500 ms.
 * Nothing happens while tabHost is null.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class TabHomeBakNewReceiver extends BroadcastReceiver {
	final TabHomeBakActivity activity;

	TabHomeBakNewReceiver(TabHomeBakActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent){
		boolean isRegister = intent.getBooleanExtra("new", false);
		if (isRegister) {
			if (!intent.hasExtra("fromExplore")) {
				if (activity.tabHost != null) {
					activity.tabHost.setCurrentTab(0);
					activity.updateTabBackgrounds();
					Handler handler = new Handler();
					handler.postDelayed(new TabHomeScrollBroadcast(this), 500L);					
				}
			}
		}
	}
}
