/*
 * Runs the update check off the main thread and, when a prompt is warranted, hands the dialog
 * details to the updater's handler as a message whose what is 1.
 */
package com.quarorix.android.widget.update;

import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateCheckTask implements Runnable {
    final AppUpdater updater;
    final String cachePath;

    UpdateCheckTask(AppUpdater appUpdater, String path) {
        updater = appUpdater;
        cachePath = path;
    }

    @Override
    public final void run() {
        // A missing installed version name is passed on as an empty string.
        String verName = AppUpdater.getCurrentVersionName() == null ? "" : AppUpdater.getCurrentVersionName();
        String info = updater.fetchUpdateInfo(verName);
        String vname = null;
        String desc = null;
        if (info != null) {
            try {
                JSONObject json = new JSONObject(info);
                JSONObject urlResponse = json.getJSONObject("response");
                AppUpdater.downloadUrl = urlResponse.getString("androidUpdateUrl");
                JSONObject versionResponse = json.getJSONObject("response");
                String version = versionResponse.getString("androidVersion");
                desc = json.getJSONObject("response").getString("androidUpdateDesc");
                vname = version;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (AppUpdater.isNewerVersion(vname, verName)) {
                String ign = updater.database.getString2("IGNORE_NEW_VERSION");
                // A stored ignored version, other than the text null, suppresses the prompt unless
                // the server's version is newer still. For example, with 1.0 installed and 1.2 on
                // the server, an ignored 1.1 still prompts, while an ignored 1.2 does not.
                if ((ign == null || ign.equalsIgnoreCase("null") || AppUpdater.isNewerVersion(vname, ign)) && AppUpdater.downloadUrl != null) {
                    if (AppUpdater.isEnabled()) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("cachePath", cachePath);
                        hashMap.put("updateDesc", desc);
                        hashMap.put("newVersion", vname);
                        // The map keys are the ones UpdateHandler reads back.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = hashMap;
                        updater.handler.sendMessage(msg);
                    }
                }
            }
        }
    }
}
