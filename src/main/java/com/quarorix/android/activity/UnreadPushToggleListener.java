package com.quarorix.android.activity;

import android.view.View;

import com.netease.mobidroid.DATracker;

/**
 * 未读文章推送设置更新
 */
final class UnreadPushToggleListener implements View.OnClickListener {
    final AppSettingsActivity activity;

    UnreadPushToggleListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击后更新ui和数据库信息
     */
    @Override
    public final void onClick(View v) {
        // The value is flipped before setChecked, and the cached string and the todayupdatepush
        // flag both take it.
        boolean newCheck = !this.activity.todayUpdatePushCheck.isChecked();
        if(!newCheck) {
            DATracker.getInstance().trackEvent("关闭未读文章推送");
        }
        this.activity.todayUpdatePushCheck.setChecked(newCheck);
        this.activity.cacheDb.putString("todayupdatepushcheck", newCheck ? "checked"
                : "unchecked");
        UpdateSettingTask task = new UpdateSettingTask(this.activity, (byte) 0);
        task.execute("todayupdatepush", newCheck);
    }
}
