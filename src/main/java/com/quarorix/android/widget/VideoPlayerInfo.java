package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;

/**
 * Plain holder for the playing video row: its position, its cover image, the overlay over it
 * (the play mark), and the video's URL.
 */
final class VideoPlayerInfo {
	int position;
	ImageView imageView;
	View overlayView;
	String url;
}
