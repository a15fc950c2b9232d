/*
 * Moves TransactionListener callbacks onto the thread whose Looper was current when the dispatcher
 * was created. Both callbacks post a message to a CallbackHandler, which calls onResult or
 * onSuccess on that thread.
 */
package com.quarorix.android.service.api;

import android.os.Handler;

import com.quarorix.android.transaction.TransactionListener;

/**
 * 执行结果分发器
 * 
 */
public abstract class ResultDispatcher implements TransactionListener {
	
	/**
	 * CallbackHandler switches on these values.
	 */
	static final int MSG_RESULT = 1;
	static final int MSG_ERROR = 2;
	
	Handler handler = new CallbackHandler(this);
	
	// ============================================================
	/* TransactionListener */
	
	@Override
	public final void dispatchEvent(int serial, int what, int subSerial, Object extra) {
		// The message carries subSerial as arg1 and what as arg2, and serial is not passed on.
		handler.obtainMessage(MSG_RESULT, subSerial, what, extra).sendToTarget();
	}
	
	@Override
	public final void dispatchStatus(int what, int subSerial, Object extra) {
		handler.obtainMessage(MSG_ERROR, subSerial, what, extra).sendToTarget();
	}
	
	// ============================================================
	/* implement */
	
	public abstract void onResult(ApiResult result);
	
	public abstract void onSuccess(Object extra);
	
}
