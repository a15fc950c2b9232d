/*
 * Timeout action for image loading: if the loading dialog is still showing, it cancels it, shows a
 * fixed failure toast and finishes PostActivity. Once the dialog is gone it does nothing.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;

final class PostImageTimeoutRunnable
        implements Runnable
{
    final PostActivity activity;

    PostImageTimeoutRunnable(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
            ActivityUtils.showToast(activity, "\u56fe\u7247\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", false);
            activity.finish();
        }
    }
}
