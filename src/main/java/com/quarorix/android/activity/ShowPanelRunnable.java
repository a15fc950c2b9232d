package com.quarorix.android.activity;

final class ShowPanelRunnable implements Runnable {
	final PhotoFilterActivity activity;
	@Override
	public final void run() {
		// pddialog may still be null when this runs; then nothing is shown.
		if (activity.pddialog != null) {
			activity.pddialog.show();
		}
	}

	ShowPanelRunnable(PhotoFilterActivity activity) {
		this.activity = activity;
	}
}
