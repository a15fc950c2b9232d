package com.quarorix.android.widget;

import android.view.View;

/**
 * Keeps one notice and its list position and forwards them to openBlog when clicked.
 */
final class ItemHoldListener implements View.OnClickListener {
	final BlogNoticesItemAdapter adapter;
	final BlogNotice notice;
	final int position;

	ItemHoldListener(BlogNoticesItemAdapter adapter, BlogNotice notice,
			int position) {
		this.adapter = adapter;
		this.notice = notice;
		this.position = position;
	}

	public final void onClick(View v) {
		adapter.openBlog(notice, position);
	}
}
