package com.quarorix.android.camera;

/**
 * What the focus controller asks the camera screen to do: start and cancel autofocus, take the
 * picture, and push the focus and metering areas to the camera.
 */
public interface CameraActionListener {
    void initPrevPage();

    void clearPrevPage();

    boolean capture();

    void setFocusParameters();
}
