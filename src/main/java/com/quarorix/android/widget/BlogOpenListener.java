/*
 * Handles clicks on rows whose friend has a blog: it opens, through ActivityUtils, the address
 * formed by putting the blog name in front of the site's domain.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.util.ActivityUtils;

final class BlogOpenListener implements View.OnClickListener {

	final BlogInfo blogInfo;
	final FindFriendsAdapter adapter;

	BlogOpenListener(FindFriendsAdapter adapter, BlogInfo blogInfo) {
		this.adapter = adapter;
		this.blogInfo = blogInfo;
	}

	@Override
	public final void onClick(View v) {
		ActivityUtils.openUrlSimple(adapter.context, "http://" + blogInfo.getBlogName() + ".quarorix.com");
	}

}
