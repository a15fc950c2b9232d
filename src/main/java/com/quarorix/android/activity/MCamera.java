/*
 * Runs a portrait camera screen: it opens a camera, shows its preview in a SurfaceView, applies
 * stored settings (picture and preview size, scene, flash, white balance, exposure, focus) and
 * takes pictures that a save thread records. onCreate builds the views and runs an open thread,
 * onResume opens the camera through CameraHelper, reads its capabilities and starts the preview,
 * and the surface callbacks restart the preview and trigger view setup. The shared cameraState
 * field gates focusing, capturing and the back key, while focusManager decides focus, areas and
 * AE/AWB locks that applyPreviewSettings writes into cameraParams. An aspect gallery switches
 * between a default and a square mode, with masks that frame a square region. onPause undoes the
 * resume work: it stops the preview, releases the camera, ends the save threads and unregisters
 * the media receiver.
 */
package com.quarorix.android.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.CameraProfile;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.quarorix.android.R;
import com.quarorix.android.camera.BucketIds;
import com.quarorix.android.camera.CachedPhoto;
import com.quarorix.android.camera.CameraActionListener;
import com.quarorix.android.camera.CameraController;
import com.quarorix.android.camera.CameraErrorCallback;
import com.quarorix.android.camera.CameraEventListener;
import com.quarorix.android.camera.CameraHelper;
import com.quarorix.android.camera.CameraHolder;
import com.quarorix.android.camera.CameraParamUtils;
import com.quarorix.android.camera.CameraSettings;
import com.quarorix.android.camera.PreviewFrameLayout;
import com.quarorix.android.camera.ShutterButton;
import com.quarorix.android.camera.ThumbnailLoader;
import com.quarorix.android.camera.ui.ActionBarCameraFlashButton;
import com.quarorix.android.camera.ui.FlashMode;
import com.quarorix.android.camera.ui.RotateImageView;
import com.quarorix.android.camera.ui.RotateLayout;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.dialog.ProgressDialog2;
import com.quarorix.android.widget.ui.ActionDialog;
import com.quarorix.android.widget.ui.ConfirmPopup;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the surface, touch, camera event and camera action callbacks itself, so the preview
 * surface, the shutter button and the focus controller all call back into this one instance.
 */
public class MCamera extends BaseActivity implements SurfaceHolder.Callback, View.OnTouchListener, CameraEventListener, CameraActionListener {
    /**
     * cameraState holds STATE_NONE, STATE_FOCUSING, STATE_CAPTURING or the literal 1, which equals
     * STATE_OPENING; startPreview, clearPrevPage and stopOpenThread write 1, and isPreviewActive
     * treats 1 as ready to focus or shoot.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_OPENING = 1;
    private static final int STATE_FOCUSING = 2;
    static final int STATE_CAPTURING = 3;
    /**
     * Bits for applyCameraParams and requestParamUpdate: FLAG_FRAME_RATE selects
     * applyFrameRateSettings and FLAG_SETTINGS selects applyPreviewSettings, while -1 sets every
     * bit and so runs both.
     */
    private static final int FLAG_FRAME_RATE = 1;
    private static final int FLAG_SETTINGS = 4;
    private static final int NO_VALUE = -1;
    private static final int IDLE_TIMEOUT_MS = 120000;
    private static final int MSG_DISABLE_RECORDING = 1;
    private static final int MSG_CHECK_PREVIEW_START = 2;
    private static final int MSG_KEEP_SCREEN = 3;
    private static final int MSG_START_PREVIEW = 4;
    private static final int MSG_LAYOUT = 5;
    private static final String TAG = "MCamera";
    View previewView;
    private ShutterButton shutterButton;
    int cameraId;
    int backCameraId;
    int frontCameraId;
    long previewStartTime;
    private int cameraCount;
    boolean autoFocusMode;
    private boolean autoWhiteBalanceLockSupported;
    private boolean autoExposureLockSupported;
    boolean meteringAreasSupported;
    boolean focusAreasSupported;
    int orientationCompensation;
    boolean cameraReady;
    OrientationTracker orientationListener;
    /**
     * Holds the byte count from BucketIds only briefly, because updateFreeSpace replaces it with a
     * picture estimate; the negative codes -1, -2 and -3 pass through unchanged and select the
     * storage messages.
     */
    private long freeSpace;
    int displayRotation;
    int lastOrientation;
    /**
     * pictureRotation is computed in capture from lastOrientation and is given both to the camera
     * parameters and to pictureSaver, so the saved record carries the same rotation as the JPEG.
     */
    int pictureRotation;
    boolean paused;
    boolean storagePermissionDenied;
    boolean cameraPermissionDenied;
    private String sceneMode;
    /**
     * Flags waiting for requestParamUpdate; they accumulate across calls until a ready preview
     * lets them be applied, and they are dropped at once when there is no camera.
     */
    private int pendingUpdateFlags;
    protected Camera camera;
    PhotoSaveThread sensorHelper;
    SaveImageThread pictureSaver;
    Intent cameraIntent;
    private ActionDialog backDialog;
    private ProgressDialog2 progressDialog;
    GestureDetector galleryGestureDetector;
    private GestureDetector focusGestureDetector;
    /**
     * Position 0 is the default aspect and position 1 is the square one; applyPreviewSettings and
     * capture treat a null gallery as position 0.
     */
    Gallery aspectGallery;
    float pendingCount;
    private RectF previewRect;
    public long captureTime;
    protected CachedPhoto latestPhoto;
    protected int thumbWidth;
    protected AsyncTask<Void, Void, CachedPhoto> loadLatestTask;
    protected RotateImageView galleryButton;
    CameraOpenThread openThread;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    ContentResolver contentResolver;
    private Camera.Parameters tempParams;
    Camera.Parameters cameraParams;
    CameraController focusManager;
    RotateLayout focusIndicatorLayout;
    CameraSettings settings;
    /**
     * mediaReceiverRegistered follows the register and unregister pairs across onPause, while
     * postReceiverRegistered stays true from the first registerReceivers call until onDestroy.
     */
    private boolean mediaReceiverRegistered = false;
    private boolean postReceiverRegistered = false;
    private final CameraErrorCallback errorCallback = new CameraErrorCallback();
    private final ShutterCallbackImpl shutterCallback = new ShutterCallbackImpl(this, (byte) 0);
    private AutoFocusListener autoFocusCallback = new AutoFocusListener(this, (byte) 0);
    final Handler handler = new MCameraHandler(this, (byte) 0);
    int orientation = -1;
    int cameraState = STATE_NONE;
    /**
     * onCreate opens this once, and from then on any thread calling block() on it returns at once.
     */
    ConditionVariable openCondition = new ConditionVariable();
    private final BroadcastReceiver mediaReceiver = new MediaMountReceiver(this);
    private BroadcastReceiver postReceiver = new PostResultReceiver(this);

