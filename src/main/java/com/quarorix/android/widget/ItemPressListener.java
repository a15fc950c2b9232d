package com.quarorix.android.widget;

import android.view.View;

/**
 * Forwards the notice and position captured at construction to openBlog on each click.
 */
final class ItemPressListener implements View.OnClickListener {
	final BlogNoticesItemAdapter adapter;
	final BlogNotice notice;
	final int position;

	ItemPressListener(final BlogNoticesItemAdapter adapter, BlogNotice item,
			int pos) {
		this.adapter = adapter;
		this.notice = item;
		this.position = pos;
	}

	public final void onClick(View v) {
		adapter.openBlog(notice, position);
	}
}
