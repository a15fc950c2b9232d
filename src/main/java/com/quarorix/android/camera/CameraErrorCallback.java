package com.quarorix.android.camera;

import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

/**
 * Logs camera errors. When the media server dies the camera is gone, so the screen that was set
 * here is closed.
 */
public final class CameraErrorCallback implements Camera.ErrorCallback {
    private static final String TAG = "CameraErrorCallback";
    private FragmentActivity activity;

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int error, Camera camera) {
        Log.e(TAG, "Got camera error callback. error=" + error);
        if (error == Camera.CAMERA_ERROR_SERVER_DIED && activity != null) {
            activity.finish();
        }
    }
}
