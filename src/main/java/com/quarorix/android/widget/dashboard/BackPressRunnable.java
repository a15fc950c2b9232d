/*
 * Presses back on the owning fragment's activity. ClearLocationTask posts it after the location
 * has been cleared.
 */
package com.quarorix.android.widget.dashboard;

final class BackPressRunnable implements
		Runnable {
	final ClearLocationTask owner;

	BackPressRunnable(ClearLocationTask clearLocationTask) {
		owner = clearLocationTask;
	}

	@Override
	public final void run() {
		owner.owner
				.getActivity().onBackPressed();
	}
}
