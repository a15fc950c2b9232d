/*
 * Handles the dialog's install button by asking AppUpdater to start DownloadService with the
 * static downloadUrl set by the last update check.
 */
package com.quarorix.android.widget.update;

import android.content.DialogInterface;

final class InstallClickListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    InstallClickListener(AppUpdater appUpdater) {
        updater = appUpdater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        updater.startDownload(AppUpdater.downloadUrl);
    }
}
