/*
 * Opens the blog home screen when a blog header in the nearby list is tapped, logging a page view
 * first and passing the blog's id as a string extra.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.BlogHomeActivity;
import com.quarorix.android.util.ActivityUtils;

final class BlogHomeClickListener implements View.OnClickListener {

	BlogHomeClickListener(NearbyBlogAdapter adapter,
			BlogItemHolder2 holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	final NearbyBlogAdapter adapter;
	final BlogItemHolder2 holder;

	@Override
	public final void onClick(View view) {
		// The holder's blog is read at click time, not at construction, so after the row is
		// recycled and rebound a tap opens the blog it now shows.
		ActivityUtils.trackPageView("个人博客页浏览来自发现页附近帧");
		Intent intent = new Intent(adapter.activity, BlogHomeActivity.class);
		intent.putExtra("blogId", String.valueOf(holder.blog.getBlogId()));
		adapter.activity.startActivity(intent);
	}

}
