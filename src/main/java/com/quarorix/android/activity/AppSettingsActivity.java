/*
 * Builds the settings screen: each checkbox starts from a flag stored in HtmlBlogPrefs, each row
 * gets its own listener object built with this activity, the image disk cache size is shown in MB,
 * and a MiscInfoTask starts once every row is wired. The package-visible fields are what those
 * listeners and the task can reach through the activity they are given: the checkboxes, the
 * progress dialog, cacheDb, userName and the logout flag.
 */
package com.quarorix.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BlogListCache;
import com.quarorix.android.util.ImageDiskCache;
import com.quarorix.android.widget.dialog.ProgressDialog2;
import com.quarorix.android.widget.update.AppUpdater;

public class AppSettingsActivity extends BaseActivity {
    CheckBox selectionPushCheck;
    CheckBox todayUpdatePushCheck;
    CheckBox recommendCheck;
    TextView cacheSizeText;

    long pollDelay = 200;

    boolean cacheCleared;
    boolean logoutPending;

    ProgressDialog2 progressDialog;
    HtmlBlogPrefs cacheDb;
    static String cacheLabel;
    String userName;

    private static final String TAG = "AppSettingsActivity";

    /**
     * Returns true when version01 is newer than version02; the arrays are crossed, so split02
     * holds version01's parts. Parts are compared as numbers from left to right, so "1.10" beats
     * "1.9" (10 > 9). When the shared parts are equal the longer string wins, so "1.2.1" beats
     * "1.2", and "1.2" against "1.2" gives false. A null on either side gives false, and a part
     * that is not a whole number makes Integer.valueOf throw NumberFormatException.
     */
    static boolean isVersionGreater(String version01, String version02) {
        if (version01 == null || version02 == null) {
            return false;
        }
        String split01[] = version02.split("\\.");
        String split02[] = version01.split("\\.");
        int length = Math.min(split01.length, split02.length);
        for (int idx = 0; idx < length; idx++) {
            int v1 = Integer.valueOf(split02[idx]);
            int v2 = Integer.valueOf(split01[idx]);
            if (v1 > v2) {
                return true;
            } else if (v1 < v2) {
                return false;
            }
        }
        return split02.length > split01.length;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before the layout is set so it exists for the whole life of the screen; onDestroy
        // cancels it.
        progressDialog = new ProgressDialog2(this, getString(R.string.txt_cache_deleting));
        setContentView(R.layout.appsettings);
        ActivityUtils.showTitleBar(this, "设置", null, null, null);

        cacheDb = new HtmlBlogPrefs(this);
        final CheckBox wifiCheck = (CheckBox) findViewById(R.id.wifiCheck);

        // Only the exact stored string "checked" ticks a box; a missing or different value leaves
        // the layout's default.
        if ("checked".equals(cacheDb.getString2("saving"))) {
            wifiCheck.setChecked(true);
        }

        findViewById(R.id.layout_appsettings_wifi).setOnClickListener(
                new AppSettingsCheckListener(this, wifiCheck));

        recommendCheck = (CheckBox) findViewById(R.id.recommendTagPostsCheck);
        if ("checked".equals(cacheDb.getString2("recommendcheck"))) {
            recommendCheck.setChecked(true);
        }
        View recommendViewSupport = findViewById(R.id.layout_appsettings_recommend);
        // A row the layout leaves out comes back null and simply gets no listener.
        if (recommendViewSupport != null) {
            recommendViewSupport.setOnClickListener(new RecommendToggleListener(this));
        }

        selectionPushCheck = (CheckBox) findViewById(R.id.selectionPushCheck);
        if ("checked".equals(cacheDb.getString2("selectionpushcheck"))) {
            selectionPushCheck.setChecked(true);
        }
        View selectionPushSupport = findViewById(R.id.layout_appsettings_selection_push);
        if (selectionPushSupport != null) {
            selectionPushSupport.setOnClickListener(new PushToggleListener(this));
        }
        todayUpdatePushCheck = (CheckBox) findViewById(R.id.todayUpdatePushCheck);
        if ("checked".equals(cacheDb.getString2("todayupdatepushcheck"))) {
            todayUpdatePushCheck.setChecked(true);
        }
        View todayUpdatePushSupport = findViewById(R.id.layout_appsettings_today_update_push);
        if (todayUpdatePushSupport != null) {
            todayUpdatePushSupport.setOnClickListener(new UnreadPushToggleListener(this));
        }

        View cacheSupport = findViewById(R.id.layout_appsettings_manageCache);

        cacheSizeText = (TextView) findViewById(R.id.text_cache_size);
        // Read once here, so the label changes only if other code rewrites cacheSizeText; any
        // fraction the cache reports is dropped by the cast, so 12.7 shows as 12 MB.
        long cacheSize = (long) ImageDiskCache.getInstance(this).getCacheSizeMb();
        cacheSizeText.setText(cacheSize + " MB");

        if (cacheSupport != null) {
            cacheSupport.setOnClickListener(new ClearCacheClickListener(this));
        }

        View feedbackSupport = findViewById(R.id.layout_appsettings_feedback);

        if (feedbackSupport != null) {
            feedbackSupport.setOnClickListener(new FeedbackClickListener(this));
        }

        View contactSupport = findViewById(R.id.layout_appsettings_about);

        if (contactSupport != null) {
            contactSupport.setOnClickListener(new AboutQuarorixClickListener(this));
        }

        // Started last, after every row has its listener.
        new MiscInfoTask(this, (byte) 0).execute();
        findViewById(R.id.btn_logout).setOnClickListener(new LogoutClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the dialog from outliving the activity's window.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Set once logout has started, so a second tap on the button does nothing.
     */
    final void afterLogout() {
        logoutPending = true;
    }

    /**
     * The server has a newer version (held in userName): offers it with the updater's dialog.
     */
    static void showPromptDialog(AppSettingsActivity activity) {
        new AppUpdater(activity).showUpdateDialog(null, activity.userName);
    }

    /**
     * Puts a fresh LogoutClickListener on the button, the same wiring onCreate does.
     */
    private void initPrevPage() {
        findViewById(R.id.btn_logout).setOnClickListener(new LogoutClickListener(this));
    }

    /**
     * Drops the shared BlogListCache instance and deletes the stored visitor info and messages
     * from AccountDb, so none of the current account's data remains.
     */
    final void beforeLogout() {
        BlogListCache.getInstance(this);
        BlogListCache.clearInstance();
        AccountDb.deleteVisitorInfo(this);
        AccountDb.deleteMessages(this);
    }

}
