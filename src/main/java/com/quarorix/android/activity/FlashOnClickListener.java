package com.quarorix.android.activity;

import android.view.View;

/**
 * The "save for now" button of the back dialog: the draft is kept (notifyPostActivity(true)).
 */
final class FlashOnClickListener implements android.view.View.OnClickListener
{

	final MCamera camera;

	FlashOnClickListener(MCamera mCamera) {
		camera = mCamera;
	}

	@Override
	public final void onClick(View v) {
		camera.notifyPostActivity(true);
	}
}