    /**
     * Queues a CameraIdleHandler on this thread's message queue, so it runs when the queue next
     * goes idle; initCameraViews does the same inline.
     */
    private void scheduleIdleWork() {
        Looper.myQueue().addIdleHandler(new CameraIdleHandler(this));
    }

    /**
     * Example: 200,000,000 free bytes give (200,000,000 - 50,000,000) / 1,500,000 = 100 pictures,
     * while 30,000,000 bytes, or exactly 50,000,000, drop to 0 and show the not-enough-space
     * toast.
     */
    final void updateFreeSpace() {
        String message = null;
        this.freeSpace = BucketIds.getAvailableSpace();
        // Turn the free bytes into a rough number of pictures that still fit.
        if (this.freeSpace > 50000000) {
            this.freeSpace = (this.freeSpace - 50000000) / 1500000;
        } else if (this.freeSpace > 0) {
            this.freeSpace = 0;
        }
        // Only the negative codes reach these first three branches unchanged, since any positive
        // byte count has already become a count of 0 or more; a count of 0 lands on the last
        // branch.
        if (this.freeSpace == -1) {
            message = getString(R.string.no_storage);
        } else if (this.freeSpace == -2) {
            message = getString(R.string.preparing_sd);
        } else if (this.freeSpace == -3) {
            message = getString(R.string.access_sd_fail);
        } else if (this.freeSpace < 1) {
            message = getString(R.string.not_enough_space);
        }
        if (message != null) {
            ActivityUtils.showToast(this, message, false);
        }
    }

    /**
     * Picks a toast from freeSpace as updateFreeSpace last left it, without reading storage again.
     */
    private void showStorageError() {
        String message = null;
        if (this.freeSpace == -1) {
            message = getString(R.string.no_storage);
        }
        if (this.freeSpace == -2) {
            message = getString(R.string.preparing_sd);
        } else if (this.freeSpace == -3) {
            message = getString(R.string.access_sd_fail);
        } else if (this.freeSpace < 1) {
            message = getString(R.string.not_enough_space);
        }
        if (message != null) {
            ActivityUtils.showToast(this, message, false);
        }
    }

    /**
     * Picks the highest supported preview frame rate, e.g. [15, 24, 30] gives 30, and leaves the
     * rate unchanged when the list is null. It also turns off the recording hint (API 14 and up)
     * and video stabilisation, which gives still-picture preview settings.
     */
    private void applyFrameRateSettings() {
        List supportedPreviewFrameRates = this.cameraParams.getSupportedPreviewFrameRates();
        if (supportedPreviewFrameRates != null) {
            Integer maxRate = (Integer) Collections.max(supportedPreviewFrameRates);
            this.cameraParams.setPreviewFrameRate(maxRate.intValue());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.cameraParams.setRecordingHint(false);
        }
        if ("true".equals(this.cameraParams.get("video-stabilization-supported"))) {
            this.cameraParams.set("video-stabilization", "false");
        }
    }

