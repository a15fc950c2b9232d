package com.quarorix.android.camera;

/**
 * The camera service could not open the requested camera (it is held by another app, or failed).
 */
public class CameraOpenException extends Exception {

    public CameraOpenException(Throwable cause) {
        super(cause);
    }
}
