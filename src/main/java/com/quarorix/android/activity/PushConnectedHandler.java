/*
 * Push-service event handler that shows a connected toast through sendToastBroadcast, only in
 * debuggable builds. The event's contents are not read, and the last argument passed is true.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;
import com.netease.pushservice.event.Event;
import com.netease.pushservice.event.EventHandler;

final class PushConnectedHandler implements EventHandler {

	final QuarorixApplication application;
	
	PushConnectedHandler(QuarorixApplication application){
		this.application = application;
	}
	
	@Override
	public final void processEvent(Event event) {
		if(application.isDebuggable()){
			ActivityUtils.sendToastBroadcast(application, "推送服务已连接", true);
		}
	}

}
