package com.quarorix.android.activity;

import android.view.View;

/**
 * Turns the flash off on click through MCamera.setFlashEnabled.
 */
final class FlashOffClickListener implements android.view.View.OnClickListener
{

	final MCamera camera;

	FlashOffClickListener(MCamera mCamera) {
		camera = mCamera;
	}

	@Override
	public final void onClick(View arg0) {
		MCamera.setFlashEnabled(camera, false);
	}
}
