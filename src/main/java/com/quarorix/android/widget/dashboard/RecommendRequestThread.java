/*
 * Background thread that sends the recommend request. It then posts the parsed reply status to the
 * fragment's handler for the UI update.
 */
package com.quarorix.android.widget.dashboard;

import android.util.Log;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class RecommendRequestThread extends Thread {
    /**
     * Written on this thread and read by RecommendStateUpdater on the handler's thread; it stays 0
     * if parsing fails.
     */
    int status;
    final RecommendClickListener2 parent;

    RecommendRequestThread(RecommendClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Map<String, String> params = new HashMap<String, String>();
        String api;
        // Activity tags of any type except 2 use recommendActivity.api with the activity id. Plain
        // tags and type 2 tags use recommendTag.api with the tag name.
        if (this.parent.fragment.activityTag != null && this.parent.fragment.activityTag.getType() != 2) {
            api = "recommendActivity.api";
            params.put("activityid", this.parent.fragment.activityTag.getId());
        } else {
            api = "recommendTag.api";
            params.put("tagName", this.parent.fragment.tagName);
        }

        String result = ActivityUtils.requestApi(this.parent.fragment.getActivity(), api, params);
        // A null response posts nothing, so the UI gets no update at all.
        if (result != null) {
            Log.v("TagDetailHomeFragment", "jasonData:" + result);
            try {
                JSONObject json = new JSONObject(result);
                JSONObject meta = json.getJSONObject("meta");
                this.status = meta.getInt("status");
            } catch (Exception e) {
                Log.e("TagDetailHomeFragment", "获取订阅数据出错", e);
            } finally {
                // The updater is posted whether parsing succeeded or threw, provided some response
                // came back.
                this.parent.fragment.handler.post(new RecommendStateUpdater(this));
            }
        }

    }
}
