package com.quarorix.android.widget;

import android.view.View;

/**
 * Click handler bound to one notice and its list position, which are captured when it is created
 * and passed to openBlog.
 */
final class ItemClickListener implements View.OnClickListener {
	final BlogNoticesItemAdapter adapter;
	final BlogNotice notice;
	final int position;

	ItemClickListener(final BlogNoticesItemAdapter adapter,
			final BlogNotice item, final int i) {
		this.adapter = adapter;
		this.notice = item;
		this.position = i;
	}

	public final void onClick(View v) {
		adapter.openBlog(notice, position);
	}
}
