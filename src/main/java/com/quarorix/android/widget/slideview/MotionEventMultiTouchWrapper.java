/*
 * Event wrapper that passes per-pointer coordinates through and masks the action with 0xff,
 * dropping the pointer-index bits so pointer down and up compare as fixed codes.
 */
package com.quarorix.android.widget.slideview;

import android.view.MotionEvent;

public class MotionEventMultiTouchWrapper extends MotionEventWrapper {

	public MotionEventMultiTouchWrapper(MotionEvent e) {
		super(e);
	}

	@Override
	public int getAction() {
		return 0xff & event.getAction();
	}

	@Override
	public float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	@Override
	public float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}

}
