package com.quarorix.android.activity;

import android.view.View;

/**
 * The "discard" button of the back dialog: the draft is dropped (notifyPostActivity(false)).
 */
final class FlashOffClickListener implements android.view.View.OnClickListener
{

	final MCamera camera;

	FlashOffClickListener(MCamera mCamera) {
		camera = mCamera;
	}

	@Override
	public final void onClick(View v) {
		camera.notifyPostActivity(false);
	}
}
