package com.quarorix.android.widget.slideview;

import android.os.Build;
import android.view.MotionEvent;

/**
 * A copy of a touch event read through one interface on every platform: before multi-touch
 * (API 5) every pointer index reads the single pointer, from then on MotionEventMultiTouchWrapper
 * reads each pointer. The copy stays valid after the platform reuses its event.
 */
public class MotionEventWrapper {

	public static final int ACTION_POINTER_DOWN = 5;
	public static final int ACTION_POINTER_UP = 6;
	public static final boolean HasMultiTouchSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;

	protected final MotionEvent event;

	protected MotionEventWrapper(MotionEvent e) {
		event = e;
	}

	public static MotionEventWrapper create(MotionEvent e) {
		MotionEvent copy = MotionEvent.obtain(e);
		if (HasMultiTouchSupport) {
			return new MotionEventMultiTouchWrapper(copy);
		}
		return new MotionEventWrapper(copy);
	}

	public int getAction() {
		return event.getAction();
	}

	public float getX() {
		return event.getX();
	}

	public float getY() {
		return event.getY();
	}

	public float getX(int pointerIndex) {
		return event.getX();
	}

	public float getY(int pointerIndex) {
		return event.getY();
	}
}
