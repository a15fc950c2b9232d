/*
 * Player callback whose onPlayerEvent simply calls start on the player passed to it, so playback
 * begins whenever that event fires.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.video.player.PlayerCallback;
import com.quarorix.android.video.player.VideoPlayer2;

final class VideoDismissListener implements PlayerCallback {

    final PostDetailFragment fragment;

    VideoDismissListener(PostDetailFragment fragmentIn) {
        fragment = fragmentIn;
    }

    @Override
    public void onPlayerEvent(VideoPlayer2 videoPlayer) {
        videoPlayer.start();
    }
}
