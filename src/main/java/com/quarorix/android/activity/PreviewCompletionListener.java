/*
 * At the end of preview playback, shows the thumbnail again and resets the progress updater with
 * success true.
 */
package com.quarorix.android.activity;

import android.media.MediaPlayer;
import android.view.View;

final class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPreviewActivity activity;

    PreviewCompletionListener(VideoPreviewActivity videoPreviewActivity) {
        activity = videoPreviewActivity;
    }

    /**
     * 视频播放完成时，结束进度条更新动作
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (activity.thumbnailView != null) {
            activity.thumbnailView.setVisibility(View.VISIBLE);
        }
        // true first sets the bar to the full duration; the run that reset posts then sets it back
        // to 0.
        activity.progressUpdater.reset(true);
    }
}
