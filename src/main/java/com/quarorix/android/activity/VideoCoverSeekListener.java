/*
 * Turns cover seek-bar drags into capture requests for CoverFrameLoadTask. It sets nextFrameTime
 * from the progress, shows the preview view and tracks isSeeking, which the task uses to decide
 * when to hide the preview.
 */
package com.quarorix.android.activity;

import android.widget.SeekBar;

final class VideoCoverSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoCoverActivity activity;
	
	VideoCoverSeekListener(VideoCoverActivity videoCoverActivity) {
		activity = videoCoverActivity;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
            // Only user drags change the target, e.g. startSecond 2, progress 30 and duration 100
            // give 2000 + 3000 = 5000.
            activity.nextFrameTime = (activity.startSecond * 1000) + (progress * activity.duration); //下次截图时间点
            // 0 is the capture loop's "no request" value, so a real position of 0 is sent as 1.
            activity.nextFrameTime = (activity.nextFrameTime == 0) ? 1 : activity.nextFrameTime;
        }
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		if (activity.popup != null && activity.popup.isShowing()) {
            activity.popup.dismiss(); // 隐藏弹出层
        }
        activity.runOnUiThread(new ShowPreviewRunnable(this));
        activity.isSeeking = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		activity.isSeeking = false;
	}
}
