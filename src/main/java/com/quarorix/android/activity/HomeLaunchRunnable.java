/*
 * Picks and starts the first screen for a logged-in user, then finishes the launching activity;
 * when loggedIn is false it does nothing. It marks the token as restored and refreshes visitor
 * info on a new background thread. It then reads per-account flags from the activity's settings,
 * each keyed by a prefix plus the visitor's email, to choose among the tab home, daily, Chu and
 * Youdao screens.
 */
package com.quarorix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.AppInitializer;

import java.util.Calendar;

final class HomeLaunchRunnable implements Runnable {
    final HomeActivity activity;

    HomeLaunchRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (this.activity.loggedIn) {
            ActivityUtils.tokenRestored = true;
            new Thread(new Runnable() {
                public final void run() {
                    ActivityUtils.refreshVisitorInfoAsync(activity);
                }
            }).start();
            String flagValue = this.activity.settings.getString("chu_prefix_key" + VisitorInfo.getEmail());
            Intent intent = new Intent(this.activity, TabHomeActivity.class);
            // The default target is TabHomeActivity, which is swapped for DailyActivity when
            // loadCachedDaily returns true.
            if (AppInitializer.getInstance().loadCachedDaily()) {
                intent = new Intent(this.activity, DailyActivity.class);
            }
            // An empty or literal "null" Chu flag sends the user to ChuActivity until the fixed
            // cutoff has passed; after that the same default choice is rebuilt.
            if ((TextUtils.isEmpty(flagValue)) || ("null".equals(flagValue))) {
                Calendar now = Calendar.getInstance();
                Calendar cutoff = Calendar.getInstance();
                cutoff.set(2014, 9, 15);
                if (now.after(cutoff)) {
                    intent = new Intent(this.activity, TabHomeActivity.class);
                    if (AppInitializer.getInstance().loadCachedDaily()) {
                        intent = new Intent(this.activity, DailyActivity.class);
                    }
                } else {
                    intent = new Intent(this.activity, ChuActivity.class);
                }
            }
            flagValue = this.activity.settings.getString("youdao_prefix_key" + VisitorInfo.getEmail());
            // This check runs last, so an unset Youdao flag overrides every choice made above.
            if ((TextUtils.isEmpty(flagValue)) || ("null".equals(flagValue))) {
                intent = new Intent(this.activity, YoudaoActivity.class);
            }
            intent.putExtra("autoLogin", true);
            this.activity.startActivity(intent);
            // Finishing after startActivity removes the launch screen from the back stack.
            this.activity.finish();
        }
    }
}
