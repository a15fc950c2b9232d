/*
 * Broadcast receiver that sets the following flag of a blog in the search results when its follow
 * state changes, then redraws the list.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

final class RecommendBlogFollowReceiver extends BroadcastReceiver {
    final RecommendBlogSearchActivity recommendBlogSearchActivity;

    RecommendBlogFollowReceiver(RecommendBlogSearchActivity recommendBlogSearchActivity) {
        this.recommendBlogSearchActivity = recommendBlogSearchActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long blogId = intent.getLongExtra("blogId", 0);
        // A missing blogId extra reads as 0 and is ignored, as are blogs not in the adapter's map.
        // The map's JSON object is changed directly.
        if (blogId != 0 && this.recommendBlogSearchActivity.resultAdapter.getBlogMap().containsKey(Long.valueOf(blogId))) {
            JSONObject blogContent = this.recommendBlogSearchActivity.resultAdapter.getBlogMap().get(Long.valueOf(blogId));
            boolean following = intent.getBooleanExtra("following", false);
            try {
                blogContent.put("following", following);
                this.recommendBlogSearchActivity.resultAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
