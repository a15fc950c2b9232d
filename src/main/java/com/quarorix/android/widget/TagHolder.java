package com.quarorix.android.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.entity.TagData;

/**
 * Views of one row of the subscribed tags list and the tag it shows.
 */
public final class TagHolder {
	TagData tag;
	TextView nameView;
	ImageView imageView;
	/**
	 * The image URL this row waits for or shows; a late image for another URL is dropped.
	 */
	String imageUrl;
}
