/*
 * Runs the photo camera's focus state machine: shutter press and release, shutter clicks, focus
 * results and preview taps move the state among idle, focusing, focusing-then-snap, success and
 * fail. Starting, cancelling and capturing are handed to CameraActionListener, and the
 * FocusIndicatorView is redrawn after each change. A tap turns the touch point into focus and
 * metering rectangles in camera driver coordinates and moves the indicator there. After a tap
 * focus, a Handler posts a reset task delayed by RESET_TOUCH_FOCUS_DELAY. getFocusMode reads the
 * stored parameters, so initializeParameters must come before shutter, snap and tap handling
 * unless a focus mode override is set; most entry points return early until initialize has run.
 */
package com.quarorix.android.camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarorix.android.R;
import com.quarorix.android.camera.ui.FocusIndicatorView;
import com.quarorix.android.camera.ui.RotateLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Focus of the photo camera: tap to focus, focus on shutter press, and taking the picture once
 * focus is done. It tells the camera screen what to do through CameraActionListener and shows the
 * state on the focus indicator.
 */
public final class CameraController {
    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    /**
     * Focusing, and the shutter was clicked: the picture is taken when focus ends.
     */
    private static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAIL = 4;
    /**
     * In milliseconds, as Handler.postDelayed expects.
     */
    private static final int RESET_TOUCH_FOCUS_DELAY = 3000;
    /**
     * MCamera always shows the preview turned by 90 degrees (portrait).
     */
    private static final int DISPLAY_ORIENTATION = 90;

    private final CameraSettings settings;
    private final String defaultFocusMode;
    private final Handler handler = new Handler();
    /**
     * Posted after a tap focus; autoFocus, cancelAutoFocus, resetFocus and a successful capture
     * remove it so that it does not fire after the state has changed.
     */
    private final Runnable resetTask = new FocusResetTask(this);
    private int state = STATE_IDLE;
    private boolean initialized;
    private boolean focusAreaSupported;
    private boolean meteringAreaSupported;
    private boolean aeAwbLockSupported;
    /**
     * Set by a shutter press when no autofocus call is made, and cleared on release; the listener
     * reads it through getAeAwbLock.
     */
    private boolean aeAwbLock;
    /**
     * When non-null, getFocusMode returns it without checking the supported modes.
     */
    private String overrideFocusMode;
    private Camera.Parameters parameters;
    /**
     * Non-null only while a tap area is active; handleTap creates each list with one Area of
     * weight 1, and resetTouchFocus sets both lists back to null.
     */
    private List<Camera.Area> focusArea;
    private List<Camera.Area> meteringArea;
    private RotateLayout focusIndicatorRotateLayout;
    private FocusIndicatorView focusIndicator;
    private View previewFrame;
    private CameraActionListener listener;
    private boolean mirror;

    public CameraController(CameraSettings settings, String defaultFocusMode) {
        this.settings = settings;
        this.defaultFocusMode = defaultFocusMode;
    }

