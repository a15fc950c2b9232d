/*
 * Toggles preview playback: pausing also pauses the progress updater, while playing prepares the
 * updater, posts it and starts the video.
 */
package com.quarorix.android.activity;

import android.view.View;

final class PreviewPlayToggleListener implements View.OnClickListener {
    final VideoPreviewActivity activity;

    PreviewPlayToggleListener(VideoPreviewActivity videoPreviewActivity) {
        activity = videoPreviewActivity;
    }

    /**
     * 点击时播放或暂停视频
     */
    @Override
    public final void onClick(View view) {
        if (activity.videoView.isPlaying()) {
            activity.pauseVideo();
            activity.progressUpdater.pause();
            return;
        }
        // prepare must come before the post, since run only polls while the state is playing and
        // uses the duration set here.
        activity.progressUpdater.prepare();
        activity.handler.post(activity.progressUpdater);
        activity.playVideo();
    }
}
