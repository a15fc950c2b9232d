/*
 * An empty click handler; attaching it makes a preview view clickable without changing playback or
 * any other state.
 */
package com.quarorix.android.activity;

import android.view.View;

final class NoOpPreviewClickListener2 implements View.OnClickListener {

    final VideoPreviewActivity activity;

    NoOpPreviewClickListener2(VideoPreviewActivity videoPreviewActivity) {
        activity = videoPreviewActivity;
    }

    /**
     * 点击没有任何作用
     */
    @Override
    public final void onClick(View view) {
    }
}
