/*
 * Makes the cover preview view visible. VideoCoverSeekListener posts it when a drag starts, which
 * lets CoverFrameLoadTask start capturing.
 */
package com.quarorix.android.activity;

import android.view.View;

final class ShowPreviewRunnable implements Runnable {
	final VideoCoverSeekListener listener;
	
	ShowPreviewRunnable(VideoCoverSeekListener videoCoverSeekListener) {
		listener = videoCoverSeekListener;
	}
	
	@Override
	public final void run() {
		listener.activity.previewView.setVisibility(View.VISIBLE);
	}
}
