/*
 * Calls the cover activity's cropCover on whichever thread runs it; VideoCoverPreviewClickListener
 * submits it to ExecutorUtils.
 */
package com.quarorix.android.activity;

final class ClearCoverRunnable implements Runnable {
	final VideoCoverPreviewClickListener listener;
	
	ClearCoverRunnable(VideoCoverPreviewClickListener previewListener) {
		listener = previewListener;
	}
	
	@Override
	public final void run() {
		listener.activity.cropCover();
	}
}
