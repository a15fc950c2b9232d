/*
 * Forwards the camera's auto-focus result to MCamera's focus manager, dropping the result while
 * the camera is paused or the focus manager reports it is busy.
 */
package com.quarorix.android.activity;

import android.hardware.Camera;

final class AutoFocusListener implements android.hardware.Camera.AutoFocusCallback
{

	final MCamera camera;

	private AutoFocusListener(MCamera mCamera)
	{
		camera = mCamera;
	}

	/**
	 * The byte argument is not read; this constructor only delegates to the private one.
	 */
	AutoFocusListener(MCamera mCamera, byte ignored)
	{
		this(mCamera);
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera)
	{
		// A result that arrives after pause, or while focusing is busy, is discarded so the focus
		// manager never sees it.
		if (this.camera.paused || this.camera.focusManager.isFocusBusy())
			return;
		this.camera.focusManager.onFocusResult(success);
	}
}
