/*
 * Turns each content change it observes into an empty message with code 0 on the dashboard
 * activity's handler field.
 */
package com.quarorix.android.activity;

import android.database.ContentObserver;
import android.os.Handler;

final class DashboardContentObserver extends ContentObserver {

	final DashboardActivity activity;

	/**
	 * The given handler is passed to ContentObserver, which uses it to run onChange.
	 */
	public DashboardContentObserver(final DashboardActivity activity, final Handler handler) {
		super(handler);
		this.activity = activity;
	}

	public final void onChange(final boolean selfChange) {
		super.onChange(selfChange);
		this.activity.handler.sendEmptyMessage(0);
	}
}
