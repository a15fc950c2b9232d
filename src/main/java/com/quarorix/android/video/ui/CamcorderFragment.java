/*
 * Runs a video camera screen that records a session as a stack of short clips. onResume opens the
 * camera and picks a recording profile and preview size. It then starts the preview at once if
 * initViews has already marked the surface ready, or sets pendingStart instead. The
 * CamcorderController drives recording through the listener callbacks: onRecordingStopped builds
 * and starts a fresh MediaRecorder for each clip, onRecordingChanged stops the clip and schedules
 * RestartPreviewTask, and stopVideoRecording takes the camera back and fixes the clip's duration.
 * camera, cameraParams, mediaRecorder, isRecording, isPaused and recordState are shared by these
 * paths and by the handler's delayed messages, and finishSession stops recording and passes the
 * session to StitchVideoTask.
 */
package com.quarorix.android.video.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.camera.CachedPhoto;
import com.quarorix.android.camera.CameraErrorCallback;
import com.quarorix.android.camera.CameraHelper;
import com.quarorix.android.camera.CameraHolder;
import com.quarorix.android.camera.CameraParamUtils;
import com.quarorix.android.camera.ThumbnailLoader;
import com.quarorix.android.camera.ui.ActionBarCameraFlashButton;
import com.quarorix.android.camera.ui.FlashMode;
import com.quarorix.android.camera.ui.FocusIndicatorView;
import com.quarorix.android.camera.ui.RotateImageView;
import com.quarorix.android.camera.ui.RotateLayout;
import com.quarorix.android.service.PendingMediaStore;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.video.CamcorderController;
import com.quarorix.android.video.ClipListener;
import com.quarorix.android.video.cache.CameraInfoUtils;
import com.quarorix.android.video.cache.DeviceCompat;
import com.quarorix.android.video.model.VideoClip;
import com.quarorix.android.video.model.VideoState;
import com.quarorix.android.video.model.pendingmedia.PendingMedia;
import com.quarorix.android.video.recorder.RecordState;
import com.quarorix.android.video.recorder.RecordStateListener;
import com.quarorix.android.widget.dialog.ProgressDialog2;
import com.quarorix.android.widget.ui.ActionDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Besides the MediaRecorder error and info callbacks, it receives the CamcorderController's clip
 * and recording callbacks, registered in onCreate and removed in onDestroy, so the controller's
 * events steer when recording starts and stops.
 */
