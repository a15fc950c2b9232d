package com.quarorix.android.widget.dashboard;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quarorix.android.listener.GestureTouchListener;

/**
 * Turns a double tap into a like at the touch position; subclasses add single-tap handling.
 */
class DoubleClickListener extends GestureTouchListener {
	final PostDetailFragment owner;

	DoubleClickListener(PostDetailFragment postdetailfragment) {
		owner = postdetailfragment;
	}

	@Override
	public final boolean onDoubleTap(View view, MotionEvent motionevent) {
		// Raw screen coordinates, truncated to int, are passed to updateLike.
		int ai[] = new int[2];
		ai[0] = (int) motionevent.getRawX();
		ai[1] = (int) motionevent.getRawY();
		Log.e("OnDoubleClickListener",
				(new StringBuilder()).append(motionevent.getRawX()).append(",")
						.append(motionevent.getRawY()).toString());
		owner.updateLike(false, ai);
		return true;
	}
}
