/*
 * Calls ActivityTagFragment.refresh. initPrevPage posts it so the refresh runs later on the
 * message loop.
 */
package com.quarorix.android.widget.dashboard;

final class ActivityTagReloadRunnable implements
		Runnable {
	final ActivityTagFragment owner;

	ActivityTagReloadRunnable(
			ActivityTagFragment activityTagFragment) {
		owner = activityTagFragment;
	}

	@Override
	public final void run() {
		owner.refresh();
	}
}
