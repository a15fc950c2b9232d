/*
 * Holds the views of one post tile and the post bound to it; the adapter keeps four of these per
 * row.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.entity.PostData;

final class PostViewHolder3 {
	PostData post;
	View container;
	View textWrapper;
	TextView titleText;
	TextView contentText;
	View imageWrapper;
	ImageView image;
	ImageView overlayImage;

	private PostViewHolder3() {
	}

	PostViewHolder3(byte b) {
		this();
	}

	private ImageView getImageView() {
		return image;
	}

	private String getImageUrl() {
		return post.getImage();
	}

	private boolean isGif() {
		return post.getImage().endsWith(".gif");
	}

	/**
	 * Parses the permalink on every call. Index 0 is the blog id and getPostId reads index 1; both
	 * feed the post click listeners.
	 */
	final long getBlogId() {
		long[] ids = post.getBlogIdPostIdFromPermalink();
		return ids[0];
	}

	final long getPostId() {
		long[] ids = post.getBlogIdPostIdFromPermalink();
		return ids[1];
	}
}
