package com.quarorix.android.camera.ui;

/**
 * The depth-of-field modes of the photo filter: off, a radial blur, or a linear (tilt-shift) blur.
 */
public enum DofMode {
    OFF,
    RADIAL,
    LINEAR
}
