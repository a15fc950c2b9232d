/*
 * Opens HotActivity for the tapped post only when its heat is positive. It passes the blog and
 * post ids as strings, the post type, and the heat as totalNum. With heat 0 or less the tap does
 * nothing.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.HotActivity;

final class HotPostClickListener implements View.OnClickListener {
	final DashboardAdapter adapter;
	HotPostClickListener(DashboardAdapter adapter) {
		this.adapter = adapter;
	}
	HotPostClickListener(DashboardAdapter adapter, byte b) {
		this(adapter);
	}
	@Override
	public final void onClick(View view) {
		DashboardItem item = (DashboardItem)view.getTag();
		if (item.heat > 0) {
			Intent intent = new Intent();
			intent.putExtra("blogId", String.valueOf(item.blogId));
			intent.putExtra("postId", String.valueOf(item.postId));
			intent.putExtra("postType", item.postType);
			intent.putExtra("totalNum", item.heat);
			intent.setClass(adapter.context, HotActivity.class);
			adapter.context.startActivity(intent);
		}
	}
}
