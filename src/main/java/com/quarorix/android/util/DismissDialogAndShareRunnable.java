package com.quarorix.android.util;

import android.app.Activity;

import com.quarorix.android.widget.dialog.ProgressDialog2;

import java.util.Map;

final class DismissDialogAndShareRunnable implements Runnable {
    final ProgressDialog2 dialog;
    final Activity activity;
    final Map params;
    final int shareType;
    final int source;

    DismissDialogAndShareRunnable(ProgressDialog2 paramProgressDialog2, Activity paramActivity,
            Map paramMap, int paramInt1, int paramInt2) {
        this.dialog = paramProgressDialog2;
        this.activity = paramActivity;
        this.params = paramMap;
        this.shareType = paramInt1;
        this.source = paramInt2;
    }

    @Override
    public final void run() {
        // Both the dismiss and the share are conditional. When the dialog is null or no longer
        // showing, this run does nothing at all, unlike ImageLoadCallback2, which always shares.
        if ((this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.dismiss();
            ActivityUtils.shareAfterImageLoad(this.activity, this.params, this.shareType, this.source);
        }
    }
}
