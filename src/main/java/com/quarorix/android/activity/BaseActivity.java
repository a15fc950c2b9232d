/*
 * Base for most screens: each instance joins the application's activity list on create and leaves
 * it on destroy, runs a login check, and pauses or resumes the analytics tracker with the screen.
 * A share intent is parked on the application as pending when ensureLogin returned false. Activity
 * results are forwarded to the Weibo SSO handler, and on restart the daily screen may be shown
 * unless the restart follows a startActivityForResult call.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.AppInitializer;
import com.quarorix.android.service.share.weibo.WeiboSender;
import com.netease.mobidroid.DATracker;

public class BaseActivity extends SnapshotActivity {
    /**
     * Holds ensureLogin's result for screens outside the browse list in onCreate; browse screens
     * keep true.
     */
    protected boolean needsLoginCheck = true;
    /**
     * Cleared by startActivityForResult, so the next onRestart skips the daily check once and sets
     * this back to true.
     */
    protected boolean skipRestartCheck = true;

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        skipRestartCheck = false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((QuarorixApplication) getApplication()).pushActivity(this);
        // These browse screens only consult the login token and ignore the answer; every other
        // screen goes through ensureLogin.
        if (this instanceof PhotoViewActivity
                || this instanceof HotActivity
                || this instanceof CommentListActivity
                || this instanceof BlogHomeActivity
                || this instanceof TagDetailHomeActivity
                || this instanceof PostDetailActivity
                || this instanceof SelectionActivity
                || this instanceof HotBlogActivity) {
            ActivityUtils.hasLoginToken(this);
        } else {
            needsLoginCheck = ActivityUtils.ensureLogin(this);
        }

        // && binds tighter than ||, so this is either PostActivity opened with ACTION_SEND or
        // TabHomeActivity opened with the SDK send action.
        if (this instanceof PostActivity
                && Intent.ACTION_SEND.equals(getIntent().getAction())
                || this instanceof TabHomeActivity
                && ("android.intent.action.quarorix.sdk.send").equals(getIntent().getAction())) {
            if (!needsLoginCheck) {
                QuarorixApplication.getInstance().setPendingIntent(getIntent());
            }
        }
        DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", ApiClient.VERSION,
                ActivityUtils.readMarketName(this));

    }

    /**
     * A screen returns true when it used the back key itself (a tab going back in its own
     * history, a fragment closing a panel); onBackPressed then does not run.
     */
    protected boolean interceptBack() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here only when a subclass's interceptBack returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && interceptBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((QuarorixApplication) getApplication()).removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception from the Weibo callback is swallowed, so result delivery never crashes the
        // screen.
        try {
            // Inside a tab host the parent activity is used, so the Weibo sender is tied to the
            // outer activity.
            Activity host = this.getParent() != null ? this.getParent() : this;
            WeiboSender.getInstance(host);
            if (WeiboSender.getSsoHandler() != null) {
                WeiboSender.getInstance(host);
                WeiboSender.getSsoHandler()
                        .authorizeCallBack(requestCode, resultCode, data);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing here and resuming in onResume brackets each visible period for the tracker.
        DATracker.getInstance().close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, not just on create.
        QuarorixApplication.getInstance().startPushService();
        DATracker.getInstance().resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever any screen stops.
        AppInitializer.getInstance().fetchOrPreload();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // These three screens never trigger the daily screen.
        if (this instanceof TabHomeGateActivity
                || this instanceof ChuActivity
                || this instanceof YoudaoActivity) {
            return;
        }
        if (skipRestartCheck) {
            // Example: a screen comes back, loadCachedDaily gives true, and this is the
            // application's top activity (or the tab home), so DailyActivity is started over it;
            // if loadCachedDaily gives false, nothing opens.
            if (AppInitializer.getInstance().loadCachedDaily()
                    && (this == QuarorixApplication.getInstance().getTopActivity()
                    || this instanceof TabHomeActivity)) {
                System.out.println(this.toString());
                startActivity(new Intent(this, DailyActivity.class));
            }
        } else {
            skipRestartCheck = true;
        }
    }

}
