/*
 * Starts publishing from the preview screen: startProcessing runs on the click thread, then
 * publishVideo runs on a background executor through PreviewShareRunnable.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ExecutorUtils;

final class PreviewShareClickListener implements View.OnClickListener {

    final VideoPreviewActivity activity;

    PreviewShareClickListener(VideoPreviewActivity videoPreviewActivity) {
        activity = videoPreviewActivity;
    }

    /**
     * 点击后在后台执行发布
     */
    @Override
    public final void onClick(View view) {
        activity.startProcessing();
        // 去执行发布动作;
        ExecutorUtils.execute(new PreviewShareRunnable(this));
    }
}
