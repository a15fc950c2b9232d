/*
 * Starts the push message service from the intent PushMessageService_V2.getIntent() returns,
 * whenever this receiver gets a broadcast.
 */
package com.netease.pushservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.pushservice.core.PushMessageService_V2;
import com.netease.pushservice.utils.LogUtil;
import com.netease.pushservice.utils.Utils;

public class PushServiceBootReceiver extends BroadcastReceiver{

	private final static String LOGTAG = LogUtil.makeLogTag(PushServiceBootReceiver.class);
	public PushServiceBootReceiver() {
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(LOGTAG, "onReceive()...");
		int version = Utils.getServiceVersion(context);
		Intent it = PushMessageService_V2.getIntent();
		// Only a service version of 2 or more is passed as the "pomelo_has_service" extra; lower
		// versions start the plain intent.
		if(version>=2)
			it.putExtra("pomelo_has_service", version);
		context.startService(it);
	}
	
}
