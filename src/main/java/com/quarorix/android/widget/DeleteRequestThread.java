/*
 * Sends the askDel.api delete request off the UI thread, using the ask id and blog id of the
 * confirmed item, and stores the server status and any error text in fields. Whatever happens, the
 * finally block posts a DeleteResultUiTask to the UI thread. That task reads status and
 * errorMessage to either drop the item from the list or show a toast.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.util.Log;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class DeleteRequestThread extends Thread {
    /**
     * Stays 0 when the request returns null or throws, which DeleteResultUiTask handles as a
     * failure.
     */
    int status;
    String errorMessage;

    final ConfirmDeleteListener parent;


    DeleteRequestThread(ConfirmDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Map<String, String> params = new HashMap<>();
        params.put("askid", String.valueOf(parent.item.itemId));
        params.put("blogid", String.valueOf(parent.item.blogId));
        try {
            String jsonData = ActivityUtils.requestApi(parent.parent.adapter.context, "askDel.api", params);
            if (null != jsonData) {
                Log.v("QuestionDashboardAdapter", "jasonData:" + jsonData);
                JSONObject json = new JSONObject(jsonData);
                JSONObject meta = json.getJSONObject("meta");
                status = meta.getInt("status");
                // A 404 is handled like 200, so an item already gone on the server is still
                // removed from the list, by DeleteResultUiTask.
                if (status == 200 || status == 404) {
                    // Returning here still runs the finally block, so the UI task is posted on
                    // success as well.
                    return;
                }
                errorMessage = ErrorMessages.getErrorMessage(status, meta);
            }
        } catch (Exception e) {
            // Set here rather than from the server, since a parse error or failed request yields
            // no usable meta object.
            errorMessage = "删除失败,请重试!";
            Log.e("QuestionDashboardAdapter", "获取askDel.api删除数据出错", e);
        } finally {
            // The adapter context must be an Activity for this cast, since runOnUiThread is how
            // the result reaches the UI thread.
            Activity activity = (Activity)parent.parent.adapter.context;
            activity.runOnUiThread(new DeleteResultUiTask(this));
        }
    }
}
