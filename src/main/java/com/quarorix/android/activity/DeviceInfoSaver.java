/*
 * Reports this device's UUID to deviceinfo.api. It records the given prefix string under
 * "deviceinfo_prefix" in the prefs store only when the reply's meta.status is 200 or 304. A null
 * response, any other status or unparseable JSON leaves the store untouched. run returns only
 * after requestApi has returned its response string.
 */
package com.quarorix.android.activity;

import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceInfoSaver implements Runnable {
    final TabHomeBakActivity activity;
    final HtmlBlogPrefs cacheDb;
    final String prefix;

    DeviceInfoSaver(TabHomeBakActivity context, HtmlBlogPrefs db, String version) {
        this.activity = context;
        this.cacheDb = db;
        this.prefix = version;
    }

    @Override
    public final void run() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", DeviceUtils.getDeviceUuid());
        String response = ActivityUtils.requestApi(this.activity, "deviceinfo.api", params);
        if (response != null) {
            try {
                int code = new JSONObject(response).getJSONObject("meta").getInt("status");
                // Any status other than 200 and 304 returns early, so the prefix is written only
                // after the server accepts the report.
                if (code != 200 && code != 304) {
                    return;
                }
            } catch (JSONException e) {
                // Unparseable JSON is logged and stores nothing, so the report is tried again.
                e.printStackTrace();
                return;
            }
            // Reached only for a non-null response with an accepted status.
            this.cacheDb.putString("deviceinfo_prefix", this.prefix);
        }
    }
}
