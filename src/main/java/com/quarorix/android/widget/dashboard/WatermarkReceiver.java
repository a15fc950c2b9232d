/*
 * Handles watermark share results for the dashboard. An intent with watermarkname and isSucess
 * false marks the open watermark dialog as failed, but only if it shows that same watermark. Any
 * other intent with an eventId reloads that dashboard item from AccountDb and updates it in the
 * adapter. If the open dialog matches the name, it also gets the item's post and is marked as
 * uploaded.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.AccountDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Broadcast receiver for watermark share results.
 * Handles both success and failure cases of watermark sharing.
 */
final class WatermarkReceiver extends BroadcastReceiver {
    final DashboardFragment dashboard;

    WatermarkReceiver(DashboardFragment dashboard) {
        super();
        this.dashboard = dashboard;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Both extras must be present and isSucess false; an intent lacking isSucess takes the
        // other branch.
        if (intent.hasExtra("watermarkname") && intent.hasExtra("isSucess")
                && !intent.getBooleanExtra("isSucess", false)) {
            // The case-insensitive name match keeps a failure for one watermark from changing a
            // dialog opened for another.
            if (dashboard.watermarkDialog.isShowing()
                    && dashboard.watermarkDialog.getWatermarkName().equalsIgnoreCase(
                    intent.getStringExtra("watermarkname"))) {
                dashboard.watermarkDialog.setUploadState(false);
            }
        } else {
            String eventId = intent.getStringExtra("eventId");
            if (eventId != null) {
                String[] dashboardItem =
                        AccountDb.getDashboardItem(QuarorixApplication.getInstance(), eventId);
                // The stored record must have exactly two parts, and index 1 is parsed as the
                // item's JSON.
                if (dashboardItem != null && dashboardItem.length == 2) {
                    try {
                        JSONObject newPost = new JSONObject(dashboardItem[1]);
                        // The adapter is updated even with no dialog showing; only the dialog step
                        // depends on the name match.
                        dashboard.adapter.updateItem(newPost, true);
                        if (dashboard.watermarkDialog.isShowing()
                                && intent.hasExtra("watermarkname")
                                && dashboard.watermarkDialog.getWatermarkName().equalsIgnoreCase(
                                intent.getStringExtra("watermarkname"))) {
                            // An item without a post object throws here before setUploadState,
                            // leaving the dialog's state unchanged.
                            dashboard.watermarkDialog.setPost(newPost.getJSONObject("post"));
                            dashboard.watermarkDialog.setUploadState(true);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }
}
