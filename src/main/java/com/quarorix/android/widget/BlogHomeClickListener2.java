/*
 * Opens the home page of the blog bound to a row's header when the header is tapped, after
 * recording a tracking event.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.BlogHomeActivity;
import com.quarorix.android.util.ActivityUtils;

final class BlogHomeClickListener2 implements View.OnClickListener {
	private final NearbyBlogAdapter2 adapter;
	private final BlogViewHolder2 holder;

	BlogHomeClickListener2(NearbyBlogAdapter2 nearbyBlogAdapter, BlogViewHolder2 blogViewHolder) {
		adapter = nearbyBlogAdapter;
		holder = blogViewHolder;
	}

	@Override
	public final void onClick(View v) {
		ActivityUtils.trackEventNoSession("个人博客页浏览来自发现页附近帧");
		Intent intent = new Intent(adapter.activity, BlogHomeActivity.class);
		// The blog is read from the holder at click time, so a recycled row opens whichever blog
		// is bound now; the id is sent as a String extra.
		intent.putExtra("blogId", String.valueOf(holder.blog.getBlogId()));
		adapter.activity.startActivity(intent);
	}
}
