/*
 * Hides the cover activity's preview view; VideoCoverPreviewClickListener posts it to the UI
 * thread.
 */
package com.quarorix.android.activity;

import android.view.View;

final class HidePreviewRunnable implements Runnable {
	final VideoCoverPreviewClickListener listener;
	
	HidePreviewRunnable(VideoCoverPreviewClickListener clickListener) {
		listener = clickListener;
	}
	
	@Override
	public final void run() {
		listener.activity.previewView.setVisibility(View.GONE);
	}
}
