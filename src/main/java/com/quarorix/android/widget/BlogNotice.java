package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row of the notices list: its views, set once when the row is inflated, and the fields of
 * the notice it shows now, set on each bind.
 */
final class BlogNotice {
	final BlogNoticesItemAdapter adapter;

	View separator;
	ImageView avatarView;
	ImageView thumbView;
	ImageView iconView;
	TextView contentView;
	/**
	 * Only the row layout for comment notices has it; null in the others.
	 */
	TextView commentView;
	View textLayout;

	int id;
	int type;
	boolean isNew;
	String blogId;
	String blogName;
	String nickName;
	String rawNickName;
	String defaultText;
	String avatarUrl;
	String thumbnailUrl;

	BlogNotice(BlogNoticesItemAdapter adapter) {
		this.adapter = adapter;
	}
}
