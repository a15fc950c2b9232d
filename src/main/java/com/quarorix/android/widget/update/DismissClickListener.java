/*
 * Handles the dialog's neutral button with an empty onClick, so pressing it only closes the dialog
 * and records nothing.
 */
package com.quarorix.android.widget.update;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    DismissClickListener(AppUpdater appUpdater) {
        this.updater = appUpdater;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
