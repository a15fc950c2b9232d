/*
 * On any intent it receives, calls loadChangePlayState(true) on the browser's web view helper;
 * PlayStopReceiver passes false.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayStartReceiver extends BroadcastReceiver {

	final QuarorixBrowerActivity activity;
	
	PlayStartReceiver(QuarorixBrowerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.webViewUtils.loadChangePlayState(true);
	}

}
