package com.quarorix.android.camera.ui;

/**
 * The modes the flash button shows.
 */
public enum FlashMode {
    OFF,
    AUTO,
    ON
}
