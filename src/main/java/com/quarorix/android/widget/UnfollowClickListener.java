/*
 * Starts an unfollow request when the unfollow button of a search result row is tapped, hiding the
 * button and showing the row's progress bar while FollowRequestThread calls follow.api with
 * followtype=unfollow.
 */
package com.quarorix.android.widget;

import android.view.View;

import org.json.JSONObject;

final class UnfollowClickListener implements View.OnClickListener {

    final RecommendBlogSearchAdapter adapter;
    final BlogViewHolder holder;
    final JSONObject blogJson;

    UnfollowClickListener(RecommendBlogSearchAdapter adapter, BlogViewHolder holder, JSONObject blogJson) {
        this.adapter = adapter;
        this.holder = holder;
        this.blogJson = blogJson;
    }

    @Override
    public final void onClick(View view) {
        view.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // The literal must equal ACTION_UNFOLLOW exactly; any other string is sent as a follow.
        FollowRequestThread thread = new FollowRequestThread(adapter, holder, blogJson, "unfollow");
        thread.start();
    }
}
