package com.quarorix.android.camera.ui;

/**
 * Told when the depth-of-field button is clicked, with the mode the button shows; the listener
 * picks the next mode and sets it on the button.
 */
public interface OnDofModeChangedListener {
    void onDofModeChanged(DofMode mode);
}
