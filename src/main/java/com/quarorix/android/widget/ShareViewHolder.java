/*
 * Holds the child views of one share row so that BlogShareAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ShareViewHolder {
	public View layout;
	// 箭头视图
	public ImageView arrow;
	// 文本框视图
	public TextView title;
	public TextView nickname;
	// 图标视图
	public ImageView icon;

	final BlogShareAdapter owner;

	public ShareViewHolder(BlogShareAdapter adapter) {
		this.owner = adapter;
	}

}
