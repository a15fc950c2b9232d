package com.quarorix.android.widget;

import android.view.View;

/**
 * Holds one notice and its position from bind time and forwards both to openBlog when clicked.
 */
final class ItemSelectListener implements View.OnClickListener {
	final BlogNoticesItemAdapter adapter;
	final BlogNotice notice;
	final int position;

	ItemSelectListener(final BlogNoticesItemAdapter adapter,
			final BlogNotice item, final int i) {
		this.adapter = adapter;
		this.notice = item;
		this.position = i;
	}

	public final void onClick(View v) {
		adapter.openBlog(notice, position);
	}
}
