/*
 * Shows the adapter's login dialog; FollowClickListener5 posts it to the UI thread with
 * runOnUiThread.
 */
package com.quarorix.android.widget;

final class LoginDialogRunnable implements Runnable {
	private final FollowClickListener5 listener;

	LoginDialogRunnable(FollowClickListener5 followClickListener) {
		listener = followClickListener;
	}

	@Override
	public final void run() {
		listener.adapter.loginDialog.showDialog();
	}
}
