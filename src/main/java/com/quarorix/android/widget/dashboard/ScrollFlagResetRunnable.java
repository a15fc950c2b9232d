/*
 * Clears ActivityTagFragment.scrollPending. ActivityTagScrollListener posts it one second after
 * seeing a pending failure, which lets scrolling start loads again.
 */
package com.quarorix.android.widget.dashboard;

final class ScrollFlagResetRunnable implements
		Runnable {
	final ActivityTagScrollListener owner;

	ScrollFlagResetRunnable(
			ActivityTagScrollListener activityTagScrollListener) {
		owner = activityTagScrollListener;
	}

	@Override
	public final void run() {
		owner.owner.scrollPending = false;
	}
}
