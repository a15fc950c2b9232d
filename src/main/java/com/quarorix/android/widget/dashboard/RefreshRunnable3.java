/*
 * Posted by SelectionFragment2.initPrevPage, so showRefreshing runs on a later Handler message
 * rather than inside the caller.
 */
package com.quarorix.android.widget.dashboard;

final class RefreshRunnable3 implements Runnable {
	final SelectionFragment2 fragment;

	RefreshRunnable3(SelectionFragment2 selectionFragment2) {
		super();
		fragment = selectionFragment2;
	}

	@Override
	public final void run() {
		fragment.showRefreshing();
	}
}