    public void initializeParameters(Camera.Parameters parameters) {
        this.parameters = parameters;
        // The area and lock queries need API 14; on older systems all three flags stay false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Tap focus switches to the auto mode, so focus areas count only when that mode
            // exists.
            focusAreaSupported = parameters.getMaxNumFocusAreas() > 0
                    && isSupported(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getSupportedFocusModes());
            meteringAreaSupported = parameters.getMaxNumMeteringAreas() > 0;
            aeAwbLockSupported = parameters.isAutoExposureLockSupported()
                    && parameters.isAutoWhiteBalanceLockSupported();
        }
    }

    /**
     * orientation is the device orientation the indicator starts at.
     */
    public void initialize(RotateLayout focusIndicatorRotateLayout, View previewFrame,
                           CameraActionListener listener, boolean mirror, int orientation) {
        this.focusIndicatorRotateLayout = focusIndicatorRotateLayout;
        this.focusIndicator = (FocusIndicatorView) focusIndicatorRotateLayout.findViewById(R.id.focus_indicator);
        this.previewFrame = previewFrame;
        this.listener = listener;
        this.mirror = mirror;
        focusIndicatorRotateLayout.setOrientation(orientation);
        initialized = true;
    }

    public void onShutterDown() {
        if (!initialized) {
            return;
        }
        if (needAutoFocusCall()) {
            // A finished result is kept, so a second press does not refocus; from idle or while
            // focusing, autoFocus runs again.
            if (state != STATE_SUCCESS && state != STATE_FAIL) {
                autoFocus();
            }
        } else if (aeAwbLockSupported && !aeAwbLock) {
            // Without autofocus, a press holds exposure and white balance instead.
            aeAwbLock = true;
            listener.setFocusParameters();
        }
    }

    public void onShutterUp() {
        if (!initialized) {
            return;
        }
        if (needAutoFocusCall()) {
            // STATE_FOCUSING_SNAP_ON_FINISH is left alone so the deferred picture is still taken
            // when focus ends.
            if (state == STATE_FOCUSING || state == STATE_SUCCESS || state == STATE_FAIL) {
                cancelAutoFocus();
            }
        }
        if (aeAwbLock) {
            aeAwbLock = false;
            listener.setFocusParameters();
        }
    }

    /**
     * The shutter was clicked: take the picture now, or when the running focus ends.
     */
    public void doSnap() {
        if (!initialized) {
            return;
        }
        // For example, after a release has cancelled focus the state is idle, and a click captures
        // at once without focusing.
        if (!needAutoFocusCall() || state == STATE_SUCCESS || state == STATE_FAIL || state == STATE_IDLE) {
            capture();
        } else if (state == STATE_FOCUSING) {
            // In STATE_FOCUSING_SNAP_ON_FINISH a further click does nothing, because one capture
            // is already pending.
            state = STATE_FOCUSING_SNAP_ON_FINISH;
        }
    }

    public void onFocusResult(boolean focused) {
        // The picture is taken whether or not focus succeeded; the result is only shown on the
        // indicator.
        if (state == STATE_FOCUSING_SNAP_ON_FINISH) {
            state = focused ? STATE_SUCCESS : STATE_FAIL;
            updateFocusUI();
            capture();
        } else if (state == STATE_FOCUSING) {
            state = focused ? STATE_SUCCESS : STATE_FAIL;
            updateFocusUI();
            // A tap focus holds its area for a while, then the camera focuses on its own again.
            if (focusArea != null) {
                handler.postDelayed(resetTask, RESET_TOUCH_FOCUS_DELAY);
            }
        }
    }

    /**
     * True while no autofocus is awaited (none was started, its result is already shown, or it was
     * cancelled); a focus result arriving then is stale.
     */
    public boolean isFocusBusy() {
        return state != STATE_FOCUSING && state != STATE_FOCUSING_SNAP_ON_FINISH;
    }

    public boolean isFocusCompleted() {
        return state == STATE_SUCCESS || state == STATE_FAIL;
    }

    /**
     * Focuses and meters on the tapped spot, and moves the indicator there.
     */
    public void handleTap(MotionEvent e) {
        // Ignored while a deferred snap is pending, so the area cannot change under that shot.
        if (!initialized || state == STATE_FOCUSING_SNAP_ON_FINISH) {
            return;
        }
        // Cancelling also runs resetTouchFocus, which nulls the areas, so they are rebuilt below.
        if (focusArea != null && (state == STATE_FOCUSING || state == STATE_SUCCESS || state == STATE_FAIL)) {
            cancelAutoFocus();
        }
        int x = Math.round(e.getX());
        int y = Math.round(e.getY());
        int focusWidth = focusIndicatorRotateLayout.getWidth();
        int focusHeight = focusIndicatorRotateLayout.getHeight();
        int previewWidth = previewFrame.getWidth();
        int previewHeight = previewFrame.getHeight();
        if (focusArea == null) {
            focusArea = new ArrayList<Camera.Area>();
            focusArea.add(new Camera.Area(new Rect(), 1));
            meteringArea = new ArrayList<Camera.Area>();
            meteringArea.add(new Camera.Area(new Rect(), 1));
        }
        // Example: a 100x100 indicator tapped at (540,720) on a 1080x1440 preview gives the focus
        // rect (-69,-93,69,93); the 1.5 multiple gives the metering rect (-104,-139,104,139).
        calculateTapArea(focusWidth, focusHeight, 1f, x, y, previewWidth, previewHeight, focusArea.get(0).rect);
        calculateTapArea(focusWidth, focusHeight, 1.5f, x, y, previewWidth, previewHeight, meteringArea.get(0).rect);

        // Margins put the indicator's top-left corner so that it is centred on the tap, clamped
        // inside the preview. The centring rule is cleared so the margins take effect;
        // resetTouchFocus restores it.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) focusIndicatorRotateLayout.getLayoutParams();
        p.setMargins(CameraHelper.clamp(x - focusWidth / 2, previewWidth - focusWidth),
                CameraHelper.clamp(y - focusHeight / 2, previewHeight - focusHeight), 0, 0);
        p.getRules()[RelativeLayout.CENTER_IN_PARENT] = 0;
        focusIndicatorRotateLayout.requestLayout();

        // The new areas are pushed before autoFocus; with focusArea now set, getFocusMode reports
        // the auto mode.
        listener.setFocusParameters();
        if (focusAreaSupported) {
            autoFocus();
        } else {
            // Without focus areas only metering applies: the state is unchanged, the indicator
            // redraws, and a reset is scheduled anyway.
            updateFocusUI();
            handler.removeCallbacks(resetTask);
            handler.postDelayed(resetTask, RESET_TOUCH_FOCUS_DELAY);
        }
    }

    private void calculateTapArea(int focusWidth, int focusHeight, float areaMultiple, int x, int y,
                                  int previewWidth, int previewHeight, Rect rect) {
        int areaWidth = (int) (focusWidth * areaMultiple);
        int areaHeight = (int) (focusHeight * areaMultiple);
        // The rectangle is clamped into the preview in view pixels before it is mapped.
        int left = CameraHelper.clamp(x - areaWidth / 2, previewWidth - areaWidth);
        int top = CameraHelper.clamp(y - areaHeight / 2, previewHeight - areaHeight);
        RectF rectF = new RectF(left, top, left + areaWidth, top + areaHeight);
        Matrix toCamera = new Matrix();
        // prepareMatrix builds a camera-to-view matrix, so its inverse maps the view rectangle
        // into the -1000..1000 driver space.
        Matrix toView = new Matrix();
        CameraHelper.prepareMatrix(toView, mirror, DISPLAY_ORIENTATION, previewWidth, previewHeight);
        toView.invert(toCamera);
        toCamera.mapRect(rectF);
        CameraHelper.mapToFocusArea(rectF, rect);
    }

    public void onPreviewStarted() {
        state = STATE_IDLE;
    }

    public void onPreviewStopped() {
        state = STATE_IDLE;
        resetTouchFocus();
        updateFocusUI();
    }

    /**
     * Called at the shutter: the tap area is given up so the next picture starts afresh.
     */
    public void releaseFocus() {
        resetTouchFocus();
    }

    public void resetFocusState() {
        state = STATE_IDLE;
        updateFocusUI();
    }

    /**
     * Drops the tap area and any running or finished focus.
     */
    public void resetFocus() {
        handler.removeCallbacks(resetTask);
        // Counts finished results too, not just a running focus.
        boolean focusing = state != STATE_IDLE;
        resetTouchFocus();
        if (focusing) {
            listener.clearPrevPage();
        }
        state = STATE_IDLE;
        updateFocusUI();
    }

    public void removeMessages() {
        handler.removeCallbacks(resetTask);
    }

    public void overrideFocusMode(String focusMode) {
        overrideFocusMode = focusMode;
    }

    public String getFocusMode() {
        if (overrideFocusMode != null) {
            return overrideFocusMode;
        }
        // Fallback order: the preference (or auto for a tap), then auto if supported, then the
        // mode the parameters already hold.
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        String focusMode;
        if (focusAreaSupported && focusArea != null) {
            // A tap focus needs the auto mode.
            focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        } else {
            // CameraSettings checks the local preferences before the global ones.
            focusMode = settings.getString("pref_camera_focusmode_key", defaultFocusMode);
        }
        if (!isSupported(focusMode, supportedFocusModes)) {
            if (isSupported(Camera.Parameters.FOCUS_MODE_AUTO, supportedFocusModes)) {
                focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            } else {
                focusMode = parameters.getFocusMode();
            }
        }
        return focusMode;
    }

    public List<Camera.Area> getFocusAreas() {
        return focusArea;
    }

    public List<Camera.Area> getMeteringAreas() {
        return meteringArea;
    }

    public boolean getAeAwbLock() {
        return aeAwbLock;
    }

    public void unlockAeAwb() {
        aeAwbLock = false;
    }

    /**
     * Nothing here talks to the camera; the listener starts focus, and the outcome returns through
     * onFocusResult.
     */
    private void autoFocus() {
        listener.initPrevPage();
        state = STATE_FOCUSING;
        updateFocusUI();
        handler.removeCallbacks(resetTask);
    }

    private void cancelAutoFocus() {
        resetTouchFocus();
        listener.clearPrevPage();
        state = STATE_IDLE;
        updateFocusUI();
        handler.removeCallbacks(resetTask);
    }

    private void capture() {
        // When the listener reports false, the state and any pending reset are left as they were.
        if (listener.capture()) {
            state = STATE_IDLE;
            handler.removeCallbacks(resetTask);
        }
    }

    private void updateFocusUI() {
        if (!initialized) {
            return;
        }
        if (state == STATE_IDLE) {
            // While idle, an active tap area keeps the start ring shown at the tapped spot.
            if (focusArea == null) {
                focusIndicator.clearIndicator();
            } else {
                focusIndicator.showStart();
            }
        } else if (state == STATE_FOCUSING || state == STATE_FOCUSING_SNAP_ON_FINISH) {
            focusIndicator.showStart();
        } else if (state == STATE_SUCCESS) {
            focusIndicator.showSuccess();
        } else {
            focusIndicator.showFail();
        }
    }

    private void resetTouchFocus() {
        if (!initialized) {
            return;
        }
        focusArea = null;
        meteringArea = null;
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) focusIndicatorRotateLayout.getLayoutParams();
        p.setMargins(0, 0, 0, 0);
        p.getRules()[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE;
        focusIndicatorRotateLayout.requestLayout();
    }

    /**
     * Infinity, fixed and EDOF modes have no autofocus call, so the shutter locks exposure and
     * white balance instead.
     */
    private boolean needAutoFocusCall() {
        String focusMode = getFocusMode();
        return !(focusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
                || focusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                || focusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF));
    }

    private static boolean isSupported(String value, List<String> supported) {
        // A null list, which the camera parameters may return, counts as unsupported.
        return supported != null && supported.indexOf(value) >= 0;
    }
}
