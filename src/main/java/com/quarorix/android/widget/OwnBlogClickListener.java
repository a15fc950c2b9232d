/*
 * Opens BlogHomeActivity for the user's own blog, using the adapter's context and own blog id as
 * they stand when the avatar is tapped.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.BlogHomeActivity;

final class OwnBlogClickListener implements View.OnClickListener {
	private MessageAdapter adapter;

	public OwnBlogClickListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, BlogHomeActivity.class);
		intent.putExtra("blogId", adapter.ownBlogId);
		adapter.context.startActivity(intent);
	}

}
