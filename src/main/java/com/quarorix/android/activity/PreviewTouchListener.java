package com.quarorix.android.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sends every touch on the preview to the camera's gallery gesture detector, which handles the
 * swipes that change the aspect selection.
 */
final class PreviewTouchListener implements android.view.View.OnTouchListener
{

	final MCamera camera;

	PreviewTouchListener(MCamera mCamera) {
		camera = mCamera;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		camera.galleryGestureDetector.onTouchEvent(event);
		// Consuming the down event is what keeps later move and up events coming to this view, so
		// the detector sees whole gestures.
		return true;
	}
}
