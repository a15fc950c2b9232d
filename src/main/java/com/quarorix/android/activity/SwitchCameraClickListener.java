package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.camera.CameraParamUtils;

/**
 * Switches between the front and back cameras by saving the other camera's id to settings and then
 * asking the camera screen to switch if that changed.
 */
final class SwitchCameraClickListener implements android.view.View.OnClickListener
{

	final MCamera camera;

	SwitchCameraClickListener(MCamera mCamera) {
		camera = mCamera;
	}

	@Override
	public final void onClick(View v) {
		int i;
		// From any camera that is not the front one, the switch goes to the front; from the front
		// it goes to the back.
		if (camera.cameraId != camera.frontCameraId) {
			i = camera.frontCameraId;
		} else {
			i = camera.backCameraId;
		}
		// The id is saved first, so the preference already holds the new value when
		// switchCameraIfChanged runs.
		CameraParamUtils.saveCameraId(camera.settings, i);
		camera.switchCameraIfChanged();
	}
}
