/*
 * Restarts preview playback on click: prepare reads the duration and sets the playing state, the
 * posted updater starts polling, then the video plays.
 */
package com.quarorix.android.activity;

import android.view.View;

final class PreviewRestartClickListener implements View.OnClickListener {
    final VideoPreviewActivity activity;

    PreviewRestartClickListener(VideoPreviewActivity videoPreviewActivity) {
        activity = videoPreviewActivity;
    }

    /**
     * 点击重新播放，开始更新进度并播放
     */
    @Override
    public final void onClick(View view) {
        activity.progressUpdater.prepare();
        activity.handler.post(activity.progressUpdater);
        activity.playVideo();
    }
}
