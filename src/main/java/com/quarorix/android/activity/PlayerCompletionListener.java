/*
 * When the edit screen's video ends, shows the thumbnail again and loops playback back to the
 * selected start time.
 */
package com.quarorix.android.activity;

import android.media.MediaPlayer;
import android.view.View;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoEditLess14Activity activity;

    PlayerCompletionListener(VideoEditLess14Activity videoEditActivity) {
        this.activity = videoEditActivity;
    }

    /**
     * 视频播放完成后，显示缩略图；并且继续从原位置播放；
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (this.activity.thumbnailView != null) {
            this.activity.thumbnailView.setVisibility(View.VISIBLE);
        }
        // Any pending play task is cancelled before playFrom schedules the restart, so only one
        // play task is queued.
        if (this.activity.videoView != null) {
            this.activity.cancelPlayTask();
            this.activity.playFrom(this.activity.startTime);
        }
    }
}
