/*
 * Opens the blog home screen from a text post tile, logging a page view and passing the post's
 * blog id as a string plus its post id under firstpostid.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.BlogHomeActivity;
import com.quarorix.android.util.ActivityUtils;

final class TextPostClickListener2 implements View.OnClickListener {
	TextPostClickListener2(NearbyBlogAdapter adapter,
			PostViewHolder2 post) {
		this.adapter = adapter;
		this.post = post;
	}

	final NearbyBlogAdapter adapter;
	final PostViewHolder2 post;

	@Override
	public final void onClick(View view) {
		// Both ids are read from the tile holder when tapped, so a tile rebound to another post
		// opens that newer post.
		ActivityUtils.trackPageView("个人博客页浏览来自发现页附近帧");
		Intent intent = new Intent(adapter.activity, BlogHomeActivity.class);
		intent.putExtra("blogId", String.valueOf(post.getBlogId()));
		intent.putExtra("firstpostid", post.getPostId());
		adapter.activity.startActivity(intent);
	}
}
