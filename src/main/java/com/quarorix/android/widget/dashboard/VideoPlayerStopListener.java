/*
 * Visitor that resumes a player. It starts the given player, hides the fragment's play button
 * while keeping its layout space, and fades out the cover image so the video shows through.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.video.player.PlayerVisitor;
import com.quarorix.android.video.player.VideoPlayer2;

final class VideoPlayerStopListener implements PlayerVisitor {

    final PostDetailFragment fragment;

    VideoPlayerStopListener(PostDetailFragment fragmentIn) {
        fragment = fragmentIn;
    }

    @Override
    public void visit(VideoPlayer2 videoPlayer) {
        videoPlayer.start();
        fragment.videoPlayButton.setVisibility(View.INVISIBLE);
        fragment.imageView.startAnimation(fragment.fadeOutAnimation);
    }
}
