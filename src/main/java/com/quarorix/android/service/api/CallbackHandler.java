/*
 * Turns messages posted by ResultDispatcher back into calls on the Handler's own thread: a result
 * message's object is cast to ApiResult for onResult, an error message's object goes to onSuccess,
 * and the ListenerRegistry singleton is notified after each.
 */
package com.quarorix.android.service.api;

import android.os.Handler;
import android.os.Message;

/**
 * Callback消息处理器
 * 
 */
final class CallbackHandler extends Handler {
	
	/* result dispatcher */
	final ResultDispatcher owner;

	CallbackHandler(ResultDispatcher dispatcher) {
		this.owner = dispatcher;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		ListenerRegistry register = null;
		switch (msg.what) {
			
			case ResultDispatcher.MSG_RESULT:
				owner.onResult((ApiResult) msg.obj);
				register = ListenerRegistry.getInstance();
				register.notifySuccess();
				break;
				
			case ResultDispatcher.MSG_ERROR:
				owner.onSuccess(msg.obj);
				register = ListenerRegistry.getInstance();
				register.notifyError();
				break;
				
			default:
				break;
		}
		// Unknown message codes skip the switch, but every message still reaches the base
		// handleMessage.
		super.handleMessage(msg);
	}
	
}
