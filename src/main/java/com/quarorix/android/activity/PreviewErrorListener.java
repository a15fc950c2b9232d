/*
 * On a preview player error, resets the progress updater without filling the bar and returns true,
 * so MediaPlayer skips the completion listener.
 */
package com.quarorix.android.activity;

import android.media.MediaPlayer;

final class PreviewErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPreviewActivity activity;

    PreviewErrorListener(VideoPreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        activity.progressUpdater.reset(false);
        return true;
    }
}
