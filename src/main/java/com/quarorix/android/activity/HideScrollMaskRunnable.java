/*
 * Hides the video_scroll_mask view in the edit activity. VideoEditReadyListener posts it 100 ms
 * after seeking to the initial position.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.R;

final class HideScrollMaskRunnable implements Runnable {
	final VideoEditReadyListener listener;
	
	HideScrollMaskRunnable(VideoEditReadyListener readyListener) {
		listener = readyListener;
	}
	
	@Override
	public final void run() {
		listener.activity.findViewById(R.id.video_scroll_mask).setVisibility(View.GONE);
	}
}
