/*
 * Shows the splash layout and, while it is up, prepares shared app state. It seeds two preference
 * values and copies the network operator name into ApiClient.deviceId. It also enables the
 * DATracker analytics session, starts a background splash-image load when on Wi-Fi, and asks
 * AppInitializer to refresh stale data. For two specific market names on a 4.1.x build it reveals
 * a market logo view. The hand-off happens in onWindowFocusChanged: the first focus gain posts
 * StartHomeTask after a 150 ms delay and registers the push client, and the homeTaskPosted flag
 * keeps later focus changes from posting it again.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.AppInitializer;
import com.quarorix.android.widget.update.AppUpdater;

public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";
    private static final int SPLASH_DELAY_MS = 150;
    HtmlBlogPrefs prefs;
    /**
     * Set on the first focus gain; the window can gain focus several times, and without this flag
     * each gain would post another StartHomeTask.
     */
    private boolean homeTaskPosted;

    private void startLoadSplashImages() {
        new Thread(new LoadSplashImagesTask(this)).start();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash);
        overridePendingTransition(0, 0);
        prefs = new HtmlBlogPrefs(this);
        // Cleared on every launch, so no earlier value survives into the new session.
        prefs.putString("musicParamItm", "");

        // A missing, blank or literal "null" value counts as unset and becomes "checked"; any
        // other stored value, such as an explicit choice, is kept.
        if (prefs.getString("saving") == null
                || "".equals(prefs.getString("saving").trim())
                || "null".equals(prefs.getString("saving").trim())) {
            prefs.putString("saving", "checked");
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Only a non-empty operator name overwrites ApiClient.deviceId, so a device with no
        // operator keeps whatever value was already there.
        if (!TextUtils.isEmpty(telephonyManager.getNetworkOperatorName())) {
            ApiClient.deviceId = telephonyManager.getNetworkOperatorName();
        }
        com.netease.mobidroid.DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", ApiClient.VERSION, ActivityUtils.readMarketName(this));
        // The image prefetch runs on its own thread and only when the network is up and its type
        // is Wi-Fi.
        if (ActivityUtils.isNetworkAvailable()
                && ApiClient.networkType.equals(ApiClient.NETWORK_WIFI)) {
            new Thread(new LoadSplashImagesTask(this)).start();
        }
        AppInitializer.getInstance().fetchIfStale();

        // Both market branches reuse the img_360_logo view; the second swaps in another drawable
        // first. The check is a prefix match, so "4.1.2" qualifies and so would "4.10".
        if ("360手机助手".equals(ActivityUtils.readMarketName(this))) {
            String versionName = AppUpdater.getCurrentVersionName();
            if (!TextUtils.isEmpty(versionName) && versionName.startsWith("4.1")) {
                findViewById(R.id.img_360_logo).setVisibility(View.VISIBLE);
            }
        } else if ("应用宝".equals(ActivityUtils.readMarketName(this))) {
            String versionName = AppUpdater.getCurrentVersionName();
            if (!TextUtils.isEmpty(versionName) && versionName.startsWith("4.1")) {
                ImageView logo = (ImageView) findViewById(R.id.img_360_logo);
                logo.setImageResource(R.drawable.logo_yingyongbao);
                logo.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here so the splash cannot be left before the delayed home task
            // runs.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    protected void onPause() {
        super.onPause();
        // The tracker session is closed on pause and resumed on resume, so it follows the
        // activity's visible lifetime.
        com.netease.mobidroid.DATracker.getInstance().close();
    }

    protected void onResume() {
        super.onResume();
        com.netease.mobidroid.DATracker.getInstance().resume();
    }


    public void onWindowFocusChanged(boolean hasfocus) {
        super.onWindowFocusChanged(hasfocus);
        if (hasfocus && !homeTaskPosted) {
            homeTaskPosted = true;
            // Posted on the main looper the first time the window gains focus, so the home task runs
            // 150 ms later, after the splash layout is on screen.
            new Handler().postDelayed(new StartHomeTask(this), SPLASH_DELAY_MS);
            // Runs in the same one-time branch, so the push client is registered once per splash
            // instance.
            ActivityUtils.registerPusher(getApplicationContext());
        }
    }

}
