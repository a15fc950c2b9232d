/*
 * When the player is ready, focuses the video view and seeks to initialPosition. About 100 ms
 * later, it hides the scroll mask through HideScrollMaskRunnable.
 */
package com.quarorix.android.activity;

import android.os.Handler;

import com.quarorix.android.video.player.PlayerVisitor;
import com.quarorix.android.video.player.VideoPlayer2;

final class VideoEditReadyListener implements PlayerVisitor {
	final VideoEditActivity activity;
	VideoEditReadyListener(VideoEditActivity videoEditActivity) {
		activity = videoEditActivity;
	}
	@Override
	public final void visit(VideoPlayer2 player) {
		activity.videoView.requestFocus();
        activity.seekTo(activity.initialPosition); //快进到指定帧的位置
        // new Handler() binds to the calling thread's Looper, so the mask is hidden on that same
        // thread.
        new Handler().postDelayed(new HideScrollMaskRunnable(this), 100); // 关闭滚动层
	}
}
