package com.quarorix.android.widget;

import android.widget.ImageView;

/**
 * Plain holder for a video row's position, thumbnail and full views, and URL.
 */
final class VideoPlayerInfo {
	int position;
	ImageView thumbView;
	ImageView fullView;
	String url;
}
