/*
 * Moves the camera flash to the next mode in a fixed cycle, stores the choice as a preference and
 * pushes the new parameters to the camera.
 */
package com.quarorix.android.activity;

import android.content.SharedPreferences;

import com.quarorix.android.R;
import com.quarorix.android.camera.ui.CameraFlashListener;
import com.quarorix.android.camera.ui.FlashMode;

final class FlashModeListener implements CameraFlashListener
{

	final MCamera camera;

	FlashModeListener(MCamera mCamera) {
		camera = mCamera;
	}

	@Override
	public final void onFlashModeChanged(FlashMode mode) {
		// cycles to the next mode: off -> auto -> on -> off
		String modeValue;
		// Any mode other than OFF or AUTO, such as ON, falls to default and wraps back to off.
		switch (mode) {
		case OFF:
			modeValue = camera.getString(R.string.pref_camera_flash_mode_auto);
			camera.cameraParams.setFlashMode("auto");
			break;
		case AUTO:
			modeValue = camera.getString(R.string.pref_camera_flash_mode_on);
			camera.cameraParams.setFlashMode("on");
			break;
		default:
			modeValue = camera.getString(R.string.pref_camera_flash_mode_off);
			camera.cameraParams.setFlashMode("off");
			break;
		}
		// The preference stores the resource string, while the camera parameters get the literal
		// flash mode value.
		SharedPreferences.Editor editor = camera.settings.edit();
		editor.putString("pref_camera_flashmode_key", modeValue);
		// commit writes synchronously, so the saved mode is on disk before the camera parameters
		// are applied.
		editor.commit();
		camera.applyCameraParams(4);
	}
}
