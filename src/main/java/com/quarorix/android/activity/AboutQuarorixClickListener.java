/*
 * Opens the about screen from the settings screen and passes three values from the settings
 * activity as intent extras.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * 关于LOFTER点击事件监听器
 */
final class AboutQuarorixClickListener implements View.OnClickListener {
    final AppSettingsActivity activity;

    AboutQuarorixClickListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击关于LOFTER时，跳转到关于页面
     */
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, AboutQuarorixActivity.class);
        // The values are read at click time, so the about screen gets the current static
        // cacheLabel and the activity's cacheCleared and userName fields.
        intent.putExtra("versionName", AppSettingsActivity.cacheLabel);
        intent.putExtra("hasNewVersion", this.activity.cacheCleared);
        intent.putExtra("newVersionName", this.activity.userName);
        this.activity.startActivity(intent);
    }
}
