package com.quarorix.android.widget;

import android.view.View;

/**
 * Keeps the tag name given at bind time and passes it to openTagDetail on every click.
 */
final class TagClickListener2 implements View.OnClickListener {
	final BlogNoticesItemAdapter adapter;
	final String tagName;

	TagClickListener2(BlogNoticesItemAdapter adapter, String tagName) {
		this.adapter = adapter;
		this.tagName = tagName;
	}

	public final void onClick(View v) {
		adapter.openTagDetail(tagName);
	}
}