public final class CamcorderFragment extends Fragment implements
		MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener,
		ClipListener, ClipRecordListener {
	/* BEGIN: Constants */
	private static final String LOG_TAG = "CamcorderFragment";

	/**
	 * Name given to the partial wake lock that setupFlashMode creates when the torch flash mode is
	 * chosen; acquireWakeLock builds one with the same literal.
	 */
	private static final String TORCH_WAKE_LOCK_TAG = "TORCH_WAKE_LOCK";

	/**
	 * Delay, in ms, before the first MSG_TICK is sent once mediaRecorder.start() has succeeded.
	 */
	private static final int RECORD_DELAY_MS = 40;

	/**
	 * Message codes for the handler. MSG_TICK is sent after start and removed when a clip stops,
	 * MSG_KEEP_SCREEN_ON 120 s after resetScreenTimeout, MSG_PREVIEW_RETRY 100 ms after a resume
	 * that finds the preview still running, and MSG_TIP_DISMISS 2 s after a tip appears.
	 */
	static final int MSG_TICK = 1;
	static final int MSG_KEEP_SCREEN_ON = 2;
	static final int MSG_PREVIEW_RETRY = 4;
	static final int MSG_CLEAR_FOCUS_INDICATOR = 5;
	static final int MSG_TIP_DISMISS = 15;
	static final int MSG_SHOW_RECORD_HINT = 16;
	/* END: Constants */

	private MediaRecorder mediaRecorder;
	/**
	 * Chosen by setupCameraParameters. startPreview, prepareRecorder, updatePreviewSize and
	 * updatePreviewAspectRatio read its fields without a null check, so that method must run first
	 * after each camera open.
	 */
	protected CamcorderProfile recordingProfile = null;
	List<Camera.Area> focusAreas;
	List<Camera.Area> meteringAreas;
	/**
	 * computeFocusRect maps the view-space focus box through this matrix, so it must be set before
	 * any tap-to-focus rect is computed.
	 */
	Matrix focusMatrix;
	private PreviewSurfaceView previewSurface;
	private SurfaceHolder.Callback surfaceCallback;
	Camera camera;
	Camera.Parameters cameraParams;
	/**
	 * Preview size in pixels, set by setupCameraParameters or updatePreviewSize and pushed to the
	 * camera by startPreview.
	 */
	private int previewWidth;
	private int previewHeight;
	RotateLayout focusLayout;
	CamcorderPreviewLayout previewLayout;
	/**
	 * True once startPreview succeeds or the recorder takes over the preview surface; stopPreview
	 * and releaseCamera clear it. onResume opens a camera only while it is false.
	 */
	boolean previewRunning;
	private int cameraCount;
	private String outputFilePath;
	private int lastSensorOrientation;
	/**
	 * Display rotation read from the activity; updateDisplayOrientation derives recordOrientation
	 * from it and the current camera id.
	 */
	int displayRotation;
	int recordOrientation;

	private View touchTarget;

	/**
	 * Guards the one-time install of the focus touch listener; onDestroyView clears it so a new
	 * view gets its own listener.
	 */
	private boolean tapToFocusSetUp;
	boolean cameraReady;
	boolean isRecording;
	/**
	 * Gates setExposureLock: while false, lock calls do nothing. onDestroyView sets it false.
	 */
	boolean exposureLockEnabled;
	private CameraErrorCallback cameraErrorCallback = new CameraErrorCallback();
	SharedPreferences prefs;
	private ImageView cameraSwitchIcon;
	private ImageView cameraSwitchButton;
	CachedPhoto latestMedia;
	VideoShutterButton shutterButton;
	/**
	 * Session created by startNewSession. Its name derives each clip's output file in
	 * prepareRecorder, and finishSession hands it to StitchVideoTask.
	 */
	PendingMedia pendingSession;
	private RotateImageView galleryButton;
	private VideoAcceptButton acceptButton;
	/**
	 * Listeners told of every recordState change, in the order shutter, accept button, blinker.
	 * Null before initViews and after onDestroyView, which setRecordState allows for.
	 */
	private List<RecordStateListener> stateListeners;
	/**
	 * A non-empty path makes confirmDiscardClips offer a temporary save beside discarding.
	 */
	private String tempSavePath;
	CamcorderBlinker blinker;
	private Button cancelButton;
	private ViewSwitcher backspaceSwitcher;
	Button removeButton;
	private ClipStackView clipStackView;
	private RecordState recordState;

	/**
	 * Holds the clip stack, the current clip and the duration limit; this fragment and several
	 * views listen to it.
	 */
	CamcorderController recordingSession = new CamcorderController();

	protected AsyncTask<Void, Void, CachedPhoto> latestLoadTask;
	ProgressDialog2 overlayDialog;
	/**
	 * Ringer mode captured by saveRingerAndMute and put back by setAudioMuted(false).
	 */
	private int savedRingerMode = 0;
	TipPopupWindow tipPopup;
	/**
	 * Set by finishSession so a second call while saving does nothing; saveRingerAndMute clears it
	 * on resume.
	 */
	boolean isSaving;
	/**
	 * Created lazily by acquireWakeLock or setupFlashMode and shared by both.
	 */
	private PowerManager.WakeLock torchWakeLock;

	/**
	 * A CamcorderHandler bound to this fragment; every delayed message and posted task here goes
	 * through it, and pauseCapture drops them all.
	 */
	Handler handler;
	/**
	 * Set when onResume configured the camera but held startPreview back because cameraReady was
	 * false.
	 */
	boolean pendingStart = false;
	/**
	 * Uptime at a resume that found the preview still running, taken just before MSG_PREVIEW_RETRY
	 * is queued.
	 */
	long lastResumeTime;
	/**
	 * True from pauseCapture until the next saveRingerAndMute. While it is set, stopVideoRecording
	 * releases the camera instead of locking it again and skips reading its parameters.
	 */
	boolean isPaused;
	final RecordHintListener hintListener = new ClipDeleteHintListener(this);

	/**
	 * Builds the handler before any view exists and starts with no preview running, no profile and
	 * no saved ringer mode.
	 */
	public CamcorderFragment() {
		cameraErrorCallback = new CameraErrorCallback();
		this.handler = new CamcorderHandler(this);
		this.previewRunning = false;
		this.lastSensorOrientation = -1;
		this.recordingProfile = null;

		this.isPaused = false;
		this.savedRingerMode = 0;
	}

	/**
	 * Precondition: camera, cameraParams, recordingProfile and previewSurface are set, as after
	 * openCamera and setupCameraParameters. A running preview is stopped first so the new size and
	 * frame rate can be applied. Any failure, even an Error, releases the camera and is rethrown
	 * as a RuntimeException, so the next resume sees previewRunning false and reopens.
	 */
	final void startPreview() {
		Log.v("CamcorderFragment", "startPreview");
		this.camera.setErrorCallback(this.cameraErrorCallback);
		if (this.previewRunning) {
			stopPreview();
		}
		updateDisplayOrientation();
		this.camera.setDisplayOrientation(90);
		this.cameraParams.setPreviewSize(this.previewWidth, this.previewHeight);
		this.cameraParams
				.setPreviewFrameRate(this.recordingProfile.videoFrameRate);
		CameraInfoUtils.applyVideoSettings(this.cameraParams);
		CameraInfoUtils.applyCameraSettings(this.cameraParams);

		// setupFlashMode edits cameraParams and reads the flash preference and the flash button,
		// so it runs before the commit below and needs the view to exist.
		setupFlashMode();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// The recording hint tells the driver that this preview feeds video recording.
			this.cameraParams.setRecordingHint(true);
		}
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				&& (this.cameraParams.isVideoStabilizationSupported())) {
			this.cameraParams.setVideoStabilization(false);
		}
		// Commit, then reread, so later edits start from the values the driver accepted rather
		// than the ones requested.
		this.camera.setParameters(this.cameraParams);
		this.cameraParams = this.camera.getParameters();
		int requestedWidth = this.previewWidth;
		int requestedHeight = this.previewHeight;
		int requestedOrientation = this.recordOrientation;
		this.cameraParams = this.camera.getParameters();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Dropping the focus areas undoes any earlier tap-to-focus region, and the on-screen
			// indicator is cleared to match.
			this.cameraParams.setFocusAreas(null);
			this.camera.setParameters(this.cameraParams);
		}
		if (this.focusLayout != null) {
			((FocusIndicatorView) this.focusLayout
					.findViewById(R.id.focus_indicator)).clearIndicator();
		}
		try {
			this.camera.setPreviewDisplay(this.previewSurface.getHolder());
			// The orientation comes from the display rotation and the camera id in the
			// preferences, replacing the fixed 90 set above.
			this.camera
					.setDisplayOrientation(CameraInfoUtils
							.getDisplayOrientation(this.displayRotation,
									CameraParamUtils.getCameraId(prefs)));
			this.camera.startPreview();
			this.previewRunning = true;
		} catch (Throwable e) {
			releaseCamera();
			throw new RuntimeException("startPreview failed", e);
		}
	}

	/**
	 * Applies the same size, frame rate, shared settings, flash mode, recording hint and
	 * stabilization setting as startPreview, then rereads the parameters, without touching the
	 * preview display or orientation.
	 */
	private void applyPreviewParameters() {
		this.cameraParams.setPreviewSize(this.previewWidth, this.previewHeight);
		this.cameraParams
				.setPreviewFrameRate(this.recordingProfile.videoFrameRate);
		CameraInfoUtils.applyVideoSettings(this.cameraParams);
		CameraInfoUtils.applyCameraSettings(this.cameraParams);
		setupFlashMode();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.cameraParams.setRecordingHint(true);
		}
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				&& (this.cameraParams.isVideoStabilizationSupported())) {
			this.cameraParams.setVideoStabilization(false);
		}
		this.camera.setParameters(this.cameraParams);
		this.cameraParams = this.camera.getParameters();
		int requestedWidth = this.previewWidth;
		int requestedHeight = this.previewHeight;
		int requestedOrientation = this.recordOrientation;
	}

	/**
	 * Picks the recording profile for the camera in the preferences, then the preview size. On API
	 * 11 or above, where video sizes are reported, preview sizes with more pixels than
	 * CameraInfoUtils' best size are dropped and CameraHelper chooses among the rest by the
	 * profile's aspect ratio; otherwise the preview uses the profile's frame size. Example: a best
	 * size of 1280x720 caps the area at 921600, so 1920x1080 (2073600) is removed before choosing
	 * with ratio 1280/720 = 1.78.
	 */
	private void setupCameraParameters() {
		int cameraId = CameraParamUtils.getCameraId(this.prefs);
		if ((Build.MODEL.equals("Nexus 4"))
				&& (QuarorixApplication.getInstance().isDebuggable())) {
			// 720p is forced only on a Nexus 4 in a debuggable build.
			this.recordingProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
		} else {
			this.recordingProfile = CameraInfoUtils
					.getCamcorderProfile(cameraId);
		}
		this.cameraParams = this.camera.getParameters();
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				&& (this.cameraParams.getSupportedVideoSizes() != null)) {
			List<Camera.Size> supportedPreviewSizes = this.cameraParams
					.getSupportedPreviewSizes();
			Camera.Size bestPreviewSize = CameraInfoUtils
					.getBestPreviewSize(this.cameraParams, supportedPreviewSizes);

			int maxSupportedPixels = bestPreviewSize.width * bestPreviewSize.height;

			Iterator<Camera.Size> i = supportedPreviewSizes.iterator();
			while (i.hasNext()) {
				Camera.Size size = i.next();
				int score = size.width * size.height;
				if (score > maxSupportedPixels) {
					i.remove();
				}
			}
			Camera.Size optimalSize = CameraHelper.getOptimalPreviewSize(
					getActivity(), supportedPreviewSizes,
					(double) recordingProfile.videoFrameWidth
							/ recordingProfile.videoFrameHeight);
			this.previewWidth = optimalSize.width;
			this.previewHeight = optimalSize.height;
		} else {
			this.previewWidth = this.recordingProfile.videoFrameWidth;
			this.previewHeight = this.recordingProfile.videoFrameHeight;
		}
		Log.v("CamcorderFragment", "mDesiredPreviewWidth="
				+ this.previewWidth + ". mDesiredPreviewHeight="
				+ this.previewHeight);
		// On these two board names the profile is switched to two audio channels.
		if ((Build.BOARD.equals("smdk4x12"))
				|| (Build.BOARD.startsWith("DB85"))) {
			this.recordingProfile.audioChannels = 2;
		}
		if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) && (DeviceCompat.isBelowApi16())
				&& (!CameraInfoUtils.isAacBlacklisted())) {
			// AAC applies only above API 10, below API 16, and off the AAC blacklist.
			this.recordingProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;
		}
	}

	/**
	 * Sets the layout ratio from the profile frame size, width over height; 640x480 gives 1.333.
	 * Needs recordingProfile and previewLayout set.
	 */
	private void updatePreviewAspectRatio() {
		double aspectRatio = (double) this.recordingProfile.videoFrameWidth
				/ this.recordingProfile.videoFrameHeight;
		this.previewLayout.setAspectRatio(aspectRatio);
	}


	@Override
	public final void onError(MediaRecorder recorder, int what, int extra) {

	}

	@Override
	public final void onInfo(MediaRecorder recorder, int what, int extra) {
		// Raised once the limit given to setMaxDuration is hit.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			// The whole session is ended and stitched, not just the current clip.
			finishSession();
		}
	}

	/**
	 * The gallery button shows the newest media thumbnail. With none, it falls back to the
	 * placeholder image only when cameraMode is true, and otherwise keeps its current image.
	 * updateButtons then picks gallery or accept.
	 */
	protected final void updatePreviewThumbnail(boolean cameraMode) {
		if (this.latestMedia != null) {
			this.galleryButton.setThumbnail(this.latestMedia
					.getThumbnail());
		} else if (cameraMode) {
			this.galleryButton
					.setImageResource(R.drawable.camera_gallery_selector);
		}
		updateButtons();
	}

	/**
	 * Gives the camera back through CameraHolder, detaches the listeners and nulls the field, so a
	 * repeat call only logs and the next onResume reopens because previewRunning is false.
	 */
	private void releaseCamera() {
		Log.v("CamcorderFragment", "closeCamera");
		if (this.camera == null) {
			Log.v("CamcorderFragment", "already stopped");
			return;
		}
		CameraHolder.instance().release();
		this.camera.setZoomChangeListener(null);
		this.camera.setErrorCallback(null);
		this.camera = null;
		this.previewRunning = false;
	}

	private void disableVideoStabilization() {
		if (this.cameraParams.isVideoStabilizationSupported()) {
			this.cameraParams.setVideoStabilization(false);
		}
	}

	/**
	 * Reads the current camera id from the preferences on every call; switchCamera writes it.
	 */
	final int getCameraId() {
		return CameraParamUtils.getCameraId(this.prefs);
	}

	/**
	 * isSaving blocks reentry until the next resume. Recording is stopped first so the last clip
	 * file is closed before StitchVideoTask reads the session.
	 */
	final void finishSession() {
		if (this.isSaving) {
			return;
		}
		this.isSaving = true;
		stopVideoRecording();
		PendingMedia[] task = {this.pendingSession};
		new StitchVideoTask(this).execute(task);
	}

	/**
	 * Builds a new MediaRecorder for one clip and does nothing when no camera is open. The steps
	 * keep the order MediaRecorder requires: camera unlocked and attached, sources, profile,
	 * output file, limit, then prepare. An IOException from prepare releases the recorder and is
	 * rethrown unchecked, which startVideoRecording catches.
	 */
	private void prepareRecorder() {
		Log.v("CamcorderFragment", "initializeRecorder");
		Camera tempCamera = this.camera;
		try {
			if (tempCamera != null) {
				this.mediaRecorder = new MediaRecorder();
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				int mediaCameraId = CameraParamUtils
						.getCameraId(this.prefs);
				Camera.getCameraInfo(mediaCameraId, cameraInfo);
				String modelNumber = Build.MODEL;
				// One device model takes recordOrientation as the hint; all others take the sensor
				// orientation of the current camera.
				if ("M040".equalsIgnoreCase(modelNumber)) {
					this.mediaRecorder.setOrientationHint(this.recordOrientation);
				} else {
					this.mediaRecorder.setOrientationHint(cameraInfo.orientation);
				}
				this.mediaRecorder.setOnErrorListener(this);
				this.mediaRecorder.setOnInfoListener(this);

				// Below API 16 the preview is stopped before the recorder gets the surface;
				// previewRunning is set true either way.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					stopPreview();
				}
				this.previewRunning = true;
				this.mediaRecorder.setPreviewDisplay(this.previewSurface
						.getHolder().getSurface());
				// The camera must be unlocked before setCamera so the media recorder can use it;
				// stopVideoRecording locks it again.
				this.camera.unlock();
				this.mediaRecorder.setCamera(this.camera);

				// Sources must be set before setProfile, which derives format and encoders from
				// them.
				this.mediaRecorder
						.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
				this.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				this.mediaRecorder.setProfile(this.recordingProfile);

				// Each clip gets a file path derived from the session name; releaseMediaRecorder
				// and stopVideoRecording use this path later.
				this.outputFilePath = PendingMediaFiles.createOutputFilePath(
						this.pendingSession.getSessionName(), getActivity());
				this.mediaRecorder.setOutputFile(this.outputFilePath);
				// When this limit is reached, onInfo calls finishSession.
				this.mediaRecorder.setMaxDuration(this.recordingSession
						.getMaxDuration());

				this.mediaRecorder.prepare();
			}
		} catch (IOException ioe) {
			Log.e("CamcorderFragment", "prepare failed for "
					+ this.outputFilePath, ioe);
			releaseMediaRecorder();

			Log.e("CamcorderFragment", "Couldn't unlock camera");
			throw new RuntimeException(ioe);
		}
	}

	final void checkRecordOrientation() {
		int orientation = this.recordOrientation;
	}

	private static boolean isCameraBusy() {
		return false;
	}

	/**
	 * Needs an open camera.
	 */
	private void stopPreview() {
		this.camera.stopPreview();
		this.previewRunning = false;
	}

	/**
	 * Same surface hand-off as in prepareRecorder, for a recorder that already exists.
	 */
	private void resetPreviewDisplay() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			stopPreview();
		}
		this.previewRunning = true;
		this.mediaRecorder.setPreviewDisplay(this.previewSurface
				.getHolder().getSurface());
	}

	/**
	 * Broadcasts the standard music-service pause command so a playing music app stops before the
	 * microphone opens; nothing checks whether any receiver acted.
	 */
	private void pauseMusicPlayback() {
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		getActivity().sendBroadcast(intent);
	}

	private void disableShutter() {
		this.shutterButton.setEnabled(false);
	}

	/**
	 * Locks exposure, prepares a recorder and starts it. A failed prepare or start releases the
	 * recorder and reconnects the camera, leaving isRecording false. Only a successful start sets
	 * isRecording, queues the first tick and keeps the screen on with no timeout.
	 */
	final void startVideoRecording() {
		Log.v("CamcorderFragment", "startVideoRecording");
		setExposureLock(true);

		try {
			prepareRecorder();
		} catch (RuntimeException re) {
			Log.e("CamcorderFragment", "Could not prepare media recorder. ", re);
			releaseMediaRecorder();
			try {
				this.camera.reconnect();
			} catch (IOException e) {
				Log.e("CamcorderFragment", "Could not reconnect camera.", e);
			}
		}

		if (this.mediaRecorder != null) {
			pauseMusicPlayback();

			// The shutter is disabled before start and left disabled here.
			disableShutter();
			try {
				this.mediaRecorder.start();

				this.isRecording = true;
				this.handler.sendEmptyMessageDelayed(MSG_TICK, RECORD_DELAY_MS);

				this.handler.removeMessages(MSG_KEEP_SCREEN_ON);
				// The pending timeout message is removed so the screen stays on while recording.
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} catch (RuntimeException re) {
				Log.e("CamcorderFragment", "Could not start media recorder. ", re);
				releaseMediaRecorder();

				try {
					this.camera.reconnect();
				} catch (IOException e) {
					Log.e("CamcorderFragment", "Could not reconnect camera.", e);
				}
			}
		} else {
			Log.e("CamcorderFragment", "Fail to initialize media recorder");
		}
	}

	/**
	 * Ends the current clip and returns true only when stop() threw. Nothing is stopped unless a
	 * recorder is running, but on every call the controller is told the recording finished and the
	 * state goes to STOPPED.
	 */
	final boolean stopVideoRecording() {
		Log.v("CamcorderFragment", "stopVideoRecording");
		boolean hasError = false;
		if ((this.isRecording) && (this.mediaRecorder != null)) {
			try {
				// Listeners are detached first so no error or max-duration notice comes in while
				// stopping.
				this.mediaRecorder.setOnErrorListener(null);
				this.mediaRecorder.setOnInfoListener(null);
				// The time that stop() takes is saved to the preferences.
				long stopStart = System.currentTimeMillis();
				this.mediaRecorder.stop();

				CameraInfoUtils
						.saveRecordingDuration(
								(int) (System.currentTimeMillis() - stopStart),
								this.prefs);
				// Above API 10 the camera is reconnected here to take it back from the recorder.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					this.camera.reconnect();
				}
				setExposureLock(false);

				Log.v("CamcorderFragment", "stopVideoRecording: Setting current video filename: "
						+ this.outputFilePath);
				this.recordingSession.setCurrentFilePath(this.outputFilePath);
			} catch (Exception e) {
				Log.e("CamcorderFragment", "stop fail", e);
				// The file of a failed stop is deleted, and its duration is not read below.
				if (this.outputFilePath != null) {
					PendingMediaFiles.deleteFile(this.outputFilePath);
				}
				hasError = true;
			}
			this.isRecording = false;
			// Duration rule: if the file is within 300 ms of the limit, the clip is given the full
			// limit plus its earlier duration. Example: limit 5000, file 4800, earlier 0 gives
			// delta 200 and min(5000, 200) = 200, so the clip becomes 5000; a 3000 ms file gives
			// delta 2000 and stays 3000.
			if ((!hasError) && (!this.recordingSession.isFull())) {
				try {
					int duration = (int) PendingMediaFiles
							.getFileDuration(this.outputFilePath);

					int maxDuration = this.recordingSession.getMaxDuration();
					long previousDuration = this.recordingSession
							.getCurrentClip().getDuration();

					int delta = maxDuration - duration;
					if (Math.min(maxDuration, delta + previousDuration) <= 300L) {
						this.recordingSession.getCurrentClip().setDuration(
								maxDuration + previousDuration);
					} else {
						this.recordingSession.getCurrentClip().setDuration(
								duration);
					}
				} catch (Exception e) {

					// A file whose duration cannot be read drops the current clip after a toast.
					ActivityUtils.sendToastBroadcast(getActivity(), "未知错误", false);
					this.recordingSession.clearCurrent();
				}
			}
			// During onPause the camera is released rather than locked, so the paused fragment
			// holds no camera.
			if (this.isPaused) {
				releaseCamera();
			}
			resetScreenTimeout();
			// The recorder is released before lock(), which hands the camera back to this process.
			releaseMediaRecorder();
			if (!this.isPaused) {
				this.camera.lock();
			}
		}
		// Parameters are reread for later edits; this needs an open camera whenever the fragment
		// is not paused.
		if (!this.isPaused) {
			this.cameraParams = this.camera.getParameters();
		}
		this.recordingSession.finishRecording();
		setRecordState(RecordState.STOPPED);
		return hasError;
	}



	/**
	 * Resets and then releases the recorder, and clears outputFilePath even when no recorder
	 * exists.
	 */
	private void releaseMediaRecorder() {
		Log.v("CamcorderFragment", "Releasing media recorder.");
		if (this.mediaRecorder != null) {
			String deleteFile = this.outputFilePath;
			new Thread(new DeleteFileRunnable(deleteFile))
					.start();
			this.mediaRecorder.reset();
			this.mediaRecorder.release();
			this.mediaRecorder = null;
		}
		this.outputFilePath = null;
	}



	/**
	 * Applies the same 300 ms rounding rule as stopVideoRecording to the file at outputFilePath.
	 */
	private void updateClipDuration() {
		try {
			int duration = (int) PendingMediaFiles
					.getFileDuration(this.outputFilePath);

			int maxDuration = this.recordingSession.getMaxDuration();
			long previousDuration = this.recordingSession.getCurrentClip()
					.getDuration();

			int delta = maxDuration - duration;
			if (Math.min(maxDuration, delta + previousDuration) <= 300L) {
				this.recordingSession.getCurrentClip().setDuration(
						maxDuration + previousDuration);
			} else {
				this.recordingSession.getCurrentClip()
						.setDuration(duration);
			}
		} catch (Exception e) {
			ActivityUtils.sendToastBroadcast(getActivity(), "未知错误", false);
			this.recordingSession.clearCurrent();
		}
	}

	/**
	 * Muting solos the system stream, sets the ringer to silent and mutes the system stream;
	 * unmuting restores savedRingerMode. The ringer is only set when it differs. saveRingerAndMute
	 * must capture the mode before muting, or a later unmute would restore silent.
	 */
	private void setAudioMuted(boolean mute) {
		AudioManager audioManager = (AudioManager) getActivity()
				.getSystemService("audio");
		audioManager.setStreamSolo(AudioManager.STREAM_SYSTEM, mute);
		int ringerModeMode = AudioManager.RINGER_MODE_SILENT;
		if (!mute) {
			ringerModeMode = this.savedRingerMode;
		}
		if (ringerModeMode != audioManager.getRingerMode()) {
			audioManager.setRingerMode(ringerModeMode);
		}
		audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, mute);
	}

	private static void noOp() {

	}

	/**
	 * Needs the view. The surface callback is made once per view, since onDestroyView nulls it,
	 * and is registered on the holder. The preview frame is then shown, the other preview hidden
	 * and the bar sized.
	 */
	private void setupPreview() {
		this.previewSurface = ((PreviewSurfaceView) getView().findViewById(
				R.id.surfaceview));
		if (this.surfaceCallback == null) {
			this.surfaceCallback = new PreviewSurfaceCallback(
					this);
		}
		this.previewSurface.getHolder().addCallback(this.surfaceCallback);
		getView().findViewById(R.id.surfaceview_frame)
				.setVisibility(View.VISIBLE);
		getView().findViewById(R.id.ics_preview).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.non_ics_preview)
				.setVisibility(View.GONE);
		adjustPreviewLayout();
	}

	/**
	 * Bottom bar height = root height minus surface width minus 120 dp. Example: root 1776 px,
	 * width 1080 px and density 3 (120 dp = 360 px) give 336 px.
	 */
	final void adjustPreviewLayout() {
		int contentHeight = getView().findViewById(R.id.camcorder_root)
				.getHeight();
		int previewHeight = getView().findViewById(R.id.surfaceview)
				.getWidth();

		int notificationBarHeight = DensityUtils.dpToPx(120.0F);
		int barHeight = contentHeight - previewHeight - notificationBarHeight;

		View bottomBar = getView().findViewById(R.id.surfaceview_bottom_bar);
		ViewGroup.LayoutParams params = bottomBar.getLayoutParams();
		params.height = barHeight;

		View barFrame = getView().findViewById(R.id.surfaceview_frame);
		barFrame.requestLayout();
	}

	/**
	 * True when PendingMediaFiles.ensureStorage passes. If it throws IllegalStateException, a
	 * CameraErrorTask is posted to the handler and the method returns false.
	 */
	final boolean checkStorageAvailable() {
		try {
			PendingMediaFiles.ensureStorage(getActivity());
			return true;
		} catch (IllegalStateException ise) {
			this.handler.post(new CameraErrorTask(this, ise));
		}
		return false;
	}

	/**
	 * On failure a toast is sent and the activity finishes; camera stays null, which onResume
	 * checks before going on.
	 */
	private void openCamera() {
		try {
			this.camera = CameraHelper.openCamera(getActivity(),
					getCameraId());
		} catch (Exception e) {
			ActivityUtils.sendToastBroadcast(getActivity(), "无法连接到相机", false);
			getActivity().finish();
		}
	}

	/**
	 * Stores media_mode 1, which onCreate resets to 0, shows the error message in an alert, sends
	 * a toast and backs out of the screen.
	 */
	final void handleCameraError(Throwable error) {
		this.prefs.edit().putInt("media_mode", 1).commit();
		ActivityUtils.showAlert(getActivity(), "应用关闭", error.getMessage());
		ActivityUtils.sendToastBroadcast(getActivity(), "无法启动录像机", false);
		getActivity().onBackPressed();
	}

	/**
	 * Same as the other handleCameraError, with the toast text given by the caller.
	 */
	private void handleCameraError(Throwable error, String message) {
		this.prefs.edit().putInt("media_mode", 1).commit();
		ActivityUtils.showAlert(getActivity(), "应用关闭", error.getMessage());
		ActivityUtils.sendToastBroadcast(getActivity(), message, false);
		getActivity().onBackPressed();
	}

	/**
	 * Runs when a session exists or storage is available; with a session, the storage check is
	 * skipped. The old pending media is cleared and the controller reset. A new session is named
	 * by System.nanoTime() in decimal and given a file path from that name and the camera id, and
	 * then the pending store is saved.
	 */
	final void startNewSession() {
		Log.v("CamcorderFragment", "Starting new session");
		if ((this.pendingSession != null) || checkStorageAvailable()) {
			PendingMediaStore.getInstance();
			PendingMediaStore.clearPending();
			this.recordingSession.reset();
			this.pendingSession = PendingMedia.fromSessionName(String.valueOf(System.nanoTime()));
			this.pendingSession.setFilePath(PendingMediaFiles.createSessionFilePath(
					this.pendingSession.getSessionName(),
					CameraParamUtils.getCameraId(this.prefs), getActivity()));
			PendingMediaStore.getInstance();
			this.pendingSession.getSessionName();
			PendingMedia session = this.pendingSession;
			PendingMediaStore.savePending();
		}
	}

	/**
	 * A quarter of the screen width; 1080 px gives 270.
	 */
	private static int getClipMarkerOffset() {
		return DensityUtils.getScreenWidth() / 4;
	}

	/**
	 * Looks up the newest thumbnail at once and starts MediaLoadTask only when none was found;
	 * onPause cancels it.
	 */
	private void loadLatestMedia() {
		this.latestMedia = ThumbnailLoader.getLastThumbnail(getActivity()
				.getContentResolver());
		updatePreviewThumbnail(false);
		if (this.latestMedia == null) {
			this.latestLoadTask = new MediaLoadTask(
					this).execute(new Void[0]);
		}
	}

	/**
	 * isPaused is set first so stopVideoRecording releases the camera instead of relocking it.
	 * Every handler message and posted task is dropped, including queued preview restarts and
	 * ticks, and the black background covers the stale preview. Then keep-screen-on is cleared,
	 * the ringer restored and the torch wake lock released.
	 */
	private void pauseCapture() {
		this.isPaused = true;

		this.blinker.hide();
		if ((this.tipPopup != null) && (this.tipPopup.isShowing())) {
			this.tipPopup.dismiss();
		}
		this.handler.removeCallbacksAndMessages(null);
		if (this.isRecording) {
			stopVideoRecording();
		} else {
			releaseCamera();
		}
		getView().findViewById(R.id.black_bg)
				.setVisibility(View.VISIBLE);

		this.handler.removeMessages(MSG_KEEP_SCREEN_ON);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setAudioMuted(false);
		releaseWakeLock();
	}

	/**
	 * Capture is paused before the superclass call; the thumbnail task is cancelled after it.
	 */
	@Override
	public final void onPause() {
		pauseCapture();
		super.onPause();
		cancelLoadTask();
	}

	/**
	 * Recomputes displayRotation and recordOrientation for the camera id in the preferences;
	 * startPreview calls it before each preview.
	 */
	final void updateDisplayOrientation() {
		this.displayRotation = CameraHelper
				.getDisplayRotation(getActivity());
		this.recordOrientation = CameraInfoUtils
				.getDisplayOrientation(this.displayRotation,
						CameraParamUtils.getCameraId(this.prefs));
	}

	/**
	 * Same size choice as in setupCameraParameters, without picking a profile; recordingProfile
	 * must already be set.
	 */
	private void updatePreviewSize() {
		this.cameraParams = this.camera.getParameters();
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				&& (this.cameraParams.getSupportedVideoSizes() != null)) {
			List<Camera.Size> supportedPreviewSizes = this.cameraParams
					.getSupportedPreviewSizes();
			Camera.Size bestPreviewSize = CameraInfoUtils
					.getBestPreviewSize(this.cameraParams, supportedPreviewSizes);

			int maxSupportedPixels = bestPreviewSize.width * bestPreviewSize.height;

			Iterator<Camera.Size> i = supportedPreviewSizes.iterator();
			while (i.hasNext()) {
				Camera.Size size = i.next();
				int score = size.width * size.height;
				if (score > maxSupportedPixels) {
					i.remove();
				}
			}
			Camera.Size optimalSize = CameraHelper.getOptimalPreviewSize(
					getActivity(), supportedPreviewSizes,
					(double) recordingProfile.videoFrameWidth
							/ recordingProfile.videoFrameHeight);
			this.previewWidth = optimalSize.width;
			this.previewHeight = optimalSize.height;
		} else {
			this.previewWidth = this.recordingProfile.videoFrameWidth;
			this.previewHeight = this.recordingProfile.videoFrameHeight;
		}
		Log.v("CamcorderFragment", "mDesiredPreviewWidth="
				+ this.previewWidth + ". mDesiredPreviewHeight="
				+ this.previewHeight);
	}

	/**
	 * Installs the focus touch listener once. It needs focusLayout and a supported device, and
	 * touchTarget must be set when both hold.
	 */
	private void setupTapToFocus() {
		if (this.tapToFocusSetUp) {
			return;
		}
		if (this.focusLayout == null) {
			Log.e("CamcorderFragment", "Couldn't set up tap to focus, missing view");
			return;
		}
		if (!CameraInfoUtils.supportsTapToFocus()) {
			Log.e("CamcorderFragment", "Couldnt set up tap to focus, not supported");
			return;
		}
		FocusIndicatorView focusIndicator = (FocusIndicatorView) this.focusLayout
				.findViewById(R.id.focus_indicator);
		this.touchTarget.setOnTouchListener(new FocusTouchListener(this,
				focusIndicator));
		this.tapToFocusSetUp = true;
	}

	/**
	 * Parameters are reread before the change so values set elsewhere are not overwritten by a
	 * stale copy. Needs an open camera when enabled.
	 */
	final void setExposureLock(boolean lock) {
		if ((!this.exposureLockEnabled)
				|| (!CameraInfoUtils.supportsTapToFocus())) {
			return;
		}
		this.cameraParams = this.camera.getParameters();
		this.cameraParams.setAutoExposureLock(lock);
		this.camera.setParameters(this.cameraParams);
	}

	/**
	 * The box is the area size times focusCoefficient, centred on the touch, and each edge is
	 * passed to CameraHelper.clamp with the largest start that keeps the box inside the preview.
	 * Example: area 100 and coefficient 1.5 give 150; a touch at x 1000 in a 1080 preview starts
	 * at 925, below the 930 limit. The box is mapped through focusMatrix and written into rect by
	 * CameraHelper.mapToFocusArea.
	 */
	final void computeFocusRect(int areaWidth, int areaHeight,
			float focusCoefficient, int x, int y, int previewWidth,
			int previewHeight, Rect rect) {
		int focusWidth = (int) (areaWidth * focusCoefficient);
		int focusHeight = (int) (areaHeight * focusCoefficient);
		int updateX = CameraHelper.clamp(x - focusWidth / 2, previewWidth
				- focusWidth);
		int updateY = CameraHelper.clamp(y - focusHeight / 2, previewHeight
				- focusHeight);

		RectF boundingRect = new RectF(updateX, updateY, updateX + focusWidth, updateY + focusHeight);
		this.focusMatrix.mapRect(boundingRect);

		CameraHelper.mapToFocusArea(boundingRect,
				rect);
	}
	/**
	 * Clears the focus areas on a fresh copy of the parameters and clears the indicator; the
	 * camera sees the change only when that copy is next passed to setParameters.
	 */
	private void refreshFocusParameters() {
		this.cameraParams = this.camera.getParameters();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.cameraParams.setFocusAreas(null);
		}
		if (this.focusLayout != null) {
			((FocusIndicatorView) this.focusLayout
					.findViewById(R.id.focus_indicator)).clearIndicator();
		}
	}


	public final RecordState getRecordState() {
		return this.recordState;
	}

	/**
	 * Reuses or creates the partial wake lock and acquires it; a lock created here keeps the
	 * default reference counting.
	 */
	private void acquireWakeLock() {
		if (this.torchWakeLock == null) {
			PowerManager powerManager = (PowerManager) getActivity()
					.getSystemService("power");

			this.torchWakeLock = powerManager.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, "TORCH_WAKE_LOCK");
		}
		this.torchWakeLock.acquire();
	}

	/**
	 * Releases only when the lock is held, so calling it again does nothing.
	 */
	private void releaseWakeLock() {
		if ((this.torchWakeLock != null) && (this.torchWakeLock.isHeld())) {
			this.torchWakeLock.release();
		}
	}


	/**
	 * The remove buttons are updated before listeners hear of the change, and listeners are told
	 * in insertion order.
	 */
	private void setRecordState(RecordState state) {
		this.recordState = state;

		updateRemoveButtons();
		if (this.stateListeners != null) {
			Iterator<RecordStateListener> i = this.stateListeners.iterator();
			while (i.hasNext()) {
				RecordStateListener recorderStateListener = i.next();
				recorderStateListener.onStateChanged(this.recordState);
			}
		}
	}

	/**
	 * Cancels with interruption allowed and drops the reference, so a second call does nothing.
	 */
	private void cancelLoadTask() {
		if (this.latestLoadTask != null) {
			this.latestLoadTask.cancel(true);
			this.latestLoadTask = null;
		}
	}

	final void stopRecording() {
		stopVideoRecording();
	}

	/**
	 * Clears the keep-screen-on flag now and cancels any pending timeout message.
	 */
	final void releaseKeepScreenOn() {
		this.handler.removeMessages(MSG_KEEP_SCREEN_ON);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Keeps the screen on with no timeout, cancelling the pending one.
	 */
	private void keepScreenOn() {
		this.handler.removeMessages(MSG_KEEP_SCREEN_ON);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Keeps the screen on and restarts a 120000 ms (two minute) countdown; each call cancels the
	 * earlier message first.
	 */
	private void resetScreenTimeout() {
		this.handler.removeMessages(MSG_KEEP_SCREEN_ON);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Handler handler = this.handler;
		handler.sendEmptyMessageDelayed(MSG_KEEP_SCREEN_ON, 120000L);
	}

	/* resume callback */
	private void restartCamera() {
		// A new Timer schedules PreviewTimerTask 300 ms later on each call; the rest matches the
		// camera part of onResume.
		new Timer().schedule(new PreviewTimerTask(this), 300L);
		updateCameraSwitchVisibility();
		if (!this.previewRunning) {
			openCamera();
			setupCameraParameters();
			updatePreviewAspectRatio();
			if (this.cameraReady) {
				startPreview();
			} else {
				this.pendingStart = true;
			}
		} else {
			this.lastResumeTime = SystemClock.uptimeMillis();
			this.handler.sendEmptyMessageDelayed(MSG_PREVIEW_RETRY, 100L);
		}
		resetScreenTimeout();
	}

	/* camera switch button visibility */
	private void updateCameraSwitchVisibility() {
		if (this.cameraSwitchIcon == null) {
			return;
		}
		this.cameraSwitchIcon.clearAnimation();
		// Switching is offered only with more than one camera and before the first clip, so all
		// clips of a session come from one camera.
		if ((this.cameraCount > 1) && (this.recordingSession.clipCount() == 0)) {
			this.cameraSwitchIcon.setVisibility(View.VISIBLE);
		} else {
			this.cameraSwitchIcon.setVisibility(View.GONE);
		}
	}



	/* push button state */
	private void updateButtons() {
		if (this.galleryButton == null) {
			return;
		}
		// With clips, the accept button replaces the gallery button. Both are re-enabled only in
		// STOPPED; other states leave the enabled flags as they were.
		if (this.recordingSession.clipCount() > 0) {
			this.galleryButton.setVisibility(View.GONE);
			this.acceptButton.setVisibility(View.VISIBLE);
		} else {
			this.galleryButton.setVisibility(View.VISIBLE);
			this.acceptButton.setVisibility(View.GONE);
		}
		if (this.recordState == RecordState.STOPPED) {
			this.acceptButton.setEnabled(true);
			this.galleryButton.setEnabled(true);
		}
	}

	/* mute and save previous ringer state */
	private void saveRingerAndMute() {
		AudioManager audioManager = (AudioManager) getActivity()
				.getSystemService("audio");
		// Captured before muting so setAudioMuted(false) can restore it; the flags below are
		// cleared because onResume calls this first.
		this.savedRingerMode = audioManager.getRingerMode();

		setAudioMuted(true);
		this.isPaused = false;
		this.isSaving = false;
	}

	private static int getCameraCount() {
		return Camera.getNumberOfCameras();
	}

	/**
	 * Applies the saved flash preference, off by default, when the camera supports it; otherwise
	 * only the button shows the camera's current mode, or off when the camera reports none. Two or
	 * more supported modes show the button: torch sets it ON and acquires a non-reference-counted
	 * wake lock, and any other mode sets OFF and releases it. Example: modes off and torch, with
	 * torch saved, give ON and a held lock.
	 */
	final void setupFlashMode() {
		String defaultValue = prefs.getString("pref_camera_flashmode_key", getString(R.string.pref_camera_flash_mode_off));

		List<String> supportedModes = this.cameraParams.getSupportedFlashModes();

		if (CameraInfoUtils.isFlashModeSupported(defaultValue, supportedModes)) {
			this.cameraParams.setFlashMode(defaultValue);
		} else {
			String cameraFlashMode = this.cameraParams.getFlashMode();
			if (cameraFlashMode == null) {
				defaultValue = getString(R.string.pref_camera_flash_mode_off);
			} else {
				defaultValue = cameraFlashMode;
			}
		}
		ActionBarCameraFlashButton menuItem = (ActionBarCameraFlashButton)
				getView().findViewById(R.id.flash_camera_button);
		menuItem.setOnFlashModeChangedListener(new FlashModeListener(this));
		if ((supportedModes != null) && (supportedModes.size() != 0)) {
			if (supportedModes.size() != 1) {
				menuItem.setVisibility(View.VISIBLE);
				if (defaultValue.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
					menuItem.setFlashMode(FlashMode.ON);
					if (this.torchWakeLock == null) {
						PowerManager powerManager = (PowerManager) getActivity().
								getSystemService(Context.POWER_SERVICE);
						this.torchWakeLock = powerManager.newWakeLock(
								PowerManager.PARTIAL_WAKE_LOCK,
								TORCH_WAKE_LOCK_TAG);
						this.torchWakeLock.setReferenceCounted(false);
					}
					this.torchWakeLock.acquire();
					return;
				}
				menuItem.setFlashMode(FlashMode.OFF);
				releaseWakeLock();
				return;
			}
			// A single supported mode other than "off" leaves the button as it is
			if (!supportedModes.get(0).equals("off")) {
				return;
			}
		}
		// Reached with a null or empty mode list, or with a single off mode.
		menuItem.setVisibility(View.GONE);
	}

	/**
	 * Counts cameras, loads preferences and listens to the controller. media_mode is reset to 0
	 * and the flash preference removed, so each creation starts with flash off. The state starts
	 * as STOPPED.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!PendingMediaFiles.isCameraAvailable(getActivity())) {
			ActivityUtils.sendToastBroadcast(getActivity(), "无法启动录像机", false);
			getActivity().finish();
		}
		this.cameraCount = getCameraCount();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		this.recordingSession.addListener(this);

		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putInt("media_mode", 0);
		editor.remove("pref_camera_flashmode_key");
		editor.commit();

		this.recordState = RecordState.STOPPED;
	}

	/**
	 * The instance is retained, so camera fields and the controller outlive view re-creation while
	 * the views are rebuilt. The shutter starts disabled, and the tap-to-focus setup repeats
	 * setupTapToFocus inline.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setRetainInstance(true);
		View rootView = inflater.inflate(R.layout.fragment_camcorder, container, false);
		this.cameraSwitchIcon = (ImageView) rootView.findViewById(R.id.switch_camera_button);

		rootView.findViewById(R.id.black_bg).setBackgroundColor(getResources().getColor(R.color.black));
		this.previewLayout = ((CamcorderPreviewLayout) rootView.findViewById(R.id.ics_preview));

		this.shutterButton = ((VideoShutterButton)rootView.findViewById(R.id.fragment_camera_shutter_button));
		this.shutterButton.setBackgroundResource(R.drawable.camera_shoot_buttonbar_button_default);
		this.shutterButton.setController(this.recordingSession);
		this.shutterButton.setEnabled(false);
		this.shutterButton.setOnTouchListener(new RecordTouchListener(this));

		this.blinker = ((CamcorderBlinker) rootView.findViewById(R.id.blinker));
		this.blinker.setController(this.recordingSession);

		this.backspaceSwitcher = ((ViewSwitcher)rootView.findViewById(R.id.backspace_switcher));
		this.removeButton = ((Button) rootView.findViewById(R.id.button_remove_actual));
		this.removeButton.setOnClickListener(new ShowTipClickListener(this, rootView));

		this.cancelButton = ((Button)rootView.findViewById(R.id.button_cancel));
		this.cancelButton.setOnClickListener(new BackPressClickListener(this));

		this.galleryButton = ((RotateImageView)rootView.findViewById(R.id.fragment_camcorder_gallery_button));
		this.galleryButton.initRotation();
		this.galleryButton.setOnClickListener(new GalleryLaunchClickListener(this));
		this.acceptButton = ((VideoAcceptButton)rootView.findViewById(R.id.goto_next));

		if (!this.tapToFocusSetUp) {
			if (this.focusLayout == null) {
				Log.e("CamcorderFragment", "Couldn't set up tap to focus, missing view");
			} else if (!CameraInfoUtils.supportsTapToFocus()) {
				Log.e("CamcorderFragment", "Couldnt set up tap to focus, not supported");
			} else {
				FocusIndicatorView focusIndicator = (FocusIndicatorView) this.focusLayout
						.findViewById(R.id.focus_indicator);
				this.touchTarget.setOnTouchListener(new FocusTouchListener(this,
						focusIndicator));
				this.tapToFocusSetUp = true;
			}
		}
		updateDisplayOrientation();
		return rootView;
	}

	/**
	 * Stops listening to the controller and frees the torch wake lock.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		this.recordingSession.removeListener(this);
		releaseWakeLock();
	}

	/**
	 * Drops every view reference and the view listeners on the controller, since the retained
	 * fragment outlives its views; tap-to-focus setup is allowed to run again.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		this.surfaceCallback = null;
		this.previewSurface = null;
		this.stateListeners = null;
		this.recordingSession.removeListener(this.clipStackView);
		this.recordingSession.removeListener(this.shutterButton);
		this.recordingSession.removeListener(this.blinker);
		if (this.clipStackView != null) {
			this.clipStackView.updateClipViews();
		}
		this.cancelButton = null;
		this.removeButton = null;
		this.backspaceSwitcher = null;
		this.clipStackView = null;
		this.shutterButton = null;
		if (this.cameraSwitchButton != null) {
			this.cameraSwitchButton.clearAnimation();
		}
		this.cameraSwitchButton = null;
		this.previewLayout = null;
		this.focusLayout = null;
		this.touchTarget = null;

		this.exposureLockEnabled = false;
		// The preview waits for the next view's surface.
		this.cameraReady = false;
		this.tapToFocusSetUp = false;
		this.cameraParams = null;
		this.blinker = null;
		this.galleryButton = null;
	}

	/**
	 * saveRingerAndMute runs first, capturing the ringer and clearing isPaused and isSaving. A
	 * camera that failed to open returns early, skipping the button and thumbnail updates below.
	 */
	@Override
	public final void onResume() {
		saveRingerAndMute();
		super.onResume();
		new Timer().schedule(new PreviewTimerTask(this), 300L);
		updateCameraSwitchVisibility();
		if (!this.previewRunning) {
			openCamera();
			if (this.camera == null) {
				return;
			}
			setupCameraParameters();
			updatePreviewAspectRatio();
			if (this.cameraReady) {
				startPreview();
			} else {
				this.pendingStart = true;
			}
		} else {
			this.lastResumeTime = SystemClock.uptimeMillis();
			this.handler.sendEmptyMessageDelayed(
					MSG_PREVIEW_RETRY, 100L);
		}
		resetScreenTimeout();

		this.blinker.refresh();
		updateButtons();
		updateRemoveButtons();
		this.latestMedia = ThumbnailLoader.getLastThumbnail(getActivity()
				.getContentResolver());
		updatePreviewThumbnail(false);
		if (this.latestMedia == null) {
			this.latestLoadTask = new MediaLoadTask(
					this).execute(new Void[0]);
		}
	}

	/**
	 * The controller writes its own state into the bundle.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.recordingSession.saveState(outState);
	}

	/**
	 * VideoRecordStartRunnable is posted to the new view, so it runs on the UI thread after this
	 * callback returns.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.post(new VideoRecordStartRunnable(this));
	}

	/**
	 * A popup of another type is dismissed, and its dismiss message cancelled, before a new one is
	 * made. Showing is skipped while the popup is already up, so repeats do not extend its 2000 ms
	 * life.
	 */
	private void showTipPopup(TipType tipType, int gravity, int x, int y) {
		if ((this.tipPopup == null) || (this.tipPopup.getType() != tipType)) {
			if (this.tipPopup != null) {
				this.tipPopup.dismiss();
				this.handler.removeMessages(MSG_TIP_DISMISS);
			}
			this.tipPopup = new TipPopupWindow(getActivity(), tipType);
		}
		if (!this.tipPopup.isShowing()) {
			View parentView = getView().findViewById(R.id.camcorder_root);
			this.tipPopup.setAnimationStyle(R.style.camcorder_popup_animation_style);
			this.tipPopup.showAtLocation(parentView, gravity, x, y);
			this.handler.sendEmptyMessageDelayed(MSG_TIP_DISMISS, 2000L);
		}
	}

	/**
	 * Rebuilds clips from files against a shrinking budget that starts at the controller's limit.
	 * Files that are unreadable, of zero or negative length, or longer than the budget are
	 * skipped, and a file within 300 ms of the budget is rounded up to it. Example: with a budget
	 * of 5000 and files of 3000 and 1800 ms, the first leaves 2000; the second is 200 short, so it
	 * becomes 2000 and leaves 0. The list is posted to SaveClipsTask.
	 */
	public final void restoreClips(List<File> clips) {

		ArrayList<VideoClip> clipList = new ArrayList<VideoClip>();
		int cameraId = CameraParamUtils.getCameraId(this.prefs);

		int maxClipDuration =  this.recordingSession.getMaxDuration();
		for (File clipFile : clips) {
			try {
				long duration = PendingMediaFiles.getFileDuration(clipFile);
				if ((duration <= 0L) || (duration > maxClipDuration)) {
					continue;
				}

				int delta = maxClipDuration - (int) duration;
				if (delta <= 300L) {
					duration = maxClipDuration;
				}
				VideoClip clip = new VideoClip(cameraId, duration, clipFile.getPath());
				clipList.add(clip);
				maxClipDuration -= (int) duration;
			} catch (Exception e) {

			}
		}
		this.handler.post(new SaveClipsTask(this, clipList));
	}

	/**
	 * Path of a temporary save; a non-empty value changes the dialog in confirmDiscardClips.
	 */
	public final void setTempSavePath(String tempSavePath) {
		this.tempSavePath = tempSavePath;
	}

	public final String getTempSavePath() {
		return this.tempSavePath;
	}

	/**
	 * Wires the view into the controller and needs the views from onCreateView. A background
	 * thread clears the cache directory when a camera is available. The order of stateListeners
	 * fixes the order of state notices.
	 */
	public final void initViews(View view) {
		updateRemoveButtons();
		if (PendingMediaFiles.isCameraAvailable(getActivity())) {
			new Thread(new CacheDirClearTask(getActivity())).start();
		}
		setupPreview();
		this.clipStackView = ((ClipStackView) view.findViewById(R.id.clip_stack_view));
		this.clipStackView.setClipStack(this.recordingSession.getClipStack());

		this.recordingSession.addListener(this.clipStackView);
		this.recordingSession.addListener(this.shutterButton);
		this.cameraErrorCallback.setActivity(getActivity());
		this.stateListeners = new ArrayList<RecordStateListener>();

		this.stateListeners.add(this.shutterButton);
		this.stateListeners.add(this.acceptButton);

		this.acceptButton.setOnClickListener(new RecordButtonClickListener(this));
		this.cameraSwitchButton = ((ImageView) view.findViewById(R.id.switch_camera_button));

		this.cameraSwitchButton.setOnClickListener(new ActionClickListener(this));

		ImageView lengthButton = (ImageView) view
				.findViewById(R.id.minimum_clip_length_image);

		RelativeLayout.LayoutParams lengthButtonParams = (RelativeLayout.LayoutParams) lengthButton
				.getLayoutParams();
		lengthButtonParams.setMargins(DensityUtils.getScreenWidth() / 4, 0, 0, 0);
		// The marker sits at a quarter of the screen width, the same offset getClipMarkerOffset
		// returns.
		lengthButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lengthButton.setLayoutParams(lengthButtonParams);

		lengthButton.setVisibility(View.VISIBLE);
		this.stateListeners.add(this.blinker);

		this.recordingSession.addListener(this.blinker);
		// The preview has its surface now: a resume starts it at once.
		this.cameraReady = true;
	}

	/**
	 * Any controller state change refreshes the remove button.
	 */
	@Override
	public final void onStateChanged(VideoState state) {
		updateRemoveButtons();
	}


	/**
	 * Needs an existing popup; it is replaced only when the type differs.
	 */
	private void updateTipPopup(TipType tipType) {
		if (this.tipPopup.getType() != tipType) {
			this.tipPopup.dismiss();
			this.handler.removeMessages(MSG_TIP_DISMISS);
			this.tipPopup = new TipPopupWindow(getActivity(), tipType);
		}
	}
	/**
	 * With clips, the switcher shows child 1 and the remove button shows either the delete image
	 * or a transparent background with the delete label, chosen by canDeleteSelected; with none it
	 * shows child 0. Cancel and remove stay enabled only in STOPPED.
	 */
	private void updateRemoveButtons() {
		if (this.recordingSession.hasClips()) {
			String deleteText = "";
			int backgroundResource;
			if (this.recordingSession.canDeleteSelected()) {
				backgroundResource = R.drawable.video_delete_button;
			} else {
				backgroundResource = R.color.trans;
				deleteText = getResources().getString(R.string.camcorder_delete);
			}
			this.removeButton.setText(deleteText);
			this.removeButton.setBackgroundResource(backgroundResource);
			this.backspaceSwitcher
					.setDisplayedChild(1);
		} else {
			this.backspaceSwitcher
					.setDisplayedChild(0);
		}
		if (this.recordState != RecordState.STOPPED) {
			this.cancelButton.setEnabled(false);
			this.removeButton.setEnabled(false);
		} else {
			this.cancelButton.setEnabled(true);
			this.removeButton.setEnabled(true);
		}
	}

	/**
	 * Returns true when a dialog was shown and the caller should not leave yet. Without a temp
	 * path the dialog appears only when clips exist; with one it appears even with none and offers
	 * a temporary save.
	 */
	public final boolean confirmDiscardClips() {
		if (TextUtils.isEmpty(this.tempSavePath)) {
			if (this.recordingSession.getClipStack().size() > 0) {
				ActionDialog builder = new ActionDialog(
						getActivity());
				builder.setDiscardButton("放弃", new SaveAndExitClickListener(this, builder));
				builder.show();
				return true;
			}
		} else {
			ActionDialog builder = new ActionDialog(
					getActivity());
			builder.setDiscardButton("放弃", new DeleteVideoClickListener(this, builder));
			builder.setTempSaveButton("临时保存", new CancelExitClickListener(this, builder));
			builder.show();
			return true;
		}
		return false;
	}

	/**
	 * A new recording begins with no current clip.
	 */
	@Override
	public final void onRecordingStarted() {
		this.recordingSession.clearCurrent();
	}

	@Override
	public final void onRecordingStopped() {
		int remainingTime = CameraParamUtils.getRecordedMs(this.prefs);
		// The limit is the 8000 ms of a session less the time the last stop() took, and never
		// drops below zero. Example: a 300 ms stop gives 7700.
		int maxDuration = Math.max(0, ClipView.MAX_DURATION
				- remainingTime);
		this.recordingSession.setMaxDuration(maxDuration);
		// Listeners see PREPARING before recording starts and RECORDING after startVideoRecording
		// returns; the check passes each time because the state was just set.
		setRecordState(RecordState.PREPARING);
		if (this.recordState != RecordState.RECORDING) {
			startVideoRecording();
			Log.v("CamcorderFragment", "markStartOfRecording");
			setRecordState(RecordState.RECORDING);
		}
	}

	/**
	 * Stops ticks, marks STOPPING, stops the controller's current clip and posts
	 * RestartPreviewTask after 300 ms, or after 1000 ms when discard is true.
	 */
	@Override
	public final void onRecordingChanged(boolean discard) {
		this.handler.removeMessages(MSG_TICK);
		setRecordState(RecordState.STOPPING);
		this.recordingSession.stopCurrentClip();

		long delayMs = 300L;
		if (discard) {
			delayMs = 1000L;
		}

		this.handler.postDelayed(new RestartPreviewTask(this),
				delayMs);
	}

	@Override
	public final void onReset() {
		updateCameraSwitchVisibility();
		updateButtons();
		updateRemoveButtons();
	}

	/**
	 * A recording clip in a full session is stopped through the discard path, with the 1000 ms
	 * delay.
	 */
	@Override
	public final void onClipStarted(VideoClip clip) {
		if ((clip.getState() == VideoState.RECORDING)
				&& (this.recordingSession.isFull())) {
			onRecordingChanged(true);
		}
	}

	@Override
	public final void onClipChanged(VideoClip clip) {
		updateCameraSwitchVisibility();
		updateButtons();
		updateRemoveButtons();
	}

	/**
	 * An INVALID clip brings up the tap-to-record hint.
	 */
	@Override
	public final void onClipInvalidated(VideoClip clip) {
		updateCameraSwitchVisibility();
		updateButtons();
		if (clip.getState() == VideoState.INVALID) {
			showTapToRecordHint();
		}
		updateRemoveButtons();
	}

	/**
	 * Toggles between ids 0 and 1: 1 gives 0 and anything else gives 1. The camera is released and
	 * reopened with the new id, the profile and preview size are chosen again, and the preview is
	 * restarted before the layout ratio is updated.
	 */
	public final void switchCamera() {
		int cameraId = CameraParamUtils.getCameraId(this.prefs) == 1 ? 0 : 1;
		CameraParamUtils.setCameraId(this.prefs, cameraId);
		releaseCamera();
		openCamera();
		setupCameraParameters();
		startPreview();
		updatePreviewAspectRatio();
	}

	public final void showTapToRecordHint() {
		// 104 dp above the bottom.
		showTipPopup(TipType.TAP_TO_RECORD, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				DensityUtils.dpToPx(104.0F));
		// The tip flag is stored after the tip shows.
		this.prefs.edit().putBoolean("show_tap_to_record_nux", true)
				.commit();
	}

	/**
	 * Makes a popup when there is none, so showTipPopup reuses it. For y, a 1920 x 1080 screen at
	 * density 3 gives 840 + 12 = 852 px.
	 */
	private void showContinuePrompt() {
		TipType tipType = TipType.TAP_TO_CONTINUE;
		if (tipPopup == null) {
			tipPopup = new TipPopupWindow(getActivity(), tipType);
		}
		// y is screen height minus width plus 4 dp.
		showTipPopup(tipType, Gravity.BOTTOM | Gravity.RIGHT, 0, DensityUtils.getScreenHeight()
				- DensityUtils.getScreenWidth() + DensityUtils.dpToPx(4.0F));
	}

	/**
	 * Does the same as showContinuePrompt.
	 */
	@Override
	public final void onContinuePrompt() {
		TipType tipType = TipType.TAP_TO_CONTINUE;
		if (tipPopup == null) {
			tipPopup = new TipPopupWindow(getActivity(), tipType);
		}
		showTipPopup(tipType, Gravity.BOTTOM | Gravity.RIGHT, 0, DensityUtils.getScreenHeight()
				- DensityUtils.getScreenWidth() + DensityUtils.dpToPx(4.0F));


	}

	public final void showMinLengthHint() {
		int x = DensityUtils.dpToPx(35.0F);
		// y matches the continue prompt, so both tips sit at the same height.
		int y = DensityUtils.getScreenHeight() - DensityUtils.getScreenWidth()
				+ DensityUtils.dpToPx(4.0F);
		// x sits at the quarter-width marker minus 35 dp and 1 px. Example: width 1080 at density
		// 3 gives 270 - 105 - 1 = 164.
		showTipPopup(TipType.MIN_VIDEO_LENGTH, Gravity.BOTTOM | Gravity.LEFT, DensityUtils.getScreenWidth() / 4 - x - 1, y);
	}

}
