/*
 * Toggles the edit screen's player on click, choosing pause or resume from the player's current
 * isPlaying state.
 */
package com.quarorix.android.activity;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
    final VideoEditLess14Activity activity;

    PlayPauseClickListener(VideoEditLess14Activity activity) {
        this.activity = activity;
    }

    /**
     * 播放过程中点击暂停，或者暂停的时候点击继续播放
     */
    @Override
    public final void onClick(View view) {
        if (this.activity.videoView.isPlaying()) {
            this.activity.pauseVideo();
        } else {
            this.activity.resumeVideo();
        }
    }
}
