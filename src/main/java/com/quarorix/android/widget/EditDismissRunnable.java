/*
 * Shows the adapter's loginPopup menu when EditClickListener posts it to the UI thread for
 * dashType 3.
 */
package com.quarorix.android.widget;

final class EditDismissRunnable implements Runnable {
	final EditClickListener parent;
	EditDismissRunnable(EditClickListener parent) {
		this.parent = parent;
	}
	@Override
	public final void run() {
		parent.adapter.loginPopup.showMenu();
	}
}
