package com.quarorix.android.activity;

import android.view.View;

/**
 * Turns the flash on on click through MCamera.setFlashEnabled.
 */
final class FlashOnClickListener implements android.view.View.OnClickListener
{

	final MCamera camera;

	FlashOnClickListener(MCamera mCamera) {
		camera = mCamera;
	}

	@Override
	public final void onClick(View arg0) {
		MCamera.setFlashEnabled(camera, true);
	}
}
