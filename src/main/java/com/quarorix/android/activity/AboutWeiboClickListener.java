package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class AboutWeiboClickListener implements View.OnClickListener {

    final AboutQuarorixActivity activity;

    AboutWeiboClickListener(AboutQuarorixActivity paramAboutQuarorixActivity) {
        this.activity = paramAboutQuarorixActivity;
    }

    /**
     * Opens the fixed page in the system browser, not inside the app.
     */
    public final void onClick(View paramView) {
        ActivityUtils.openSystemBrowser(this.activity, "http://weibo.cn/example");
    }
}
