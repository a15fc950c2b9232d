/*
 * On a double tap recognised by GestureTouchListener, calls the adapter's onLikeClicked with the
 * view, the flag false and the raw screen coordinates of the touch, and consumes the event.
 */
package com.quarorix.android.widget;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quarorix.android.listener.GestureTouchListener;

class TouchDoubleClickListener extends GestureTouchListener {
	final DashboardAdapter adapter;
	TouchDoubleClickListener(DashboardAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final boolean onDoubleTap(View view, MotionEvent event) {
		int x = (int)event.getRawX();
		int y = (int)event.getRawY();
		// Raw coordinates are relative to the screen, not the view, so a tap may give (540, 900)
		// even when the view starts at y 800.
		int[] location = new int[]{x, y};
		Log.e("OnDoubleClickListener", event.getRawX() + "," + event.getRawY());
		adapter.onLikeClicked(view, false, location);
		return true;
	}
}
