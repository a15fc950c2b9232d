/*
 * Closes the video edit activity's popup when one is showing; a null or hidden popup is left
 * alone.
 */
package com.quarorix.android.activity;

final class DismissPopupRunnable implements Runnable {
	final VideoEditActivity activity;
	DismissPopupRunnable(VideoEditActivity editActivity) {
		activity = editActivity;
	}

	@Override
	public final void run() {
		if (activity.popup != null && activity.popup.isShowing()) {
            activity.popup.dismiss();
        }
	}
}
