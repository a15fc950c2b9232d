/*
 * On a player error, stops the cover view's animation and reports the error as handled.
 */
package com.quarorix.android.activity;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final VideoEditLess14Activity activity;

    PlayerErrorListener(VideoEditLess14Activity activity) {
        this.activity = activity;
    }

    /**
     * 播放器出错时，清除静态图上的动画
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        this.activity.coverView.clearAnimation();
        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not called.
        return true;
    }
}
