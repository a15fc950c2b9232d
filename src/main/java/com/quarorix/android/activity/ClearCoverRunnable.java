package com.quarorix.android.activity;

final class ClearCoverRunnable implements Runnable {
	final VideoCoverPreviewClickListener listener;
	
	ClearCoverRunnable(VideoCoverPreviewClickListener a) {
		listener = a;
	}
	
	/**
	 * Runs on an executor thread, off the UI thread.
	 */
	@Override
	public final void run() {
		listener.activity.cropCover();
	}
}
