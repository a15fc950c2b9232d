package com.quarorix.android.widget;

import android.view.View;

/**
 * Keeps the notice and position given when it is created and forwards both to openBlog on every
 * click.
 */
final class ItemTapListener implements View.OnClickListener {
	final BlogNoticesItemAdapter adapter;
	final BlogNotice notice;
	final int position;

	ItemTapListener(final BlogNoticesItemAdapter adapter,
			final BlogNotice item, final int i) {
		this.adapter = adapter;
		this.notice = item;
		this.position = i;
	}

	public final void onClick(View v) {
		adapter.openBlog(notice, position);
	}
}
