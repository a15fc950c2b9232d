/*
 * Base class for a unit of work that a TransactionEngine runs: subclasses implement execute, and
 * results and events go to an optional TransactionListener tagged with the transaction's type and
 * serial. Each instance draws its serial from a class-wide counter when it is constructed. run
 * drops any other pending posts of the same object before executing and skips execution once the
 * transaction is cancelled. An exception during execute marks the transaction cancelled and calls
 * onError.
 */
package com.quarorix.android.transaction;

import android.util.Log;

public abstract class Transaction implements Runnable {
	private static final boolean DEBUG = true;
	int type;
	TransactionEngine engine;
	TransactionListener listener;
	private int serial;
	private boolean cancelled;
	static int sequence = 0;

	protected Transaction(int type) {
		this.type = type;
		serial = nextSerial();
	}

	@SuppressWarnings("unused")
	private void dispatchEvent(int event, int type, int serial, Object args) {
		if(listener != null) {
			try {
				if(DEBUG) {
					StringBuilder logMessage = new StringBuilder();
					logMessage.append("t-");
					logMessage.append(this.type);
					logMessage.append("c-");
					logMessage.append(event);

					Log.e("notify err", logMessage.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			listener.dispatchEvent(event, type, serial, args);
		}
	}

	@SuppressWarnings("unused")
	private void dispatchStatus(int status, int serial, Object args) {
		if(listener != null) {
			listener.dispatchStatus(status, serial, args);
		}
	}

	@SuppressWarnings("unused")
	private TransactionListener peekListener() {
		return listener;
	}

	@SuppressWarnings("unused")
	private void cancel() {
		cancelled = true;
	}

	public void onError() {
	}

	/**
	 * Synchronized on the class so that concurrent constructors get distinct values. Once the
	 * counter reaches Short.MAX_VALUE (32767) it resets, so the serial after 32767 is 1 and
	 * serials stay within 1 to 32767.
	 */
	private static synchronized int nextSerial() {
		if(sequence >= Short.MAX_VALUE) {
			sequence = 0;
		}
		return ++sequence;
	}

	public final TransactionEngine getEngine() {
		return engine;
	}

	public final void setEngine(TransactionEngine engine) {
		this.engine = engine;
	}

	public final void setListener(TransactionListener listener) {
		this.listener = listener;
	}

	/**
	 * The transaction type goes in the listener's what argument.
	 */
	public final void sendResult(Object result) {
		if(listener != null) {
			listener.dispatchStatus(type, serial, result);
		}
	}

	public final void notifyListener(int event, Object args) {
		if(listener != null) {
			try {
				if(DEBUG) {
					StringBuilder logMessage = new StringBuilder();
					logMessage.append("t-");
					logMessage.append(type);
					logMessage.append("c-");
					logMessage.append(event);

					Log.e("notify err", logMessage.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			listener.dispatchEvent(event, type, serial, args);
		}
	}

	public final void unschedule() {
		if(engine != null) {
			engine.removeTask(this);
		}
	}

	public final int getSerial() {
		return serial;
	}

	public final int getType() {
		return type;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	public abstract void execute();

	public void run() {
		// Runs first, so that any further posts of this same object still queued on the engine's
		// handler are removed. run relies on the engine being set, which submit does.
		engine.removeTask(this);
		try {
			if(!cancelled) {
				execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
			cancelled = true;
			onError();
		}
	}
}
