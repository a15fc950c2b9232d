/*
 * Runs submitted transactions one at a time, in posting order, on a single background
 * HandlerThread that the constructor starts. submit attaches the engine and posts the transaction,
 * removeTask drops its pending posts, and shutdown quits the looper.
 */
package com.quarorix.android.transaction;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class TransactionEngine {
	private Looper looper;
	private Handler handler;

	public TransactionEngine() {
		super();
		if(looper == null) {
			HandlerThread handlerThread = new HandlerThread("TransactionEngine");
			handlerThread.start();
			this.looper = handlerThread.getLooper();
			handler = new Handler(looper);
		}
	}

	public final void submit(Transaction trans) {
		if(trans != null) {
			trans.setEngine(this);
			handler.post(trans);
		}
	}

	public final void shutdown() {
		looper.quit();
	}

	@SuppressWarnings("unused")
	private static void idle() {
	}

	public final void removeTask(Transaction trans) {
		handler.removeCallbacks(trans);
	}

	@SuppressWarnings("unused")
	private static void idleHook() {
	}
}
