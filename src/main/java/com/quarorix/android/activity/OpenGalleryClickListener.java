package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the gallery screen from the camera, passing along all extras of the camera's starting
 * intent.
 */
final class OpenGalleryClickListener implements android.view.View.OnClickListener
{

	final MCamera camera;

	OpenGalleryClickListener(MCamera mCamera) {
		camera = mCamera;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(camera, QuarorixGalleryActivity.class);
		// Copying the extras lets the gallery continue with the same request the camera was
		// started with.
		intent.putExtras(camera.cameraIntent);
		camera.startActivity(intent);
	}
}
