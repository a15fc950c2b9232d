package com.quarorix.android.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the photo viewer's title bar from reaching the photos below it.
 */
final class ConsumeTouchListener implements View.OnTouchListener {
	final PhotoViewActivity activity;

	ConsumeTouchListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
