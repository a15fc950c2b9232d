package com.quarorix.android.video.ui;

import android.content.SharedPreferences;
import android.hardware.Camera;

import com.quarorix.android.R;
import com.quarorix.android.camera.ui.CameraFlashListener;
import com.quarorix.android.camera.ui.FlashMode;

final class FlashModeListener implements CameraFlashListener {
  final CamcorderFragment this$0;

  FlashModeListener(CamcorderFragment camerafragment) {
    this$0 = camerafragment;
  }

  @Override
  public final void onFlashModeChanged(FlashMode mode) {
    String flashMode;
    // OFF switches the torch on, any other mode switches the flash off
    switch (mode) {
      case OFF:
        flashMode = this$0.getString(R.string.pref_camera_flash_mode_torch);
        this$0.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        break;

      default:
        flashMode = this$0.getString(R.string.pref_camera_flash_mode_off);
        this$0.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        break;
    }

    // Stores the chosen mode's string under pref_camera_flashmode_key; commit writes
    // synchronously.
    SharedPreferences.Editor localEdit = this$0.prefs.edit();
    localEdit.putString("pref_camera_flashmode_key", flashMode);
    localEdit.commit();

    this$0.setupFlashMode();

    // setFlashMode above only edited the cached parameters; the camera sees the change only at
    // this call.
    this$0.camera.setParameters(this$0.cameraParams);
  }
}
