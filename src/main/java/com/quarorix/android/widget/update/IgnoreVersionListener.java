/*
 * Handles the dialog's ignore button by saving the offered version under IGNORE_NEW_VERSION;
 * UpdateCheckTask then prompts only for versions newer than that one.
 */
package com.quarorix.android.widget.update;

import android.content.DialogInterface;

final class IgnoreVersionListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;
    final String versionName;

    IgnoreVersionListener(AppUpdater appUpdater, String version) {
        updater = appUpdater;
        versionName = version;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        updater.database.putString("IGNORE_NEW_VERSION", versionName);
    }
}
