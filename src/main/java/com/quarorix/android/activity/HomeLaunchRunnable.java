package com.quarorix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.AppInitializer;

import java.util.Calendar;

/**
 * Runs at launch and picks the first screen for a logged-in user; when loggedIn is false it does
 * nothing, so the launch activity stays open.
 */
final class HomeLaunchRunnable implements Runnable {
    final HomeActivity activity;

    HomeLaunchRunnable(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    public final void run() {
        if (this.activity.loggedIn) {
            // Set before the visitor-info refresh thread starts, so that thread already sees the
            // restored token.
            ActivityUtils.tokenRestored = true;
            // Refreshing visitor info on its own thread keeps the launch from waiting on the
            // network.
            new Thread(new Runnable() {
                public final void run() {
                    ActivityUtils.refreshVisitorInfoAsync((Context) activity);
                }
            }).start();
            // Flags are stored per account by appending the email to the key. A stored literal
            // "null" counts the same as unset.
            String str2 = this.activity.settings.getString("chu_prefix_key" + VisitorInfo.getEmail());
            Intent localIntent = new Intent(this.activity, TabHomeActivity.class);
            // Default target: the daily screen when a cached daily loads, otherwise the tab home.
            if (AppInitializer.getInstance().loadCachedDaily()) {
                localIntent = new Intent(this.activity, DailyActivity.class);
            }
            // With the first flag unset, ChuActivity is chosen only before a fixed cutoff day;
            // after it the default choice is rebuilt.
            if ((TextUtils.isEmpty(str2)) || ("null".equals(str2))) {
                Calendar localCalendar1 = Calendar.getInstance();
                Calendar localCalendar2 = Calendar.getInstance();
                localCalendar2.set(2014, 9, 15);
                if (localCalendar1.after(localCalendar2)) {
                    localIntent = new Intent(this.activity, TabHomeActivity.class);
                    if (AppInitializer.getInstance().loadCachedDaily()) {
                        localIntent = new Intent(this.activity, DailyActivity.class);
                    }
                } else {
                    localIntent = new Intent(this.activity, ChuActivity.class);
                }
            }
            // Checked last, so an unset second flag overrides every earlier choice.
            str2 = this.activity.settings.getString("youdao_prefix_key" + VisitorInfo.getEmail());
            if ((TextUtils.isEmpty(str2)) || ("null".equals(str2))) {
                localIntent = new Intent(this.activity, YoudaoActivity.class);
            }
            localIntent.putExtra("autoLogin", true);
            this.activity.startActivity(localIntent);
            // Finished so Back does not return to the launch screen.
            this.activity.finish();
        }
    }
}
