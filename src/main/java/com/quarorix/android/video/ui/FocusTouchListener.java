/*
 * Turns a tap on the preview into a focus and metering request. On finger release it centers the
 * focus layout on the touch and sizes the indicator. On Ice Cream Sandwich or later it also
 * computes the focus and metering rectangles, sets them on the camera and starts autofocus, and
 * FocusCompleteCallback finishes the cycle. The area lists and the inverted display matrix are
 * stored on the fragment and reused across taps, and every touch is consumed.
 */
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

final class FocusTouchListener implements View.OnTouchListener {
  final CamcorderFragment fragment;
  final FocusIndicatorView focusIndicator;

  FocusTouchListener(CamcorderFragment camcorderFragment, FocusIndicatorView focusIndicatorView) {
    fragment = camcorderFragment;
    focusIndicator = focusIndicatorView;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // tap to focus on release, not for a front-facing camera
    if (!fragment.isPaused && fragment.camera != null && event.getAction() == MotionEvent.ACTION_UP
            && CameraInfoUtils.getCameraInfo(fragment.getCameraId()).facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
      int touchX = Math.round(event.getX());
      int touchY = Math.round(event.getY());
      int focusWidth = fragment.focusLayout.getWidth();
      int focusHeight = fragment.focusLayout.getHeight();
      int previewWidth = fragment.previewLayout.getWidth();
      int previewHeight = fragment.previewLayout.getHeight();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      {
        // Each list holds one area of weight 1, and computeFocusRect rewrites that area's Rect in
        // place on every tap.
        if (fragment.focusAreas == null)
        {
          fragment.focusAreas = new ArrayList<>();
          fragment.focusAreas.add(new Camera.Area(new Rect(), 1));
          fragment.meteringAreas = new ArrayList<>();
          fragment.meteringAreas.add(new Camera.Area(new Rect(), 1));
        }
        // The matrix is built only while the field is null, from the record orientation and the
        // preview size at that moment, then inverted into fragment.focusMatrix.
        if (fragment.focusMatrix == null)
        {
          fragment.focusMatrix = new Matrix();
          Matrix matrix = new Matrix();
          CameraHelper.prepareMatrix(matrix, false, CameraInfoUtils.getDisplayOrientation(fragment.recordOrientation, fragment.getCameraId()), fragment.previewLayout.getWidth(), fragment.previewLayout.getHeight());
          matrix.invert(fragment.focusMatrix);
        }
        fragment.computeFocusRect(focusWidth, focusHeight, 1.0F, touchX, touchY, previewWidth, previewHeight, fragment.focusAreas.get(0).rect);
        // The metering area uses the same computation with a factor of 1.5, where the focus area
        // uses 1.0.
        fragment.computeFocusRect(focusWidth, focusHeight, 1.5F, touchX, touchY, previewWidth, previewHeight, fragment.meteringAreas.get(0).rect);
      }
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)fragment.focusLayout.getLayoutParams();
      // The left and top margins center the focus layout on the touch. The second clamp argument
      // is the largest margin that still keeps the layout inside the preview: for a 1080-wide
      // preview and a 200-wide layout it is 1080 − 200 = 880.
      layoutParams.setMargins(CameraHelper.clamp(touchX - focusWidth / 2, previewWidth - focusWidth), CameraHelper.clamp(touchY - focusHeight / 2, previewHeight - focusHeight), 0, 0);
      // drop CENTER_IN_PARENT so the margins place the focus layout
      layoutParams.getRules()[RelativeLayout.CENTER_IN_PARENT] = 0;
      fragment.focusLayout.requestLayout();
      // The indicator side is a quarter of the shorter preview side, for example 270 px for a
      // 1080×1920 preview.
      int indicatorSize = Math.min(previewWidth, previewHeight) / 4;
      ViewGroup.LayoutParams indicatorParams = focusIndicator.getLayoutParams();
      indicatorParams.width = indicatorSize;
      indicatorParams.height = indicatorSize;
      focusIndicator.showStart();
      // Before Ice Cream Sandwich only the on-screen indicator moves, since no areas were built to
      // send to the camera.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      {
        return true;
      }
      // Fresh parameters are fetched so the areas are applied on top of the camera's current
      // settings.
      fragment.cameraParams = fragment.camera.getParameters();
      fragment.cameraParams.setFocusAreas(fragment.focusAreas);
      fragment.cameraParams.setMeteringAreas(fragment.meteringAreas);
      try
      {
        fragment.camera.setParameters(fragment.cameraParams);
        // Exposure is unlocked before focusing, and FocusCompleteCallback locks it again when
        // autofocus reports back.
        fragment.setExposureLock(false);
        fragment.camera.autoFocus(new FocusCompleteCallback(this));
      }
      catch (RuntimeException e)
      {
        // the camera may reject the areas or the autofocus request
      }
    }
    return true;
  }
}
