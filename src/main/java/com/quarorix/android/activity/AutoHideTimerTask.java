package com.quarorix.android.activity;

import java.util.TimerTask;

/**
 * Timer task that hides the page dots of the photo viewer on the main thread.
 */
final class AutoHideTimerTask extends TimerTask {
	final PhotoViewNewActivity activity;

	AutoHideTimerTask(PhotoViewNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new HideViewRunnable(activity));
	}
}
