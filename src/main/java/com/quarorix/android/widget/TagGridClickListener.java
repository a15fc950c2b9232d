/*
 * Handles a tap on a tag cell: logs a tracking event, then opens the tag detail screen for that
 * tag's name. The clicked view's tag must be the TagViewHolder that bindRow set on it.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.util.ActivityUtils;

final class TagGridClickListener implements View.OnClickListener {
	final TagGridAdapter adapter;

	TagGridClickListener(TagGridAdapter c) {
		this.adapter = c;
	}

	@Override
	public final void onClick(View v) {
		ActivityUtils.trackEventNoSession("标签浏览来自发现页标签帧");
		TagViewHolder holder = (TagViewHolder) v.getTag();
		Intent intent = new Intent(adapter.context,
				TagDetailHomeActivity.class);
		// The detail screen receives the tag under the extra key "tagName".
		intent.putExtra("tagName", holder.tag.getName());
		adapter.context.startActivity(intent);
	}
}
