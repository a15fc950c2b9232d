/*
 * Runnable that closes a still-visible progress dialog and then starts the share through
 * ActivityUtils.shareAfterImageLoad, using the activity, params, share type and source captured at
 * construction.
 */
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

    DismissDialogAndShareRunnable(ProgressDialog2 dialog, Activity activity,
            Map params, int shareType, int source) {
        this.dialog = dialog;
        this.activity = activity;
        this.params = params;
        this.shareType = shareType;
        this.source = source;
    }

    @Override
    public final void run() {
        // When the dialog is null or no longer showing, the share is skipped as well, so running
        // this after the dialog has closed does nothing.
        if ((this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.dismiss();
            ActivityUtils.shareAfterImageLoad(this.activity, this.params, this.shareType, this.source);
        }
    }
}
