package com.quarorix.android.camera.ui;

/**
 * Told when the flash button is clicked, with the mode the button shows; the listener picks the
 * next mode and sets it on the button.
 */
public interface CameraFlashListener {
    void onFlashModeChanged(FlashMode mode);
}
