/*
 * Routes a click on a view to the camera screen's back handling, so it behaves like pressing the
 * system back key.
 */
package com.quarorix.android.activity;

import android.view.View;

final class BackClickListener2 implements android.view.View.OnClickListener
{

	final MCamera camera;

	BackClickListener2(MCamera mCamera) {
		camera = mCamera;
	}

	@Override
	public final void onClick(View v) {
		camera.onBackPressed();
	}
}
