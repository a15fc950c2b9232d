package com.quarorix.android.widget.filters;

import android.view.MotionEvent;

import com.quarorix.android.activity.PhotoFilterActivity;

/**
 * Moves the depth-of-field overlay with the fingers: one finger drags its centre, two fingers
 * pinch its size and turn its band along the line between them. The overlay is drawn while the
 * fingers are down and fades once they have been up for its idle time, when the activity
 * applies it.
 */
public final class FilterTouchHandler {

	private final GradientOverlayThread overlay;
	private float lastDistance;

	public FilterTouchHandler(PhotoFilterActivity activity, GradientOverlayThread overlay) {
		this.overlay = overlay;
	}

	public final boolean handleTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			overlay.setCenter(event.getX(), event.getY());
			overlay.resume(true);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float distance = distance(event);
				if (lastDistance > 0 && distance > 0) {
					overlay.scaleRadius(distance / lastDistance);
				}
				lastDistance = distance;
				// The band runs along the fingers, so the gradient line stands across them:
				// fingers side by side give 90, a horizontal band.
				double fingers = Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
						event.getX(1) - event.getX(0)));
				overlay.setAngle((float) (((fingers + 90) % 180 + 180) % 180));
			} else {
				overlay.setCenter(event.getX(), event.getY());
			}
			overlay.resume(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			overlay.pause();
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
