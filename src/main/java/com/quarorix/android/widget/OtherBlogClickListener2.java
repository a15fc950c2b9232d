/*
 * Opens BlogHomeActivity for the other side's blog, reading the adapter's context and other blog
 * id at the moment the avatar is tapped.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.BlogHomeActivity;

final class OtherBlogClickListener2 implements View.OnClickListener {
	private MessageAdapter adapter;

	public OtherBlogClickListener2(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, BlogHomeActivity.class);
		intent.putExtra("blogId", adapter.otherBlogId);
		adapter.context.startActivity(intent);
	}

}
