/*
 * canPlay stops the fragment's video through stopVideo(true) and then always reports true to its
 * caller.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.video.player.Playable;

final class VideoRetryListener implements Playable {
    final PostDetailFragment fragment;

    VideoRetryListener(PostDetailFragment fragmentIn) {
        fragment = fragmentIn;
    }

    @Override
    public boolean canPlay() {
        fragment.stopVideo(true);
        return true;
    }
}
