/*
 * Handles the confirm click on the trimming screen: stops playback, then publishes only if the
 * selected range is at least 2000 ms, otherwise shows a tip.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ExecutorUtils;

final class MinDurationClickListener implements View.OnClickListener {
    final VideoEditLess14Activity activity;

    MinDurationClickListener(VideoEditLess14Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.cancelPlayTask();
        this.activity.stopPreview();
        // 至少2秒
        if (this.activity.endTime - this.activity.startTime >= 2000) {
            this.activity.startProcessing();
            // startProcessing runs on the click thread, then publishVideo runs on a background
            // executor.
            ExecutorUtils.execute(new PublishRunnable(this));
            return;
        }
        ActivityUtils.showToast(this.activity, this.activity.getResources()
                .getString(R.string.video_edit_min_tips), false);
    }
}
