/*
 * Runnable that sets up the captured ProgressDialog as a spinner sized to wrap its content, with
 * the given message, and then shows it.
 */
package com.quarorix.android.util;

import android.app.ProgressDialog;
import android.view.ViewGroup;

final class ShowProgressDialogRunnable implements Runnable {

    final ProgressDialog dialog;
    final boolean cancelable;
    final String message;

    ShowProgressDialogRunnable(ProgressDialog dialog, String message) {
        this.dialog = dialog;
        // Cancelable is always false from this constructor, so the back key cannot cancel the
        // dialog.
        this.cancelable = false;
        this.message = message;
    }

    @Override
    public final void run() {
        // Assumes getWindow returns a window; layout, style and message are all set before show.
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.dialog.setIndeterminate(false);
        this.dialog.setCancelable(this.cancelable);
        this.dialog.setMessage(this.message);
        this.dialog.show();
    }
}
