package com.quarorix.android.util;

import android.app.ProgressDialog;

final class ShowProgressDialogRunnable implements Runnable {

    final ProgressDialog dialog;
    final boolean cancelable;
    final String message;

    ShowProgressDialogRunnable(ProgressDialog paramProgressDialog, String paramString) {
        this.dialog = paramProgressDialog;
        // Always false, so the back key cannot cancel this dialog.
        this.cancelable = false;
        this.message = paramString;
    }

    @Override
    public final void run() {
        // -2 is WRAP_CONTENT for width and height, and style 0 is the spinner style.
        this.dialog.getWindow().setLayout(-2, -2);
        this.dialog.setProgressStyle(0);
        this.dialog.setIndeterminate(false);
        this.dialog.setCancelable(this.cancelable);
        this.dialog.setMessage(this.message);
        this.dialog.show();
    }
}
