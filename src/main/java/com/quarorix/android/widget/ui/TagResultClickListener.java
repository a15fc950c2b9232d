/*
 * Click handler for one tag search result. It logs a click event, opens the tag detail screen with
 * the tag at position in tagList, then ends the search.
 */
package com.quarorix.android.widget.ui;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.TagDetailHomeActivity;
import com.netease.mobidroid.DATracker;

final class TagResultClickListener implements View.OnClickListener {

	private final int position;

	final SearchTagPopup host;

	TagResultClickListener(SearchTagPopup host, int position) {

		this.host = host;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {

		DATracker.getInstance().trackEvent("标签搜索结果点击");
		Intent next = new Intent(host.context, TagDetailHomeActivity.class);
		// position must be a valid index into tagList.
		next.putExtra("tagName", host.tagList.get(position));
		host.context.startActivity(next);
		host.listener.onSearchEnd();
	}
}
