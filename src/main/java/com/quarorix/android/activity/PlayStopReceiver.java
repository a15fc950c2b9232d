/*
 * On any intent it receives, calls loadChangePlayState(false) on the browser's web view helper;
 * PlayStartReceiver passes true.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayStopReceiver extends BroadcastReceiver {

	final QuarorixBrowerActivity activity;
	
	PlayStopReceiver(QuarorixBrowerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.webViewUtils.loadChangePlayState(false);
	}

}
