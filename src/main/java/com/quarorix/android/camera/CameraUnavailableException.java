package com.quarorix.android.camera;

/**
 * The camera is switched off for this device by its device policy.
 */
public class CameraUnavailableException extends Exception {
}
