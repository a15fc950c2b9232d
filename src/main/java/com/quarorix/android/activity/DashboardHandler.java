/*
 * Reacts only to message code 0 by putting the dashboard activity into its refreshing state; other
 * codes are ignored.
 */
package com.quarorix.android.activity;

import android.os.Handler;
import android.os.Message;

final class DashboardHandler extends Handler {

	final DashboardActivity activity;

	DashboardHandler(final DashboardActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is unused and only selects this overload.
	 */
	DashboardHandler(final DashboardActivity activity, final byte marker) {
		this(activity);
	}

	public final void handleMessage(final Message message) {
		switch (message.what) {
			case 0: {
				this.activity.setRefreshing(true);
				break;
			}
		}
	}
}
