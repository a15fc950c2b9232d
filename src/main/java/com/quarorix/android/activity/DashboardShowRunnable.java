/*
 * Runnable that puts the dashboard into its refreshing state, for posting to a handler or a view.
 */
package com.quarorix.android.activity;

final class DashboardShowRunnable implements Runnable {
	final DashboardActivity activity;

	DashboardShowRunnable(DashboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.setRefreshing(true);
	}
}
