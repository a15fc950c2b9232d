/*
 * Caches one tag row's views and the tag it currently shows. Label rows fill only labelView, while
 * item rows fill the name, count and image views.
 */
package com.quarorix.android.widget;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

public final class TagViewHolder2 {

	public TextView labelView;
	public TextView nameView;
	public TextView countView;
	public ImageView imageView;

	public boolean isTagItem = false;
	public String tagName;
	public String imageUrl;

	public JSONObject tagJson;

	final TagsAdapter adapter;
	public TagViewHolder2(TagsAdapter adapter) {
		this.adapter = adapter;
	}
}
