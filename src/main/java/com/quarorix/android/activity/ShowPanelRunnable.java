package com.quarorix.android.activity;

final class ShowPanelRunnable implements Runnable {
	final PhotoFilterActivity activity;
	@Override
	public final void run() {
		// effectHelper may still be null when this runs; then nothing is shown.
		if (activity.effectHelper != null) {
			activity.effectHelper.show();
		}
	}

	ShowPanelRunnable(PhotoFilterActivity activity) {
		this.activity = activity;
	}
}
