/*
 * Runnable that shows the captured ProgressDialog2 when run; the dialog must be non-null because
 * show is called on it directly.
 */
package com.quarorix.android.util;

import com.quarorix.android.widget.dialog.ProgressDialog2;

final class ShowDialogRunnable implements Runnable {
    final ProgressDialog2 dialog;

    ShowDialogRunnable(ProgressDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.show();
    }
}
