package com.quarorix.android.camera;

/**
 * What the shutter button reports: pressed or released (focus lock), and clicked (take the
 * picture).
 */
public interface CameraEventListener {
    void setFocusLocked(boolean locked);

    void clearResumePending();
}