    /**
     * Writes the user-facing settings into cameraParams from the stored preferences and the aspect
     * selection. A changed preview size or scene mode is pushed to the camera at once and
     * cameraParams is read back, so later reads reflect what the camera accepted;
     * applyCameraParams pushes the rest afterwards.
     */
    private void applyPreviewSettings() {
        int selectedItemPosition;
        double previewRatio;
        List supportedFlashModes;
        String flashMode;
        ActionBarCameraFlashButton actionBarCameraFlashButton;
        String whiteBalance;
        if (this.aspectGallery == null) {
            selectedItemPosition = 0;
        } else {
            selectedItemPosition = this.aspectGallery.getSelectedItemPosition();
        }
        if (this.autoExposureLockSupported) {
            this.cameraParams.setAutoExposureLock(this.focusManager.getAeAwbLock());
        }
        if (this.autoWhiteBalanceLockSupported) {
            this.cameraParams.setAutoWhiteBalanceLock(this.focusManager.getAeAwbLock());
        }
        // Focus and metering areas are written only in the default aspect (position 0); in square
        // mode cameraParams keeps whatever areas it already had.
        if (this.focusAreasSupported && selectedItemPosition == 0) {
            this.cameraParams.setFocusAreas(this.focusManager.getFocusAreas());
        }
        if (this.meteringAreasSupported && selectedItemPosition == 0) {
            this.cameraParams.setMeteringAreas(this.focusManager.getMeteringAreas());
        }
        String storedSize = this.settings.getString("pref_camera_picturesize_key_V4", null);
        // Holds the screen's height-to-width ratio, e.g. 1920 / 1080 = 1.78, not a height; it
        // picks the picture size and serves as the preview target ratio.
        double screenHeight = ((double) DensityUtils.getScreenHeight()) / ((double) DensityUtils.getScreenWidth());
        if (storedSize == null) {
            if (selectedItemPosition == 1) {
                // Square mode still takes a 4:3 picture. previewRatio is then taken from the size actually
                // chosen (e.g. 4000 / 3000 = 1.33), so the preview matches the picture rather than
                // the screen.
                CameraParamUtils.setPictureSizeForRatio(this.cameraParams, 1.3333333333333333d);
                Camera.Size pictureSize = this.cameraParams.getPictureSize();
                previewRatio = ((double) pictureSize.width) / ((double) pictureSize.height);
            } else {
                CameraParamUtils.setPictureSizeForRatio(this.cameraParams, screenHeight);
                previewRatio = screenHeight;
            }
        } else {
            // A stored size is used only when it exactly matches a supported size. Otherwise the
            // picture size stays as it was. previewRatio keeps the screen ratio in this branch.
            previewRatio = screenHeight;
            List<Camera.Size> supportedPictureSizes = this.cameraParams.getSupportedPictureSizes();
            Camera.Parameters parameters = this.cameraParams;
            // The stored size has the form "<width>x<height>".
            int separator = storedSize.indexOf(120);
            if (separator != -1) {
                // If either part is not a number, Integer.parseInt throws NumberFormatException
                // out of this method; a stored string with no separator skips the lookup entirely.
                int width = Integer.parseInt(storedSize.substring(0, separator));
                int height = Integer.parseInt(storedSize.substring(separator + 1));
                Iterator<Camera.Size> it = supportedPictureSizes.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Camera.Size size = it.next();
                    if (size.width == width && size.height == height) {
                        parameters.setPictureSize(width, height);
                        break;
                    }
                }
            }
        }
        // The preview size is chosen from the supported list against previewRatio. The frame
        // layout then takes that size's own ratio, e.g. 1920x1080 gives 1.78, so the on-screen
        // frame matches the preview and not just the screen.
        Camera.Size optimalSize = CameraHelper.getOptimalPreviewSize(this, this.cameraParams.getSupportedPreviewSizes(), previewRatio);
        Camera.Size previewSize = this.cameraParams.getPreviewSize();
        Log.v(TAG, "original size is " + previewSize.width + "x" + previewSize.height);
        // Camera.Size.equals compares width and height, so the camera is updated only when the
        // preview size really changes.
        if (!previewSize.equals(optimalSize)) {
            this.cameraParams.setPreviewSize(optimalSize.width, optimalSize.height);
            this.camera.setParameters(this.cameraParams);
            this.cameraParams = this.camera.getParameters();
        }
        Log.v(TAG, "Preview size is " + optimalSize.width + "x" + optimalSize.height);
        PreviewFrameLayout previewFrameLayout = (PreviewFrameLayout) findViewById(R.id.frame);
        View frameLayout = findViewById(R.id.frame_layout);
        frameLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, frameLayout));
        previewFrameLayout.setAspectRatio(((double) optimalSize.width) / ((double) optimalSize.height));
        this.sceneMode = this.settings.getString("pref_camera_scenemode_key", getString(R.string.pref_camera_scenemode_default));
        // If the camera does not support the stored scene mode, the camera's current mode is used
        // instead, or "auto" when it reports none; the stored preference itself is not rewritten.
        if (isSupported(this.sceneMode, this.cameraParams.getSupportedSceneModes())) {
            if (!this.cameraParams.getSceneMode().equals(this.sceneMode)) {
                this.cameraParams.setSceneMode(this.sceneMode);
                this.camera.setParameters(this.cameraParams);
                this.cameraParams = this.camera.getParameters();
            }
        } else {
            this.sceneMode = this.cameraParams.getSceneMode();
            if (this.sceneMode == null) {
                this.sceneMode = "auto";
            }
        }
        // The high quality level for this camera.
        int jpegEncodingQualityParameter = CameraProfile.getJpegEncodingQualityParameter(this.cameraId, CameraProfile.QUALITY_HIGH);
        this.cameraParams.setJpegQuality(jpegEncodingQualityParameter);
        int exposure = CameraParamUtils.readExposure(this.settings);
        int maxExposureCompensation = this.cameraParams.getMaxExposureCompensation();
        // An out-of-range stored value, e.g. 5 when the camera allows -3 to 3, is only logged, and
        // the compensation already in cameraParams stays.
        if (exposure < this.cameraParams.getMinExposureCompensation() || exposure > maxExposureCompensation) {
            Log.w(TAG, "invalid exposure range: " + exposure);
        } else {
            this.cameraParams.setExposureCompensation(exposure);
        }
        // Flash, white balance and focus come from the preferences only in the "auto" scene. Any
        // other scene hands the camera's own focus mode to focusManager as an override and leaves
        // flash and white balance as the scene set them.
        if ("auto".equals(this.sceneMode)) {
            String savedFlashMode = this.settings.getString("pref_camera_flashmode_key", getString(R.string.pref_camera_flash_mode_off));
            List<String> cameraFlashModes = this.cameraParams.getSupportedFlashModes();
            if (isSupported(savedFlashMode, cameraFlashModes)) {
                this.cameraParams.setFlashMode(savedFlashMode);
                supportedFlashModes = cameraFlashModes;
                flashMode = savedFlashMode;
            } else {
                // A stored flash mode the camera does not support is never written; the button
                // then shows the camera's current mode, or off when the camera reports none.
                String cameraFlashMode = this.cameraParams.getFlashMode();
                if (cameraFlashMode == null) {
                    cameraFlashMode = getString(R.string.pref_camera_flash_mode_off);
                }
                supportedFlashModes = cameraFlashModes;
                flashMode = cameraFlashMode;
            }
            ActionBarCameraFlashButton flashButton = (ActionBarCameraFlashButton) findViewById(R.id.flash_camera_button);
            flashButton.setOnFlashModeChangedListener(new FlashModeListener(this));
            // The flash button is hidden when there are no flash modes, or when the only mode is
            // "off". A single other mode leaves the button's state untouched.
            if (supportedFlashModes == null || supportedFlashModes.size() == 0) {
                actionBarCameraFlashButton = flashButton;
                actionBarCameraFlashButton.setVisibility(View.GONE);
            } else if (supportedFlashModes.size() != 1) {
                if (flashMode.equals("on")) {
                    flashButton.setFlashMode(FlashMode.ON);
                } else if (flashMode.equals("auto")) {
                    flashButton.setFlashMode(FlashMode.AUTO);
                } else {
                    flashButton.setFlashMode(FlashMode.OFF);
                }
            } else if (supportedFlashModes.get(0).equals("off")) {
                flashButton.setVisibility(View.GONE);
            }
            // The aspect gallery and its tip appear only for camera id 0, the same id that
            // onCreate gives the masks and the square default.
            if (this.cameraId != 0) {
                findViewById(R.id.gallery_tip).setVisibility(View.GONE);
                findViewById(R.id.gallery).setVisibility(View.GONE);
            } else {
                findViewById(R.id.gallery_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.gallery).setVisibility(View.VISIBLE);
            }
            String savedWhiteBalance = this.settings.getString("pref_camera_whitebalance_key", getString(R.string.pref_camera_whitebalance_default));
            List<String> supportedWhiteBalance = this.cameraParams.getSupportedWhiteBalance();
            // An unsupported stored white balance falls back to the camera's current value, or
            // "auto" if it reports none, and that value is written back in the next step.
            if (isSupported(savedWhiteBalance, supportedWhiteBalance)) {
                whiteBalance = savedWhiteBalance;
            } else {
                String cameraWhiteBalance = this.cameraParams.getWhiteBalance();
                if (cameraWhiteBalance == null) {
                    cameraWhiteBalance = "auto";
                }
                whiteBalance = cameraWhiteBalance;
            }
            this.cameraParams.setWhiteBalance(whiteBalance);
            // Clearing the override lets focusManager return the focus mode it derives from the
            // settings and default focus string it was built with, and that mode goes into
            // cameraParams.
            this.focusManager.overrideFocusMode((String) null);
            this.cameraParams.setFocusMode(this.focusManager.getFocusMode());
            return;
        }
        this.focusManager.overrideFocusMode(this.cameraParams.getFocusMode());
    }

    /**
     * Cancels the open thread and waits for it to end, then sets cameraState to 1, the value
     * isPreviewActive accepts. An interrupted join keeps the thread field and leaves the state
     * unchanged; onPause runs the same steps inline.
     */
    final void stopOpenThread() {
        try {
            if (this.openThread != null) {
                this.openThread.cancel();
                this.openThread.join();
                this.openThread = null;
                this.cameraState = 1;
            }
        } catch (InterruptedException e) {
        }
    }

    // Reopens the activity when the preferred camera differs from the open one.
    final void switchCameraIfChanged() {
        // The "inSwitch" extra makes onCreate and finish skip their slide animations, so the swap
        // looks instant.
        if (!this.paused) {
            int preferredCameraId = CameraParamUtils.readPreferredCameraId(this.settings);
            if (this.cameraId != preferredCameraId) {
                Intent intent = getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.setClassName(getPackageName(), getClass().getName());
                // CameraHolder.keep() is called before the relaunch, and the new instance reads
                // the same preferred id from settings in onCreate.
                CameraHolder.instance().keep();
                try {
                    intent.putExtra("inSwitch", true);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                } catch (ActivityNotFoundException e) {
                    // If the explicit class cannot be resolved, the intent is sent again with its
                    // component cleared, so it resolves by its remaining fields; this instance is
                    // not finished on that path.
                    intent.setComponent(null);
                    startActivity(intent);
                }
            } else {
                // With the same camera, the changed settings go through requestParamUpdate instead
                // of a restart.
                requestParamUpdate(FLAG_SETTINGS);
            }
        }
    }

    /**
     * Frames a square preview between two masks. Example: on a 1080x1920 screen where dpToPx(138)
     * is 414, bottomMaskHeight = 1920 - 1080 - 414 = 426, so the bottom mask is 414 + 213 = 627
     * tall, the top mask 213, and previewRect runs from 213 to 1920 - 213 - 414 = 1293, a height
     * of 1080 that equals the width.
     */
    private void layoutMasks() {
        int screenWidth = DensityUtils.getScreenWidth();
        int screenHeight = DensityUtils.getScreenHeight();
        int bottomMaskHeight = screenHeight - (screenWidth) - DensityUtils.dpToPx(138.0f);
        if (bottomMaskHeight > 0) {
            RelativeLayout.LayoutParams bottomMaskParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(138.0f) + (bottomMaskHeight / 2));
            bottomMaskParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.bottom_mask).setLayoutParams(bottomMaskParams);
            RelativeLayout.LayoutParams topMaskParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomMaskHeight / 2);
            topMaskParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            findViewById(R.id.top_mask).setLayoutParams(topMaskParams);
            previewRect = new RectF(0.0f, (float) (bottomMaskHeight / 2), (float) screenWidth, (float) ((screenHeight - (bottomMaskHeight / 2)) - DensityUtils.dpToPx(138.0f)));
            return;
        }
        // With no spare height, the top mask turns transparent and the bottom mask covers
        // everything below the width. previewRect's bottom, screenHeight - (screenHeight -
        // screenWidth - 138dp) - 138dp, works out to screenWidth, so the square sits at the top.
        RelativeLayout.LayoutParams bottomMaskParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight - screenWidth);
        bottomMaskParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        findViewById(R.id.bottom_mask).setLayoutParams(bottomMaskParams);
        findViewById(R.id.top_mask).setBackgroundColor(0);
        previewRect = new RectF(0.0f, 0.0f, (float) screenWidth, (float) (screenHeight - bottomMaskHeight - DensityUtils.dpToPx(138.0f)));
    }

    /**
     * Applies the flags at once when the preview is ready. Otherwise it keeps them and posts
     * message 4 after 1000 ms, unless one is already waiting, so repeated requests while focusing
     * or capturing share one retry.
     */
    private void requestParamUpdate(int flags) {
        this.pendingUpdateFlags |= flags;
        if (this.camera == null) {
            this.pendingUpdateFlags = 0;
        } else if (isPreviewActive()) {
            applyCameraParams(this.pendingUpdateFlags);
            if (!"auto".equals(this.sceneMode)) {
                this.cameraParams.getFlashMode();
                this.cameraParams.getWhiteBalance();
                this.cameraParams.getFocusMode();
            }
            this.pendingUpdateFlags = 0;
        } else if (!this.handler.hasMessages(4)) {
            this.handler.sendEmptyMessageDelayed(4, (long) 1000);
        }
    }

    /**
     * durationMs is the fade duration in ms. 0 just makes the view visible with no animation.
     */
    private static void fadeInView(Context context, View view, int durationMs) {
        if (durationMs != 0) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            animation.setDuration((long) durationMs);
            view.startAnimation(animation);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Any Throwable, including a runtime error from the camera, releases the camera and sets
     * this.camera to null; the error is logged and not rethrown.
     */
    private void setPreviewDisplay(SurfaceHolder surfaceHolder) {
        try {
            this.camera.setPreviewDisplay(surfaceHolder);
        } catch (Throwable t) {
            releaseCamera();
            Log.e(TAG, "setPreviewDisplay failed", t);
        }
    }

    /**
     * A null list counts as unsupported.
     */
    private static boolean isSupported(String value, List<String> list) {
        return list != null && list.indexOf(value) >= 0;
    }

    /**
     * Closes the back dialog when it is showing.
     */
    final void dismissBackDialog() {
        if (this.backDialog != null && this.backDialog.isShowing()) {
            this.backDialog.dismiss();
        }
    }

    /**
     * Does nothing until initCameraViews has found the indicator layout.
     */
    final void rotateFocusIndicator(int degrees) {
        if (this.focusIndicatorLayout != null) {
            this.focusIndicatorLayout.setOrientation(degrees);
        }
    }

    /**
     * Reads the camera's current parameters again first, so the edits build on what the device
     * holds now and not on a stale copy. A RuntimeException from setParameters is logged, and a
     * FinishRunnable2 is posted to the handler instead of being thrown.
     */
    final void applyCameraParams(int flags) {
        this.cameraParams = this.camera.getParameters();
        if ((flags & FLAG_FRAME_RATE) != 0) {
            applyFrameRateSettings();
        }
        if ((flags & FLAG_SETTINGS) != 0) {
            applyPreviewSettings();
        }
        try {
            this.camera.setParameters(this.cameraParams);
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to set parameters", e);
            this.handler.post(new FinishRunnable2(this));
        }
    }

    /**
     * Unless keep is true, it deletes the saved draft whose id arrives in the "queueId" extra. The
     * broadcast uses the same action that registerReceivers listens on, so this activity's own
     * postReceiver also receives it. The back step runs only when the preview is ready.
     */
    final void notifyPostActivity(boolean keep) {
        if (!keep) {
            String queueId = getIntent().getStringExtra("queueId");
            if (queueId != null) {
                AccountDb.deleteUserSaveById(this, queueId);
            }
        }
        Intent intent = new Intent("com.quarorix.android.activity.PostActivity");
        intent.putExtra("new", true);
        if (getIntent().hasExtra("fromExplore")) {
            intent.putExtra("fromExplore", true);
        }
        sendBroadcast(intent);
        if (isPreviewActive()) {
            super.onBackPressed();
        }
    }

    /**
     * Shows the cached latest thumbnail at once, and only when none is cached starts
     * CameraInitTask to load it; onResume repeats the same steps.
     */
    private void initPrevPageLoader() {
        this.latestPhoto = ThumbnailLoader.getLastThumbnail(getContentResolver());
        updateThumbnail(false);
        if (this.latestPhoto == null) {
            this.loadLatestTask = new CameraInitTask(this).execute(new Void[0]);
        }
    }

    /**
     * Writes "0" only when the stored exposure differs, so an unchanged preference causes no
     * write; apply() saves in the background.
     */
    private void resetExposurePref() {
        if (!"0".equals(this.settings.getString("pref_camera_exposure_key", "0"))) {
            SharedPreferences.Editor edit = this.settings.edit();
            edit.putString("pref_camera_exposure_key", "0");
            edit.apply();
        }
    }

    /**
     * Undoes keepScreenOn: it removes the pending message 3 and clears the keep-screen-on window
     * flag.
     */
    private void clearKeepScreen() {
        this.handler.removeMessages(3);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Removing message 3 first keeps a single 120000 ms timer, which
     * is IDLE_TIMEOUT_MS.
     */
    private void keepScreenOn() {
        this.handler.removeMessages(3);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.handler.sendEmptyMessageDelayed(3, 120000);
    }

    /**
     * SharedPreferences.getInt throws ClassCastException when the key holds another type, so the
     * catch rewrites the version as the int 0; onCreate repeats these steps inline.
     */
    private void initSettings() {
        this.settings = new CameraSettings(this);
        SharedPreferences globalPrefs = this.settings.getGlobalPreferences();
        try {
            globalPrefs.getInt("pref_version_key", 0);
        } catch (Exception e) {
            SharedPreferences.Editor edit = globalPrefs.edit();
            edit.putInt("pref_version_key", 0);
            edit.apply();
        }
        this.cameraId = CameraParamUtils.readPreferredCameraId(this.settings);
    }

    private boolean canCapture() {
        return isPreviewActive();
    }

    /**
     * True while the preview runs idle (state 1), or once the focus controller reports that focus
     * has completed; focusing and capturing block it unless focus has completed.
     */
    final boolean isPreviewActive() {
        return this.cameraState == 1 || this.focusManager.isFocusCompleted();
    }

    /**
     * The area and lock flags are set only on API 14 and up; below that they keep their earlier
     * values, which start out false. autoFocusMode is only ever set to true here, never cleared.
     */
    final void readCameraCapabilities() {
        this.tempParams = this.camera.getParameters();
        this.focusManager.initializeParameters(this.tempParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.focusAreasSupported = this.tempParams.getMaxNumFocusAreas() > 0 && isSupported("auto", this.cameraParams.getSupportedFocusModes());
            this.meteringAreasSupported = this.tempParams.getMaxNumMeteringAreas() > 0;
            this.autoExposureLockSupported = this.tempParams.isAutoExposureLockSupported();
            this.autoWhiteBalanceLockSupported = this.tempParams.isAutoWhiteBalanceLockSupported();
        }
        if (this.focusManager.getFocusMode().equals("auto")) {
            this.autoFocusMode = true;
        }
    }

    /**
     * The orientation is always 90 degrees, for portrait. Before API 14 the display orientation
     * cannot change while a preview is running, so a running preview is stopped and restarted
     * around the call; a RuntimeException is only logged.
     */
    final void setDisplayOrientation() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH || this.cameraState == STATE_NONE) {
                this.camera.setDisplayOrientation(90);
            } else {
                this.camera.stopPreview();
                this.camera.setDisplayOrientation(90);
                this.camera.startPreview();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Error setting display orientation");
        }
    }

    private void logCurrentParams() {
        if (!"auto".equals(this.sceneMode)) {
            this.cameraParams.getFlashMode();
            this.cameraParams.getWhiteBalance();
            this.cameraParams.getFocusMode();
        }
    }

    private static void emptyHook() {
    }

    /**
     * Does nothing when paused or finishing, and shows a ConfirmPopup instead when a permission is
     * denied. The order matters: a running preview is stopped first, the surface and orientation
     * are set, and AE/AWB are unlocked before applyCameraParams(-1), so the parameters carry the
     * unlocked state. After that the preview starts and cameraState becomes 1.
     */
    final void startPreview() {
        if (!this.paused && !isFinishing()) {
            if (this.cameraPermissionDenied || this.storagePermissionDenied) {
                ConfirmPopup confirmPopup = new ConfirmPopup(this, "未开启摄像权限", "无法获取摄像头使用权限，请在手机系统设置中开启", "我知道了", null);
                confirmPopup.setOnConfirmListener(new DismissClickListener(this, confirmPopup));
                return;
            }
            this.camera.setErrorCallback(this.errorCallback);
            if (this.cameraState != STATE_NONE) {
                stopPreview();
            }
            setPreviewDisplay(this.surfaceHolder);
            setDisplayOrientation();
            this.focusManager.unlockAeAwb();
            applyCameraParams(-1);
            try {
                Log.v(TAG, "startPreview");
                this.camera.startPreview();
                this.cameraState = 1;
                this.focusManager.onPreviewStarted();
            } catch (Throwable t) {
                releaseCamera();
                Log.e(TAG, "startPreview failed", t);
            }
        }
    }

    /**
     * The camera is told to stop only when it exists and the state is not STATE_NONE, but the
     * state reset and the focus manager notice happen on every call.
     */
    final void stopPreview() {
        if (!(this.camera == null || this.cameraState == STATE_NONE)) {
            Log.v(TAG, "stopPreview");
            this.camera.stopPreview();
        }
        this.cameraState = STATE_NONE;
        this.focusManager.onPreviewStopped();
    }

    /**
     * The camera is released through CameraHolder and its error callback cleared; a second call
     * finds camera null and does nothing.
     */
    private void releaseCamera() {
        if (this.camera != null) {
            CameraHolder.instance().release();
            this.camera.setErrorCallback(null);
            this.camera = null;
            this.cameraState = STATE_NONE;
            this.focusManager.onPreviewStopped();
        }
    }

    /**
     * Runs once until onStop clears cameraReady. Message 6 is
     * sent after a second only when tap-to-focus is supported and the prompt flag is true.
     */
    final void initCameraViews() {
        if (!this.cameraReady) {
            this.orientationListener = new OrientationTracker(this, this);
            this.orientationListener.enable();
            updateFreeSpace();
            this.previewView = findViewById(R.id.camera_preview);
            this.previewView.setOnTouchListener(this);
            this.focusIndicatorLayout = (RotateLayout) findViewById(R.id.focus_indicator_rotate_layout);
            Camera.CameraInfo[] cameraInfos = CameraHolder.instance().getCameraInfo();
            // cameraInfos is indexed by cameraId, so the id must be a valid camera index; whether
            // that camera faces front, and the last orientation, seed the focus manager.
            this.focusManager.initialize(this.focusIndicatorLayout, this.previewView, this, cameraInfos[this.cameraId].facing == Camera.CameraInfo.CAMERA_FACING_FRONT, this.lastOrientation);
            this.sensorHelper = new PhotoSaveThread(this);
            this.pictureSaver = new SaveImageThread();
            registerReceivers();
            if (this.focusAreasSupported && this.settings.getBoolean("pref_tap_to_focus_prompt_shown_key", true)) {
                this.handler.sendEmptyMessageDelayed(6, 1000);
            }
            this.cameraReady = true;
            Looper.myQueue().addIdleHandler(new CameraIdleHandler(this));
        }
    }

    /**
     * Replaces the save threads that onPause finished, and re-enables the orientation listener and
     * receivers, for a resume where initCameraViews has already run.
     */
    private void reattachSensors() {
        this.orientationListener.enable();
        registerReceivers();
        this.sensorHelper = new PhotoSaveThread(this);
        this.pictureSaver = new SaveImageThread();
    }

    /**
     * The media receiver is registered on every call, and onPause unregisters it. The "file"
     * scheme is needed because the media mount broadcasts carry file URIs. The post receiver is
     * registered only once per instance.
     */
    final void registerReceivers() {
        IntentFilter filter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        filter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
        filter.addAction("android.intent.action.MEDIA_CHECKING");
        filter.addDataScheme("file");
        registerReceiver(this.mediaReceiver, filter);
        if (!this.postReceiverRegistered) {
            IntentFilter postFilter = new IntentFilter("com.quarorix.android.activity.PostActivity");
            registerReceiver(this.postReceiver, postFilter);
        }
        this.mediaReceiverRegistered = true;
        this.postReceiverRegistered = true;
    }

    /**
     * When there is no photo, the placeholder image is set only if showPlaceholder is true.
     */
    protected final void updateThumbnail(boolean showPlaceholder) {
        if (this.latestPhoto != null) {
            this.galleryButton.setThumbnail(this.latestPhoto.getThumbnail());
            this.galleryButton.setVisibility(View.VISIBLE);
        } else if (showPlaceholder) {
            this.galleryButton.setImageResource(R.drawable.camera_gallery_selector);
            this.galleryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setFocusLocked(boolean locked) {
        // Does nothing while paused, capturing or without a preview. Locking also needs
        // isPreviewActive, but unlocking does not, so a release always reaches onShutterUp.
        if (!this.paused && this.cameraState != STATE_CAPTURING && this.cameraState != STATE_NONE && (!locked || isPreviewActive())) {
            if (locked) {
                this.focusManager.onShutterDown();
            } else {
                this.focusManager.onShutterUp();
            }
        }
    }

    @Override
    protected final boolean isSnapshotSupported() {
        return false;
    }

    @Override
    public final void initPrevPage() {
        // Starts autofocus with autoFocusCallback and marks the state as focusing, which blocks
        // isPreviewActive until focus completes.
        this.camera.autoFocus(this.autoFocusCallback);
        this.cameraState = STATE_FOCUSING;
    }

    @Override
    public final void clearPrevPage() {
        // Cancels autofocus, returns to state 1 and re-applies the settings group, so focus areas
        // and locks drop back to focusManager's current values.
        this.camera.cancelAutoFocus();
        this.cameraState = 1;
        applyCameraParams(FLAG_SETTINGS);
    }

    @Override
    public void finish() {
        super.finish();
        // A relaunch marked "inSwitch" skips the slide-down animation, matching onCreate.
        if (!getIntent().getBooleanExtra("inSwitch", false)) {
            overridePendingTransition(R.anim.hold, R.anim.slide_to_bottom);
        }
    }

    @Override
    public final boolean capture() {
        // Returns false when there is no camera or a capture is already running. The rotation is
        // set and pushed before takePicture so the JPEG carries it, and pictureSaver gets the same
        // capture time, picture size and rotation. The event label depends on the aspect position
        // and is tracked only for camera id 0.
        boolean started = false;
        if (this.camera != null && this.cameraState != STATE_CAPTURING) {
            if (this.cameraId == 0) {
                if ((this.aspectGallery == null ? 0 : this.aspectGallery.getSelectedItemPosition()) == 1) {
                    ActivityUtils.trackEvent("1：1拍照");
                } else {
                    ActivityUtils.trackEvent("默认拍照");
                }
            }
            this.captureTime = System.currentTimeMillis();
            this.pictureRotation = CameraHelper.getJpegRotation(this.cameraId, this.lastOrientation);
            this.cameraParams.setRotation(this.pictureRotation);
            this.camera.setParameters(this.cameraParams);
            this.camera.takePicture(this.shutterCallback, null, null, new PhotoTakenCallback(this, (byte) 0));
            Camera.Size pictureSize = this.cameraParams.getPictureSize();
            this.pictureSaver.submit(this.contentResolver, this.captureTime, pictureSize.width, pictureSize.height, this.pictureRotation);
            this.cameraState = STATE_CAPTURING;
            started = true;
        }
        return started;
    }

    @Override
    protected final boolean isSnapshotEnabled() {
        return false;
    }

    @Override
    public final void setFocusParameters() {
        // Re-applies only the settings group, which holds focus areas, metering areas and locks,
        // not the frame-rate group.
        applyCameraParams(FLAG_SETTINGS);
    }

    @Override
    public final void clearResumePending() {
        // Snaps only when not paused and the preview exists and is not already capturing, and
        // shows the progress dialog if it is not already showing; onActivityResult cancels it.
        if (!this.paused && this.cameraState != STATE_CAPTURING && this.cameraState != STATE_NONE) {
            this.focusManager.doSnap();
            if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Without the "fromPhotoPost" extra, back works only when the preview is ready, so it is
        // ignored mid-focus or mid-capture; with the extra, a two-choice dialog asks what to do
        // instead.
        if (!getIntent().getBooleanExtra("fromPhotoPost", false)) {
            if (isPreviewActive()) {
                super.onBackPressed();
            }
        } else {
            this.backDialog = new ActionDialog(this);
            this.backDialog.setNegativeButton("放弃", new FlashOffClickListener(this));
            this.backDialog.setPositiveButton("临时保存", new FlashOnClickListener(this));
            this.backDialog.showDialog();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // An "inSwitch" relaunch skips the enter animation; otherwise the "fromPhotoPost" extra
        // picks which slide plays.
        if (!getIntent().getBooleanExtra("inSwitch", false)) {
            if (getIntent().getBooleanExtra("fromPhotoPost", false)) {
                overridePendingTransition(R.anim.fade_0, R.anim.slide_from_left);
            } else {
                overridePendingTransition(R.anim.slide_from_bottom, R.anim.fade_0);
            }
        }
        // cameraIntent is the same object as getIntent(), so the "fromCamera" extra is added to
        // the intent later code reads.
        this.cameraIntent = getIntent();
        this.cameraIntent.putExtra("fromCamera", true);
        this.settings = new CameraSettings(this);
        SharedPreferences globalPrefs = this.settings.getGlobalPreferences();
        try {
            globalPrefs.getInt("pref_version_key", 0);
        } catch (Exception e) {
            SharedPreferences.Editor edit = globalPrefs.edit();
            edit.putInt("pref_version_key", 0);
            edit.apply();
        }
        this.cameraId = CameraParamUtils.readPreferredCameraId(this.settings);
        this.contentResolver = getContentResolver();
        // The open thread runs while the layout is inflated and the views are wired, and it is
        // joined at the end, so onCreate returns only after it ends or the join is interrupted.
        this.openThread = new CameraOpenThread(this, (byte) 0);
        this.openThread.start();
        setContentView(R.layout.fragment_camera);
        this.focusManager = new CameraController(this.settings, getString(R.string.pref_camera_focusmode_default));
        this.paused = false;
        this.settings.setLocalId(this, this.cameraId);
        SharedPreferences localPrefs = this.settings.getLocalPreferences();
        try {
            localPrefs.getInt("pref_local_version_key", 0);
        } catch (Exception e) {
            SharedPreferences.Editor localEditor = localPrefs.edit();
            localEditor.putInt("pref_local_version_key", 0);
            localEditor.apply();
        }
        this.cameraCount = CameraHolder.instance().getNumberOfCameras();
        this.backCameraId = CameraHolder.instance().getBackCameraId();
        this.frontCameraId = CameraHolder.instance().getFrontCameraId();
        resetExposurePref();
        this.openCondition.open();
        findViewById(R.id.camera_cancel_btn).setOnClickListener(new BackClickListener2(this));
        View switchButton = findViewById(R.id.switch_camera_button);
        // With one camera or none, the switch button is hidden.
        if (this.cameraCount <= 1) {
            switchButton.setVisibility(View.GONE);
        }
        this.surfaceView = (SurfaceView) findViewById(R.id.camera_preview);
        this.surfaceView.setZOrderOnTop(false);
        this.surfaceHolder = this.surfaceView.getHolder();
        // Camera previews need SURFACE_TYPE_PUSH_BUFFERS on API levels before 11.
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.surfaceHolder.addCallback(this);
        switchButton.setOnClickListener(new SwitchCameraClickListener(this));
        this.progressDialog = new ProgressDialog2(this, (byte) 0);
        this.shutterButton = (ShutterButton) findViewById(R.id.camera_shutter_button);
        this.shutterButton.setOnShutterButtonListener(this);
        this.galleryButton = (RotateImageView) findViewById(R.id.camera_gallery_button);
        this.galleryButton.reset();
        this.galleryButton.setVisibility(View.VISIBLE);
        this.thumbWidth = this.galleryButton.getLayoutParams().width;
        this.galleryButton.setOnClickListener(new OpenGalleryClickListener(this));
        View topMask = findViewById(R.id.top_mask);
        View bottomMask = findViewById(R.id.bottom_mask);
        this.aspectGallery = (Gallery) findViewById(R.id.gallery);
        String[] aspectLabels = {"默 认", "1 : 1"};
        this.aspectGallery.setAdapter(new StringArrayAdapter(this, aspectLabels));
        topMask.setVisibility(View.VISIBLE);
        bottomMask.setVisibility(View.VISIBLE);
        bottomMask.setOnTouchListener(new PreviewTouchListener(this));
        this.aspectGallery.setOnItemSelectedListener(new TabSelectedListener(this, topMask, bottomMask));
        // Only camera id 0 gets the masks, and it starts in square mode (position 1); camera id 1
        // starts in the default aspect.
        if (this.cameraId == 0) {
            layoutMasks();
        }
        if (this.cameraId == 1) {
            this.aspectGallery.setSelection(0);
        } else {
            this.aspectGallery.setSelection(1);
        }
        this.galleryGestureDetector = new GestureDetector(this, new SwipeGestureListener(this, aspectLabels));
        this.focusGestureDetector = new GestureDetector(this, new CameraGestureListener(this));
        try {
            this.openThread.join();
        } catch (InterruptedException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The post receiver lives until onDestroy, unlike the media receiver, which onPause
        // unregisters.
        if (this.postReceiver != null && this.postReceiverRegistered) {
            unregisterReceiver(this.postReceiver);
        }
        if (this.backDialog != null && this.backDialog.isShowing()) {
            this.backDialog.dismiss();
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Auto-repeated presses (repeat count above 0) are ignored, but the key is still
            // consumed.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (this.cameraReady && event.getRepeatCount() == 0) {
                    setFocusLocked(true);
                    if (this.shutterButton.isInTouchMode()) {
                        this.shutterButton.requestFocusFromTouch();
                    } else {
                        this.shutterButton.requestFocus();
                    }
                    this.shutterButton.setPressed(true);
                }
                return true;
            // The camera key snaps through clearResumePending, which also shows the progress
            // dialog; the focus key only locks focus, and onKeyUp unlocks it.
            case KeyEvent.KEYCODE_CAMERA:
                if (this.cameraReady && event.getRepeatCount() == 0) {
                    clearResumePending();
                }
                return true;
            case KeyEvent.KEYCODE_FOCUS:
                if (this.cameraReady && event.getRepeatCount() == 0) {
                    setFocusLocked(true);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Releasing the focus key unlocks focus once views are ready, and the key is consumed
            // either way.
            case KeyEvent.KEYCODE_FOCUS:
                if (this.cameraReady) {
                    setFocusLocked(false);
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Tears down in a fixed order: it cancels the thumbnail loader, sets paused so later
        // callbacks do nothing, stops the open thread, then stops and releases the camera before
        // clearing the keep-screen flag. The save threads end only if initCameraViews created
        // them, the media receiver is unregistered, and pending messages 1 and 2 and the focus
        // controller's messages are removed.
        super.onPause();
        if (this.loadLatestTask != null) {
            this.loadLatestTask.cancel(true);
            this.loadLatestTask = null;
        }
        this.paused = true;
        try {
            if (this.openThread != null) {
                this.openThread.cancel();
                this.openThread.join();
                this.openThread = null;
                this.cameraState = 1;
            }
        } catch (InterruptedException e) {
        }
        stopPreview();
        releaseCamera();
        this.handler.removeMessages(3);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (this.cameraReady) {
            this.orientationListener.disable();
            if (this.sensorHelper != null) {
                this.sensorHelper.finish();
                this.sensorHelper = null;
                this.pictureSaver.finish();
                this.pictureSaver = null;
            }
        }
        if (this.mediaReceiverRegistered) {
            unregisterReceiver(this.mediaReceiver);
            this.mediaReceiverRegistered = false;
        }
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        this.focusManager.removeMessages();
    }

    @Override
    protected void onResume() {
        // The camera is opened only when cameraState is STATE_NONE. An open failure shows the
        // camera error and returns before the thumbnail steps. With no surface holder, view setup
        // waits for surfaceChanged; otherwise message 1 starts setup or reattachSensors restores
        // what onPause removed.
        super.onResume();
        this.paused = false;
        if (!this.cameraPermissionDenied && !this.storagePermissionDenied) {
            if (this.cameraState == STATE_NONE) {
                try {
                    this.camera = CameraHelper.openCamera(this, this.cameraId);
                } catch (Exception e) {
                    CameraHelper.showCameraError(this);
                    return;
                }
                readCameraCapabilities();
                resetExposurePref();
                startPreview();
                if (this.surfaceHolder != null) {
                    if (!this.cameraReady) {
                        this.handler.sendEmptyMessage(1);
                    } else {
                        reattachSensors();
                    }
                }
                this.handler.removeMessages(3);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                this.handler.sendEmptyMessageDelayed(3, 120000);
                // previewStartTime marks when the preview began, and message 2 follows 100 ms
                // later, only if the preview actually started.
                if (this.cameraState == 1) {
                    this.previewStartTime = SystemClock.uptimeMillis();
                    this.handler.sendEmptyMessageDelayed(2, 100);
                }
            }
            this.latestPhoto = ThumbnailLoader.getLastThumbnail(getContentResolver());
            updateThumbnail(false);
            if (this.latestPhoto == null) {
                this.loadLatestTask = new CameraInitTask(this).execute(new Void[0]);
            }
        }
    }

    @Override
    protected void onStop() {
        // Clearing cameraReady makes the next initCameraViews run its full setup again, with a new
        // orientation tracker and save threads.
        super.onStop();
        this.cameraReady = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Both detectors see every touch on the preview, so tap-to-focus and aspect swipes come
        // from the same events; the event is always consumed.
        this.focusGestureDetector.onTouchEvent(motionEvent);
        this.galleryGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Touches that reach the activity itself drive only the aspect swipe detector.
        this.galleryGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // A null surface is ignored. A new holder starts the preview when none is running. A
        // running preview instead re-applies the display orientation only when the rotation
        // changed, and re-attaches the surface when the holder is still being created. View setup
        // or sensor reattachment then follows, as in onResume.
        if (surfaceHolder.getSurface() != null) {
            Log.v(TAG, "surfaceChanged. w=" + width + ". h=" + height);
            this.surfaceHolder = surfaceHolder;
            if (this.camera != null && !this.paused && !isFinishing()) {
                if (this.cameraState == STATE_NONE) {
                    startPreview();
                } else {
                    if (CameraHelper.getDisplayRotation(this) != this.displayRotation) {
                        setDisplayOrientation();
                    }
                    if (surfaceHolder.isCreating()) {
                        setPreviewDisplay(surfaceHolder);
                    }
                }
                if (!this.cameraReady) {
                    this.handler.sendEmptyMessage(1);
                } else if (this.sensorHelper == null) {
                    reattachSensors();
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Stops the preview and drops the holder, so onResume skips view setup until
        // surfaceChanged supplies a new surface.
        stopPreview();
        this.surfaceHolder = null;
    }
}
