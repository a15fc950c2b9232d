/*
 * Updates a dashboard post's response count from a broadcast. It finds the post by id, overwrites
 * postCount.responseCount with totalNum, re-renders the list and reports the post to
 * trackPostEvent.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

final class ResponseCountReceiver extends BroadcastReceiver {

    final BaseDashboardActivity activity;

    ResponseCountReceiver(BaseDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            long postid = intent.getLongExtra("postid", 0);
            int totalNum = intent.getIntExtra("totalNum", -1);
            // A missing totalNum defaults to -1 and is skipped.
            if (totalNum != -1 && postid != -1) {
                JSONObject post = activity.adapter.getPostById(postid);
                if (post != null) {
                    // The count is replaced, not incremented. A missing post or postCount field
                    // throws, and the catch below logs the error, so the broadcast has no effect.
                    post.getJSONObject("post").getJSONObject("postCount").put("responseCount", totalNum);
                    activity.adapter.notifyDataSetChanged();
                    activity.trackPostEvent(post);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
