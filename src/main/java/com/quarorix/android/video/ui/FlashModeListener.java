/*
 * Reacts to a flash-mode change from the camera UI by choosing torch or off, saving that choice as
 * a string preference, calling setupFlashMode and pushing the parameters to the camera. The new
 * mode is written into the fragment's shared cameraParams object, so the camera sees it only after
 * the final setParameters call.
 */
package com.quarorix.android.video.ui;

import android.content.SharedPreferences;
import android.hardware.Camera;

import com.quarorix.android.R;
import com.quarorix.android.camera.ui.CameraFlashListener;
import com.quarorix.android.camera.ui.FlashMode;

final class FlashModeListener implements CameraFlashListener {
  final CamcorderFragment fragment;

  FlashModeListener(CamcorderFragment camcorderFragment) {
    fragment = camcorderFragment;
  }

  @Override
  public final void onFlashModeChanged(FlashMode mode) {
    String flashMode;
    // OFF switches the torch on, any other mode switches the flash off
    switch (mode) {
      case OFF:
        flashMode = fragment.getString(R.string.pref_camera_flash_mode_torch);
        fragment.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        break;

      default:
        flashMode = fragment.getString(R.string.pref_camera_flash_mode_off);
        fragment.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        break;
    }

    SharedPreferences.Editor editor = fragment.prefs.edit();
    editor.putString("pref_camera_flashmode_key", flashMode);
    // commit writes the preference synchronously, before setupFlashMode runs.
    editor.commit();

    fragment.setupFlashMode();

    // Applied last, so the flash mode set on cameraParams above reaches the camera after the
    // preference has been stored.
    fragment.camera.setParameters(fragment.cameraParams);
  }
}
