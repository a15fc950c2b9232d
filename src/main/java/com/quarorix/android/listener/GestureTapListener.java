/*
 * Forwards double taps and confirmed single taps to the owning GestureTouchListener together with
 * the view the owner last saw in onTouch; the owner's return value tells the detector whether the
 * gesture was handled.
 */
package com.quarorix.android.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureTapListener extends GestureDetector.SimpleOnGestureListener {

	final GestureTouchListener owner;

	GestureTapListener(GestureTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		return owner.onDoubleTap(owner.touchedView, e);
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		return owner.onSingleTap(owner.touchedView);
	}

}
