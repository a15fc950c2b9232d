/*
 * Toggles preview playback: when playing, pauses the video and the progress updater; otherwise
 * prepares the updater, posts it and plays the video.
 */
package com.quarorix.android.activity;

import android.view.View;

final class PreviewTogglePlayListener implements View.OnClickListener {

    final VideoPreviewActivity activity;

    PreviewTogglePlayListener(VideoPreviewActivity videoPreviewActivity) {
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
        } else {
            // prepare sets the bar's max and the playing state before the posted run starts
            // polling, so this order must hold.
            activity.progressUpdater.prepare();
            activity.handler.post(activity.progressUpdater);
            activity.playVideo();
            return;
        }
    }
}
