package com.quarorix.android.widget;

import android.view.View;

/**
 * Holds one tag name from construction and hands it to openTagDetail when tapped.
 */
final class TagTapListener implements View.OnClickListener {
	final BlogNoticesItemAdapter adapter;
	final String tagName;

	TagTapListener(final BlogNoticesItemAdapter adapter, String tagName) {
		this.adapter = adapter;
		this.tagName = tagName;
	}

	public final void onClick(View v) {
		adapter.openTagDetail(tagName);
	}
}
