package com.quarorix.android.video.ui;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quarorix.android.camera.CameraHelper;
import com.quarorix.android.camera.ui.FocusIndicatorView;
import com.quarorix.android.video.cache.CameraInfoUtils;

import java.util.ArrayList;

/**
 * Tap to focus: on release, moves the focus frame under the finger and asks the camera to focus
 * and meter there.
 */
final class FocusTouchListener implements View.OnTouchListener {
  final CamcorderFragment this$0;
  final FocusIndicatorView val$focusIndicator;

  FocusTouchListener(CamcorderFragment camerafragment, FocusIndicatorView focusindicatorview) {
    this$0 = camerafragment;
    val$focusIndicator = focusindicatorview;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // tap to focus on release, not for a front-facing camera
    if (!this$0.isPaused && this$0.camera != null && event.getAction() == MotionEvent.ACTION_UP
            && CameraInfoUtils.getCameraInfo(this$0.getCameraId()).facing != 1) {
      int touchX = Math.round(event.getX());
      int touchY = Math.round(event.getY());
      int focusWidth = this$0.focusLayout.getWidth();
      int focusHeight = this$0.focusLayout.getHeight();
      int previewWidth = this$0.previewLayout.getWidth();
      int previewHeight = this$0.previewLayout.getHeight();
      // Focus and metering areas need API 14; older devices only move the frame and indicator.
      if (Build.VERSION.SDK_INT >= 14)
      {
        // Created once with one area of weight 1 each; later taps only rewrite that area's rect.
        if (this$0.focusAreas == null)
        {
          this$0.focusAreas = new ArrayList<>();
          this$0.focusAreas.add(new Camera.Area(new Rect(), 1));
          this$0.meteringAreas = new ArrayList<>();
          this$0.meteringAreas.add(new Camera.Area(new Rect(), 1));
        }
        // The inverted matrix is cached, built from recordOrientation and the preview size at the
        // first tap.
        if (this$0.focusMatrix == null)
        {
          this$0.focusMatrix = new Matrix();
          Matrix matrix = new Matrix();
          CameraHelper.prepareMatrix(matrix, false, CameraInfoUtils.getDisplayOrientation(this$0.recordOrientation, this$0.getCameraId()), this$0.previewLayout.getWidth(), this$0.previewLayout.getHeight());
          matrix.invert(this$0.focusMatrix);
        }
        this$0.computeFocusRect(focusWidth, focusHeight, 1.0F, touchX, touchY, previewWidth, previewHeight, ((Camera.Area)this$0.focusAreas.get(0)).rect);
        // Metering uses a region 1.5 times the focus one, around the same tap.
        this$0.computeFocusRect(focusWidth, focusHeight, 1.5F, touchX, touchY, previewWidth, previewHeight, ((Camera.Area)this$0.meteringAreas.get(0)).rect);
      }
      RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)this$0.focusLayout.getLayoutParams();
      // Centers the frame on the tap: touch x 300 with frame width 100 gives a left margin of 250
      // before clamping against previewWidth minus focusWidth.
      layoutparams.setMargins(CameraHelper.clamp(touchX - focusWidth / 2, previewWidth - focusWidth), CameraHelper.clamp(touchY - focusHeight / 2, previewHeight - focusHeight), 0, 0);
      // drop CENTER_IN_PARENT so the margins place the focus layout
      layoutparams.getRules()[13] = 0;
      this$0.focusLayout.requestLayout();
      // Indicator side is a quarter of the shorter preview edge, e.g. 1080x1920 gives 270.
      int indicatorSize = Math.min(previewWidth, previewHeight) / 4;
      ViewGroup.LayoutParams indicatorParams = val$focusIndicator.getLayoutParams();
      indicatorParams.width = indicatorSize;
      indicatorParams.height = indicatorSize;
      val$focusIndicator.showStart();
      if (Build.VERSION.SDK_INT < 14)
      {
        return true;
      }
      // Parameters are read fresh from the camera before the areas are set on them.
      this$0.cameraParams = this$0.camera.getParameters();
      this$0.cameraParams.setFocusAreas(this$0.focusAreas);
      this$0.cameraParams.setMeteringAreas(this$0.meteringAreas);
      try
      {
        this$0.camera.setParameters(this$0.cameraParams);
        // Exposure is unlocked while focusing; FocusCompleteCallback locks it again.
        this$0.setExposureLock(false);
        this$0.camera.autoFocus(new FocusCompleteCallback(this));
      }
      catch (RuntimeException runtimeexception)
      {
        // the camera may reject the areas or the autofocus request
      }
    }
    // Always consumes the touch, even when no focus is started.
    return true;
  }
}
