/*
 * Turns a confirmed single tap on the camera preview into a tap-to-focus request, but only when
 * the camera can take one.
 */
package com.quarorix.android.activity;

import android.view.MotionEvent;

final class CameraGestureListener extends android.view.GestureDetector.SimpleOnGestureListener
{

	final MCamera camera;

	CameraGestureListener(MCamera mCamera) {
		super();
		camera = mCamera;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		// A tap is passed on only if the camera is open, ready, not paused and not capturing, and
		// at least one of focus areas, metering areas or auto-focus mode applies.
		if (!camera.paused && camera.camera != null && camera.cameraReady && camera.cameraState != MCamera.STATE_CAPTURING && (camera.focusAreasSupported || camera.meteringAreasSupported || camera.autoFocusMode)) {
			camera.focusManager.handleTap(e);
		}
		// Returning false leaves the tap unconsumed, so other handlers of the gesture still
		// receive it.
		return false;
	}
}
