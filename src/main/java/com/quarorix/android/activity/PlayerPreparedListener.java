/*
 * Once the edit screen's player is prepared, focuses the video view, starts playback at position 1
 * and hides the scroll mask 100 ms later.
 */
package com.quarorix.android.activity;

import android.media.MediaPlayer;
import android.os.Handler;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoEditLess14Activity activity;

    PlayerPreparedListener(VideoEditLess14Activity activity) {
        this.activity = activity;
    }

    /**
     * 播放器准备好后开始播放，延时100ms隐藏遮罩
     */
    @Override
    public final void onPrepared(MediaPlayer mp) {
        this.activity.videoView.requestFocus();
        this.activity.playFrom(1);
        // The Handler is created on the thread running this callback, so the mask is hidden on
        // that thread's looper.
        new Handler().postDelayed(new HideMaskRunnable(this), 100L);
    }
}
