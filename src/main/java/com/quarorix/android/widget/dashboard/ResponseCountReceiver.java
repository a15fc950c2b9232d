/*
 * Writes a post's new response count from a broadcast into the matching dashboard item, then
 * refreshes the list and notifies the fragment.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

final class ResponseCountReceiver extends BroadcastReceiver {
    final BaseDashboardFragment activity;

    ResponseCountReceiver(BaseDashboardFragment baseDashboardFragment) {
        activity = baseDashboardFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        JSONObject item;
        try {
            long postId = intent.getLongExtra("postid", 0L);
            // A missing totalNum defaults to -1, which skips the update; no update happens either
            // when the adapter holds no post with this id.
            int totalNum = intent.getIntExtra("totalNum", -1);
            if (!(totalNum == -1 || postId == -1 || (item = activity.adapter.getPostById(postId)) == null)) {
                item.getJSONObject("post").getJSONObject("postCount").put("responseCount", totalNum);
                activity.adapter.notifyDataSetChanged();
                activity.onPostUpdated(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
