/*
 * Starts a follow request when the follow button of a search result row is tapped. The button is
 * hidden and the row's progress bar shown until the row is bound again after FollowRequestThread
 * finishes.
 */
package com.quarorix.android.widget;

import android.view.View;

import org.json.JSONObject;

final class FollowClickListener4 implements View.OnClickListener {
    final RecommendBlogSearchAdapter adapter;
    final BlogViewHolder holder;
    final JSONObject blogJson;

    FollowClickListener4(RecommendBlogSearchAdapter adapter, BlogViewHolder holder, JSONObject blogJson) {
        this.adapter = adapter;
        this.holder = holder;
        this.blogJson = blogJson;
    }

    @Override
    public final void onClick(View view) {
        view.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // The literal "follow" matches ACTION_FOLLOW, which selects the plain follow.api call.
        FollowRequestThread thread = new FollowRequestThread(adapter, holder, blogJson, "follow");
        thread.start();
    }
}
