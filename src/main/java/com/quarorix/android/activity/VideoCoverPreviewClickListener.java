/*
 * On click, hides a visible preview view on the UI thread and calls initPrevPage. It then runs
 * cropCover on a background executor through ClearCoverRunnable.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ExecutorUtils;

final class VideoCoverPreviewClickListener implements View.OnClickListener {
	final VideoCoverActivity activity;
	VideoCoverPreviewClickListener(VideoCoverActivity videoCoverActivity) {
		activity = videoCoverActivity;
	}
	@Override
	public final void onClick(View view) {
		if (activity.previewView != null && activity.previewView.getVisibility() == View.VISIBLE) {
            activity.runOnUiThread(new HidePreviewRunnable(this));
        }

        // initPrevPage runs on the click thread before cropCover is queued, so it always comes
        // first.
        activity.initPrevPage();
        ExecutorUtils.execute(new ClearCoverRunnable(this));
	}
}
