package com.quarorix.android.camera;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Camera helpers shared by the photo camera (MCamera) and the camcorder.
 */
public final class CameraHelper {
    /**
     * How far past a 45 degree boundary the device has to turn before the orientation flips.
     */
    private static final int ORIENTATION_HYSTERESIS = 5;
    private static final double ASPECT_TOLERANCE = 0.05;

    private CameraHelper() {
    }

    public static Camera openCamera(Activity activity, int cameraId)
            throws CameraOpenException, CameraUnavailableException {
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null && dpm.getCameraDisabled(null)) {
            throw new CameraUnavailableException();
        }
        return CameraHolder.instance().open(cameraId);
    }

    public static void showCameraError(Activity activity) {
        ActivityUtils.showToast(activity, "无法连接到相机", false);
        activity.finish();
    }

    /**
     * The screen rotation in degrees: 0, 90, 180 or 270.
     */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Rounds the sensor orientation to a multiple of 90, keeping the last one until the device is
     * clearly past the boundary.
     */
    public static int smoothOrientation(int orientation, int lastOrientation) {
        boolean changeOrientation;
        if (lastOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - lastOrientation);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = dist >= 45 + ORIENTATION_HYSTERESIS;
        }
        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return lastOrientation;
    }

    /**
     * The rotation to write into the JPEG so that the picture stands upright for the device
     * orientation; for an unknown orientation the sensor's own orientation is used.
     */
    public static int getJpegRotation(int cameraId, int orientation) {
        Camera.CameraInfo info = CameraHolder.instance().getCameraInfo()[cameraId];
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return info.orientation;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation - orientation + 360) % 360;
        }
        return (info.orientation + orientation) % 360;
    }

    /**
     * The supported size of the given width-to-height ratio whose short side is closest to the
     * screen's short side; when none has the ratio, the closest short side of any size.
     */
    public static Camera.Size getOptimalPreviewSize(Activity activity, List<Camera.Size> sizes, double targetRatio) {
        if (sizes == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = Math.min(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight());
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Builds the matrix from camera driver coordinates (-1000..1000) to view coordinates.
     */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation, int viewWidth, int viewHeight) {
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    /**
     * Keeps x within 0..max.
     */
    public static int clamp(int x, int max) {
        if (x > max) {
            return max;
        }
        if (x < 0) {
            return 0;
        }
        return x;
    }

    public static void mapToFocusArea(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * A new picture's file in the camera directory, named after its time, e.g.
     * IMG_20130501_093000.jpg.
     */
    public static String buildFilePath(long timestamp) {
        String title = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date(timestamp));
        return BucketIds.DIRECTORY + File.separator + title + ".jpg";
    }

    /**
     * Tells the gallery and the media scanner about a new picture.
     */
    public static void scanPhoto(Context context, Uri uri) {
        context.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", uri));
        context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
        if ("file".equals(uri.getScheme())) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }
}
