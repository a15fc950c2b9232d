/*
 * Does nothing on click; setting it on a view makes that view clickable while leaving the
 * preview's state unchanged.
 */
package com.quarorix.android.activity;

import android.view.View;

final class NoOpPreviewClickListener implements View.OnClickListener {

    final VideoPreviewActivity activity;

    NoOpPreviewClickListener(VideoPreviewActivity videoPreviewActivity) {
        activity = videoPreviewActivity;
    }

    /**
     * 点击没有任何作用
     */
    @Override
    public final void onClick(View view) {
    }
}
