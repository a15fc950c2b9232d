/*
 * Click handler for the blog search entry. It logs a click event and opens the recommended-blog
 * search screen with the current keyword and clearSearch set to true. Then it tells the panel
 * listener the search has ended.
 */
package com.quarorix.android.widget.ui;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.RecommendBlogSearchActivity;
import com.netease.mobidroid.DATracker;

final class BlogSearchClickListener implements View.OnClickListener {

	final SearchTagPopup host;

	BlogSearchClickListener(SearchTagPopup host) {

		this.host = host;
	}

	@Override
	public final void onClick(View v) {

		DATracker.getInstance().trackEvent("博客搜索结果点击");
		Intent next = new Intent();
		next.putExtra("searchName", host.keyword);
		next.putExtra("clearSearch", true);
		next.setClass(host.context, RecommendBlogSearchActivity.class);
		host.context.startActivity(next);
		host.listener.onSearchEnd();
	}
}
