/*
 * Waits 210 ms after the preview player is prepared, then seeks the video to 1 ms through
 * PreviewSeekRunnable on the activity's handler.
 */
package com.quarorix.android.activity;

import android.media.MediaPlayer;

/**
 * 预览视频准备完成的监听
 */
final class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPreviewActivity activity;

    PreviewPreparedListener(VideoPreviewActivity videoPreviewActivity) {
        activity = videoPreviewActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // 延时210ms后再seek
        activity.handler.postDelayed(new PreviewSeekRunnable(this), 210L);
    }
}
