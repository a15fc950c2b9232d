/*
 * Turns a double tap on the post detail view into a call to updateLike with false as the first
 * argument. The tap's raw screen coordinates are truncated to ints and packed into a two-element
 * array, x first and then y.
 */
package com.quarorix.android.widget.dashboard;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quarorix.android.listener.GestureTouchListener;

class DoubleClickListener extends GestureTouchListener {
	final PostDetailFragment owner;

	DoubleClickListener(PostDetailFragment postDetailFragment) {
		owner = postDetailFragment;
	}

	@Override
	public final boolean onDoubleTap(View view, MotionEvent motionEvent) {
		int ai[] = new int[2];
		ai[0] = (int) motionEvent.getRawX();
		ai[1] = (int) motionEvent.getRawY();
		Log.e("OnDoubleClickListener",
				(new StringBuilder()).append(motionEvent.getRawX()).append(",")
						.append(motionEvent.getRawY()).toString());
		owner.updateLike(false, ai);
		// Returning true marks the double tap as handled.
		return true;
	}
}
