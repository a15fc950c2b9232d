/*
 * Closes the video edit activity's loading dialog when run.
 */
package com.quarorix.android.activity;

final class DismissDialogRunnable implements Runnable {
    final VideoEditLess14Activity activity;

    DismissDialogRunnable(VideoEditLess14Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The null and isShowing checks make a run a no-op when the dialog was never created or is
        // already closed.
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
    }
}
