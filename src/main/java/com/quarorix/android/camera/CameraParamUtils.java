package com.quarorix.android.camera;

import android.content.SharedPreferences;
import android.hardware.Camera;

import java.util.List;

/**
 * Preference values of the camera screens, and the picture size choice.
 */
public final class CameraParamUtils {
    /**
     * The chosen camera, kept as text in the global preferences, shared by camera and camcorder.
     */
    private static final String KEY_CAMERA_ID = "pref_camera_id_key";
    private static final String KEY_EXPOSURE = "pref_camera_exposure_key";
    /**
     * How long the last MediaRecorder.stop() took, in ms (written by CameraInfoUtils).
     */
    public static final String KEY_RECORDED_MS = "pref_video_stop_ms_key";

    private CameraParamUtils() {
    }

    public static int readPreferredCameraId(CameraSettings settings) {
        return getCameraId(settings.getGlobalPreferences());
    }

    public static void saveCameraId(CameraSettings settings, int cameraId) {
        setCameraId(settings.getGlobalPreferences(), cameraId);
    }

    public static int getCameraId(SharedPreferences prefs) {
        return Integer.parseInt(prefs.getString(KEY_CAMERA_ID, "0"));
    }

    public static void setCameraId(SharedPreferences prefs, int cameraId) {
        prefs.edit().putString(KEY_CAMERA_ID, Integer.toString(cameraId)).apply();
    }

    public static int readExposure(CameraSettings settings) {
        return Integer.parseInt(settings.getString(KEY_EXPOSURE, "0"));
    }

    public static int getRecordedMs(SharedPreferences prefs) {
        return prefs.getInt(KEY_RECORDED_MS, 0);
    }

    /**
     * Picks the largest picture size whose width-to-height ratio is the given one (within 0.05);
     * the picture size stays as it was when no size has that ratio.
     */
    public static void setPictureSizeForRatio(Camera.Parameters params, double ratio) {
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        if (sizes == null) {
            return;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (Math.abs((double) size.width / size.height - ratio) > 0.05) {
                continue;
            }
            if (best == null || size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        if (best != null) {
            params.setPictureSize(best.width, best.height);
        }
    }
}
