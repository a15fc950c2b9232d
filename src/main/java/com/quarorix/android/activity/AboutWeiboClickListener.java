/*
 * Opens a fixed external page in the system browser when the attached view is clicked, using the
 * about screen as the launching context.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class AboutWeiboClickListener implements View.OnClickListener {

    final AboutQuarorixActivity activity;

    AboutWeiboClickListener(AboutQuarorixActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        ActivityUtils.openSystemBrowser(this.activity, "http://weibo.cn/example");
    }
}
