/*
 * Opens the owning blog's home page from a text post tile and asks it to show that post first. It
 * follows ImagePostClickListener3 step for step, with the same tracking event and extras.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.BlogHomeActivity;
import com.quarorix.android.util.ActivityUtils;

final class TextPostClickListener3 implements View.OnClickListener {
	private final NearbyBlogAdapter2 adapter;
	private final PostViewHolder3 holder;

	TextPostClickListener3(NearbyBlogAdapter2 nearbyBlogAdapter, PostViewHolder3 postViewHolder) {
		adapter = nearbyBlogAdapter;
		holder = postViewHolder;
	}

	@Override
	public final void onClick(View v) {
		ActivityUtils.trackEventNoSession("个人博客页浏览来自发现页附近帧");
		// The ids are read from the holder at click time, so a recycled tile opens the post now
		// bound to it.
		Intent intent = new Intent(adapter.activity, BlogHomeActivity.class);
		intent.putExtra("blogId", String.valueOf(holder.getBlogId()));
		intent.putExtra("firstpostid", holder.getPostId());
		adapter.activity.startActivity(intent);
	}
}
