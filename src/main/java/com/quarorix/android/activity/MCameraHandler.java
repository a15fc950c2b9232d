package com.quarorix.android.activity;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.quarorix.android.camera.CameraHelper;

/**
 * Message codes: 1 first-time setup of the camera views, 2 orientation polling, 4 stop the open thread, 5 apply the thumbnail
 * posted by PhotoSaveThread.
 */
final class MCameraHandler extends Handler {

    final MCamera camera;

    private MCameraHandler(MCamera camera) {
        this.camera = camera;
    }

    MCameraHandler(MCamera camera, byte ignored) {
        this(camera);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                camera.initCameraViews();
                break;

            case 2:
                int currentDisplayOrientation = CameraHelper.getDisplayRotation(camera);
                if (currentDisplayOrientation != camera.displayRotation) {
                    camera.setDisplayOrientation();
                }

                // Keep on checking when the display orientation should be changed.
                if (SystemClock.uptimeMillis() - camera.previewStartTime < 5000) {
                    // Re-posts every 100 ms until 5 s after previewStartTime, about 50 checks when
                    // started at preview start.
                    camera.handler.sendEmptyMessageDelayed(2, 100);
                }
                break;

            case 5:
                // applyPendingPhoto also removes any further queued copies of this message.
                camera.sensorHelper.applyPendingPhoto();
                break;

            case 4:
                camera.stopOpenThread();
                break;
        }
    }
}
