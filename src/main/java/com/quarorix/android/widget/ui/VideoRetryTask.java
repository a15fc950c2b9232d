/*
 * Runnable that starts the popup's video load again when it runs.
 */
package com.quarorix.android.widget.ui;

final class VideoRetryTask implements Runnable {

	final VideoPopup videoPopup;

	VideoRetryTask(VideoPopup popup) {

		videoPopup = popup;
	}

	@Override
	public final void run() {

		VideoPopup.startVideoLoad(videoPopup);
	}
}
