package com.quarorix.android.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a video's frames on the edit screens, one row per second of video.
 */
public class ThumbnailListView extends ListView {

	public ThumbnailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * How far the list is scrolled, 100 per row, so 100 stands for one second of video.
	 */
	public int getScrollOffset() {
		return computeVerticalScrollOffset();
	}
}
