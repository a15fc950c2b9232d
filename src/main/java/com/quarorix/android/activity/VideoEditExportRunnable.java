/*
 * Calls exportVideo on the edit activity. VideoEditNextClickListener runs it through ExecutorUtils
 * once the clip is long enough.
 */
package com.quarorix.android.activity;

final class VideoEditExportRunnable implements Runnable {
	final VideoEditNextClickListener clickListener;
	VideoEditExportRunnable(VideoEditNextClickListener videoEditNextClickListener) {
		clickListener = videoEditNextClickListener;
	}
	@Override
	public final void run() {
		clickListener.activity.exportVideo();
	}
}
