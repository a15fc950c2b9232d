/*
 * Delayed task that clears the fragment's scrollLock, which lets ListScrollListener start page
 * loads again after a failed one.
 */
package com.quarorix.android.widget.dashboard;

final class ScrollUnlockRunnable implements Runnable {
	final ListScrollListener listener;

	ScrollUnlockRunnable(ListScrollListener listScrollListener) {
		super();
		listener = listScrollListener;
	}

	@Override
	public final void run() {
		listener.fragment.scrollLock = false;
	}
}
