/*
 * Applies the results of post actions to the dashboard list. A successful reblog raises the post's
 * reblogCount in its JSON and re-renders the list, and a delete request removes the post from the
 * adapter. The two checks are independent, so one intent can trigger both.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class PostActionReceiver extends BroadcastReceiver {

    final BaseDashboardActivity activity;

    PostActionReceiver(BaseDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean isSucess = intent.getBooleanExtra("isSucess", false);
        boolean deletePost = intent.getBooleanExtra("deletePost", false);

        // optType is compared without regard to case, and a null optType simply fails the check.
        if (isSucess && "reblog".equalsIgnoreCase(intent.getStringExtra("optType"))) {//转载成功啦
            String postId = intent.getStringExtra("postId");
            if (postId != null && activity.isLoading()) {
                Log.v("BaseDashboardActivity", "转载更新日志节点" + postId);
                JSONObject post = activity.adapter.getPostById(Long.parseLong(postId));
                if (post != null) {
                    try {
                        // Reads post.postCount.reblogCount and writes it back plus one, so 4
                        // becomes 5. If a field is missing, a JSONException is logged and the list
                        // is not redrawn.
                        post.getJSONObject("post").getJSONObject("postCount")
                                .put("reblogCount", post.getJSONObject("post").getJSONObject
                                        ("postCount").getInt("reblogCount") + 1);
                        activity.adapter.notifyDataSetChanged();
                        // trackPostEvent receives the post after its count has been updated.
                        activity.trackPostEvent(post);
                    } catch (JSONException jsone) {
                        jsone.printStackTrace();
                    }
                }
            }
        }
        if (deletePost) {
            String postId = intent.getStringExtra("postId");
            // postId arrives as a string and is parsed to a long. A non-numeric value throws
            // NumberFormatException out of onReceive.
            if (postId != null)
                activity.adapter.removePost(Long.parseLong(postId));
        }
    }
}
