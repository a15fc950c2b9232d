package com.quarorix.android.activity;

import android.view.MotionEvent;

/**
 * Turns horizontal scrolls on the camera preview into one-step moves of the aspect gallery's
 * selection. Scroll distance is summed in the camera's pendingCount, which is cleared on each down
 * event and after each move.
 */
final class SwipeGestureListener extends android.view.GestureDetector.SimpleOnGestureListener
{

	final MCamera camera;

	@Override
	public final boolean onDown(MotionEvent e)
	{
		// Each new gesture starts from zero, so distance never carries over between swipes.
		camera.pendingCount = 0;
		return false;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// distanceX is the previous x minus the current x, so a leftward finger movement adds a
		// positive amount.
		camera.pendingCount += distanceX;
		// The focus is reset when the summed distance points toward a neighbor that exists; toward
		// a lower index this also needs cameraId to be 0.
		if ((camera.cameraId == 0 && camera.pendingCount < 0 && camera.aspectGallery.getSelectedItemPosition() != 0) || (camera.pendingCount > 0 && camera.aspectGallery.getSelectedItemPosition() != items.length - 1))
		{

			camera.focusManager.resetFocus();
		}
		// a horizontal swipe of more than 150 px moves the selection by one item
		if (Math.abs(camera.pendingCount) > 150)
		{
			if (camera.pendingCount < -150 && camera.aspectGallery.getSelectedItemPosition() != 0)
			{

				camera.aspectGallery.setSelection(camera.aspectGallery.getSelectedItemPosition() - 1);
				camera.pendingCount = 0;
			} else if (camera.pendingCount > 150 && camera.aspectGallery.getSelectedItemPosition() < items.length - 1)
			{

				camera.aspectGallery.setSelection(camera.aspectGallery.getSelectedItemPosition() + 1);
				camera.pendingCount = 0;
			}
		}
		// Returning true consumes the scroll, so pendingCount keeps building over the gesture.
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	SwipeGestureListener(MCamera mCamera, String[] aStrings)
	{
		super();
		camera = mCamera;
		items = aStrings;
	}

	final String[] items;
}
