/*
 * Flips the recommended-content checkbox, stores checked or unchecked in the local cache, and
 * sends the new value to the server under timelineselection.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.netease.mobidroid.DATracker;

/**
 * 动态精选内容开关的点击事件
 */
final class RecommendToggleListener implements View.OnClickListener {
    final AppSettingsActivity activity;

    RecommendToggleListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击时更新本地cache和后端数据
     */
    @Override
    public final void onClick(View v) {
        boolean newCheck = !this.activity.recommendCheck.isChecked();
        // Only turning the option off is tracked.
        if (!newCheck) {
            DATracker.getInstance().trackEvent("取消动态精选内容");
        }
        this.activity.recommendCheck.setChecked(newCheck);
        // Saved locally before the server update starts.
        this.activity.cacheDb.putString("recommendcheck", newCheck ? "checked" : "unchecked");
        UpdateSettingTask task = new UpdateSettingTask(this.activity, (byte) 0);
        task.execute("timelineselection", newCheck);
    }
}
