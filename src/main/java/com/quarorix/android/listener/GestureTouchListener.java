/*
 * Base for touch listeners that need tap gestures: onTouch records the view and feeds the event to
 * a detector whose callbacks come back through onDoubleTap and onSingleTap, both returning false
 * until a subclass overrides them.
 */
package com.quarorix.android.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quarorix.android.activity.QuarorixApplication;

public abstract class GestureTouchListener implements View.OnTouchListener {

	View touchedView;
	/**
	 * Built when a subclass is constructed, so QuarorixApplication.getInstance() must already be
	 * available then.
	 */
	private GestureDetector gestureDetector = new GestureDetector(QuarorixApplication.getInstance(),
			new GestureTapListener(this));

	public boolean onDoubleTap(View v, MotionEvent e) {
		return false;
	}

	public boolean onSingleTap(View v) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.touchedView = v;
		return gestureDetector.onTouchEvent(event);
	}

}
