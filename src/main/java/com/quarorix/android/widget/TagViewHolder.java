/*
 * Holds the views and layout values for one tag cell, bound by TagGridAdapter. imageUrl records
 * the last image requested, so loadTagImage can skip reloading the same URL.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.entity.TagData;

final class TagViewHolder extends TagViewHolderBase {
	/**
	 * Left unchanged by bindRow for empty slots.
	 */
	TagData tag;
	View textWrapper;
	View itemView;
	View itemBox;
	View itemWrapper;
	View topDivider;
	View bottomDivider;
	TextView titleView;
	TextView contentView;
	TextView nameView;
	TextView imageNameView;
	View imageWrapper;
	View coverView;
	ImageView imageView;
	ImageView overlayView;
	int columnWidth;
	int imageSize;
	public String imageUrl;

	@Override
	final ImageView getImageView() {
		return this.imageView;
	}

	@Override
	final int getImageSize() {
		return this.imageSize;
	}

	@Override
	final String getImageUrl() {
		// Reads the tag's current image, not imageUrl, so it returns the URL of the tag now bound.
		return tag.getImage();
	}
}
