package com.quarorix.android.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Holds the one open camera of the app. A screen that restarts itself calls keep() first, so the
 * next open of the same camera reconnects instead of opening it again.
 */
public final class CameraHolder {
    private static final long KEEP_MS = 3000;
    private static CameraHolder holder;
    private Camera camera;
    private int cameraId = -1;
    private long keepBeforeTime;
    private final int numberOfCameras;
    private final Camera.CameraInfo[] info;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable releaseLater = new Runnable() {
        @Override
        public void run() {
            release();
        }
    };
    private int backCameraId = -1;
    private int frontCameraId = -1;

    public static synchronized CameraHolder instance() {
        if (holder == null) {
            holder = new CameraHolder();
        }
        return holder;
    }

    private CameraHolder() {
        numberOfCameras = Camera.getNumberOfCameras();
        info = new Camera.CameraInfo[numberOfCameras];
        for (int i = 0; i < numberOfCameras; i++) {
            info[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info[i]);
            if (backCameraId == -1 && info[i].facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            }
            if (frontCameraId == -1 && info[i].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
            }
        }
    }

    public int getNumberOfCameras() {
        return numberOfCameras;
    }

    public Camera.CameraInfo[] getCameraInfo() {
        return info;
    }

    public int getBackCameraId() {
        return backCameraId;
    }

    public int getFrontCameraId() {
        return frontCameraId;
    }

    /**
     * A camera still held under another id is released first.
     */
    public synchronized Camera open(int id) throws CameraOpenException {
        if (camera != null && cameraId != id) {
            camera.release();
            camera = null;
            cameraId = -1;
        }
        try {
            if (camera == null) {
                camera = Camera.open(id);
                cameraId = id;
            } else {
                camera.reconnect();
            }
        } catch (RuntimeException e) {
            throw new CameraOpenException(e);
        } catch (IOException e) {
            throw new CameraOpenException(e);
        }
        keepBeforeTime = 0;
        handler.removeCallbacks(releaseLater);
        return camera;
    }

    /**
     * Within the keep time the camera stays open for the next open(), and is released when the
     * keep time ends without one; otherwise it is released now.
     */
    public synchronized void release() {
        if (camera == null) {
            return;
        }
        if (System.currentTimeMillis() < keepBeforeTime) {
            camera.stopPreview();
            handler.postDelayed(releaseLater, keepBeforeTime - System.currentTimeMillis());
            return;
        }
        camera.release();
        camera = null;
        cameraId = -1;
    }

    public synchronized void keep() {
        keepBeforeTime = System.currentTimeMillis() + KEEP_MS;
    }
}
