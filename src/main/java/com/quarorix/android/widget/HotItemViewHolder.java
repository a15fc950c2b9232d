/*
 * Keeps a row's three widgets plus the item id and URLs last bound to it; HotItemAdapter stores it
 * as the row view's tag.
 */
package com.quarorix.android.widget;

import android.widget.ImageView;
import android.widget.TextView;

public final class HotItemViewHolder {
	public HotItemViewHolder(HotItemAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView avatarView;
	public TextView contentView;
	public ImageView iconView;
	public long itemId;
	/**
	 * Overwritten on every bind, and read by HotItemImageListener to decide whether a reply still
	 * belongs to this row.
	 */
	public String imageUrl;
	public String linkUrl;
	final HotItemAdapter adapter;
}
