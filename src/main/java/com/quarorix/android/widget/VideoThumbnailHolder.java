/*
 * Row holder that keeps the thumbnail image view of one video strip row along with its adapter.
 */
package com.quarorix.android.widget;

import android.widget.ImageView;

final class VideoThumbnailHolder {
	final VideoThumbnailAdapter adapter;
	ImageView thumbnailView;

	VideoThumbnailHolder(VideoThumbnailAdapter VideoThumbnailAdapter) {
		this.adapter = VideoThumbnailAdapter;
	}
}
