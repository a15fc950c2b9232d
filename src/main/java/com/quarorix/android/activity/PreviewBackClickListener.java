/*
 * Sends a click on the preview screen's back button to the activity's onBackPressed, matching the
 * system back key.
 */
package com.quarorix.android.activity;

import android.view.View;

final class PreviewBackClickListener implements View.OnClickListener {
    final VideoPreviewActivity activity;

    PreviewBackClickListener(VideoPreviewActivity videoPreviewActivity) {
        activity = videoPreviewActivity;
    }

    /**
     * 点击返回按钮
     */
    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
