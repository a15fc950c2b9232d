/*
 * Shows the update dialog on the handler's thread when a message whose what is 1 arrives, taking
 * the description and version from the message's map.
 */
package com.quarorix.android.widget.update;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

final class UpdateHandler extends Handler {
    final AppUpdater updater;

    UpdateHandler(AppUpdater appUpdater) {
        updater = appUpdater;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            switch (message.what) {
                case 1:
                    Map map = (Map) message.obj;
                    map.get("cachePath");
                    String dec = (String) map.get("updateDesc");
                    String version = (String) map.get("newVersion");
                    updater.showUpdateDialog(dec, version);
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
