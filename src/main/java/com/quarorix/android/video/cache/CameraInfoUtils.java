package com.quarorix.android.video.cache;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;

import com.quarorix.android.camera.CameraParamUtils;

import java.util.List;

/**
 * Camera settings of the camcorder.
 */
public final class CameraInfoUtils {

    private CameraInfoUtils() {
    }

    public static Camera.CameraInfo getCameraInfo(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info;
    }

    /**
     * The clockwise turn the preview needs to stand upright for the given screen rotation.
     */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = getCameraInfo(cameraId);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            // The front preview is mirrored.
            return (360 - result) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * 480p where the camera has it, the lowest quality otherwise.
     */
    public static CamcorderProfile getCamcorderProfile(int cameraId) {
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
        }
        return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);
    }

    /**
     * The camera's preferred preview size for video, or the largest preview size when it names
     * none.
     */
    public static Camera.Size getBestPreviewSize(Camera.Parameters params, List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            best = params.getPreferredPreviewSizeForVideo();
        }
        if (best == null) {
            for (Camera.Size size : sizes) {
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        return best;
    }

    /**
     * Continuous video focus where the camera has it.
     */
    public static void applyVideoSettings(Camera.Parameters params) {
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }

    /**
     * Automatic white balance and anti-banding where the camera has them.
     */
    public static void applyCameraSettings(Camera.Parameters params) {
        List<String> whiteBalances = params.getSupportedWhiteBalance();
        if (whiteBalances != null && whiteBalances.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
            params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
        List<String> antibandings = params.getSupportedAntibanding();
        if (antibandings != null && antibandings.contains(Camera.Parameters.ANTIBANDING_AUTO)) {
            params.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
        }
    }

    /**
     * Whether the flash mode is among the supported ones (a null list supports none).
     */
    public static boolean isFlashModeSupported(String flashMode, List<String> supportedModes) {
        return supportedModes != null && supportedModes.indexOf(flashMode) >= 0;
    }

    /**
     * No device is known here whose AAC encoder fails, so AAC is never turned down.
     */
    public static boolean isAacBlacklisted() {
        return false;
    }

    /**
     * Tap to focus needs focus areas (API 14).
     */
    public static boolean supportsTapToFocus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Keeps how long the last MediaRecorder.stop() took, in ms.
     */
    public static void saveRecordingDuration(int ms, SharedPreferences prefs) {
        prefs.edit().putInt(CameraParamUtils.KEY_RECORDED_MS, ms).apply();
    }
}
