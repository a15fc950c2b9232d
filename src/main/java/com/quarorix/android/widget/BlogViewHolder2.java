/*
 * Holds the views of one nearby-blog row and the blog bound to it; the adapter stores it in the
 * row's tag.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.entity.BlogData;

import java.util.List;

final class BlogViewHolder2 {
	BlogData blog;
	View blogView;
	ImageView avatarImage;
	TextView nameText;
	TextView tipsText;
	View followButton;
	View followIcon;
	View followText;
	TextView recommendText;
	View headerLayout;
	View postWrapper;
	List<PostViewHolder3> posts;

	private BlogViewHolder2() {
	}

	/**
	 * The byte argument is ignored; it only exposes the private constructor to the package.
	 */
	BlogViewHolder2(byte b) {
		this();
	}
}
