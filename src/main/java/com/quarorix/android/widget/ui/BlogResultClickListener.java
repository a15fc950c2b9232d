package com.quarorix.android.widget.ui;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.BlogHomeActivity;
import com.quarorix.android.entity.BlogInfo;
import com.netease.mobidroid.DATracker;

final class BlogResultClickListener implements View.OnClickListener {

	private final int position;

	final SearchTagPopup host;

	BlogResultClickListener(SearchTagPopup host, int position) {

		this.host = host;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {

		DATracker.getInstance().trackEvent("博客搜索结果点击");
		BlogInfo blog = host.blogList.get(position);
		Intent next = new Intent(host.context, BlogHomeActivity.class);
		// The domain is the blog name plus the quarorix.com suffix, so a name "abc" opens
		// "abc.quarorix.com". position must index blogList.
		next.putExtra("blogDomain", blog.getBlogName() + ".quarorix.com");
		host.context.startActivity(next);
		host.listener.onSearchEnd();
	}
}
