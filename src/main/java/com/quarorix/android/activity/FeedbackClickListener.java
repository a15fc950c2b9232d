/*
 * Opens the feedback screen when clicked, passing no extras and leaving the settings activity on
 * the back stack.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * 意见反馈监听事件
 */
final class FeedbackClickListener implements View.OnClickListener {
    final AppSettingsActivity activity;

    FeedbackClickListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * 跳转到意见反馈页面
     */
    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity,
                FeedbackActivity.class));
    }
}
