/*
 * Base for login screens. Unlike BaseActivity it runs no login check, but it still joins the
 * application's activity list, drives the analytics tracker and owns a loading dialog. Results
 * with request code 3 or 5 carry an access token and expiry from a third-party sign-in screen and
 * are passed to a ThirdPartyLoginTask with that same code; any other result goes to the SSO
 * handler when one is set.
 */
package com.quarorix.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.widget.dialog.ProgressDialog2;
import com.netease.mobidroid.DATracker;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class BaseLoginActivity extends SnapshotActivity {

    private static final String TAG = "BaseLoginActivity";
    AlertDialog alertDialog;
    private ProgressDialog2 loadingDialog;
    public Oauth2AccessToken accessToken;
    protected SsoHandler ssoHandler;
    /**
     * Third-party buttons of the older login screens (LoginActivity, BlogCreateHomeActivity); no
     * screen of this version sets them, LoginQuarorixActivity has its own.
     */
    View.OnClickListener sinaLoginListener, qqLoginListener, renrenLoginListener;

    /**
     * Guarded so a null dialog, or one already showing, is left alone; hideLoading mirrors this.
     */
    protected void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: a code-3 result with RESULT_OK and the extras accesstoken and expire starts
        // ThirdPartyLoginTask with (token, 3, expire). A cancelled result, or one without a token,
        // only hides the loading dialog, so the screen is not left blocked.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK && data != null
                    && data.getStringExtra("accesstoken") != null) {
                String token = data.getStringExtra("accesstoken");
                String tokeninfoExpire = data.getStringExtra("expire");
                ThirdPartyLoginTask task = new ThirdPartyLoginTask(this);
                task.execute(token, 3, tokeninfoExpire);
            } else {
                hideLoading();
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK && data != null
                    && data.getStringExtra("accesstoken") != null) {
                String token = data.getStringExtra("accesstoken");
                String tokeninfoExpire = data.getStringExtra("expire");
                ThirdPartyLoginTask task = new ThirdPartyLoginTask(this);
                task.execute(token, 5, tokeninfoExpire);
            } else {
                hideLoading();
            }
        } else {
            // With no ssoHandler set, results of other codes are ignored.
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((QuarorixApplication) getApplication()).pushActivity(this);
        DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", ApiClient.VERSION,
                ActivityUtils.readMarketName(this));
        // Until this runs, showLoading and hideLoading do nothing.
        loadingDialog = new ProgressDialog2(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed before the activity goes so its window is not left behind.
        hideLoading();
        ((QuarorixApplication) getApplication()).removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing here and resuming in onResume brackets each visible period, as in BaseActivity.
        DATracker.getInstance().close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DATracker.getInstance().resume();
    }
}
