/*
 * Image-load callback that closes the progress dialog when a load finishes and then shares through
 * ActivityUtils.shareAfterImageLoad. Success and error take the same path, so the share goes ahead
 * whether or not the image arrived. The loaded image, error code and url are never used.
 */
package com.quarorix.android.util;

import android.app.Activity;

import com.quarorix.android.widget.ImageCallback;
import com.quarorix.android.widget.dialog.ProgressDialog2;

import java.util.Map;

final class ImageLoadCallback2 implements ImageCallback {
    final ProgressDialog2 dialog;
    final Activity activity;
    final Map params;
    final int shareType;
    final int source;

    ImageLoadCallback2(ProgressDialog2 dialog, Activity activity,
            Map params, int shareType, int source) {
        this.dialog = dialog;
        this.activity = activity;
        this.params = params;
        this.shareType = shareType;
        this.source = source;
    }

    @Override
    public final boolean isScrolling() {
        return false;
    }

    @Override
    public final void onGetImage(Object image, String url) {
        if ((this.dialog != null) && (this.dialog.isShowing()))
            this.dialog.dismiss();
        // Unlike DismissDialogAndShareRunnable, the share runs here even when the dialog is null
        // or already closed.
        ActivityUtils.shareAfterImageLoad(this.activity, this.params, this.shareType, this.source);
    }

    @Override
    public final void onGetImageError(int errorCode, String url) {
        if ((this.dialog != null) && (this.dialog.isShowing()))
            this.dialog.dismiss();
        ActivityUtils.shareAfterImageLoad(this.activity, this.params, this.shareType, this.source);
    }
}
