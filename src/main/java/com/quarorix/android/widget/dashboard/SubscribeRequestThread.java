/*
 * Background thread that subscribes to or unsubscribes from the tag, then posts the outcome to the
 * fragment's handler. fragment.isRefreshing chooses the operation: true sends a delete using
 * tagType as id, false sends an add with the tag name. A successful add stores the returned id in
 * tagType, which a later delete then sends.
 */
package com.quarorix.android.widget.dashboard;

import android.util.Log;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class SubscribeRequestThread extends Thread {
    /**
     * Status from the reply's meta object, read by SubscribeResultRunnable; it stays 0 when
     * nothing was parsed.
     */
    int status;
    final SubscribeClickListener parent;

    SubscribeRequestThread(SubscribeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Map<String, String> params = new HashMap<String, String>();
        if (this.parent.fragment.isRefreshing) {
            params.put("optype", "del");
            params.put("id", this.parent.fragment.tagType);
        } else {
            params.put("optype", "add");
            params.put("tag", this.parent.fragment.tagName);
        }

        String result = ActivityUtils.requestApi(this.parent.fragment.getActivity(), "subscribetag.api", params);
        // A null result posts nothing, so the flag and the UI stay as they were.
        if (result != null) {
            Log.v("TagDetailHomeFragment", "jasonData:" + result);
            try {
                JSONObject json = new JSONObject(result);
                JSONObject meta = json.getJSONObject("meta");
                this.status = meta.getInt("status");
                // Only a successful add updates tagType. The response integer becomes the id for
                // the next delete.
                if (this.status == 200 && !this.parent.fragment.isRefreshing) {
                    this.parent.fragment.tagType = String.valueOf(json.getInt("response"));
                }
            } catch (Exception e) {
                Log.e("TagDetailHomeFragment", "获取订阅数据出错", e);
            } finally {
                // Posted even when parsing threw; the runnable then sees a status other than 200
                // unless one was already read.
                this.parent.fragment.handler.post(new SubscribeResultRunnable(this));
            }
        }

    }
}
