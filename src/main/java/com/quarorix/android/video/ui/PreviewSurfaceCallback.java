/*
 * Callback for the preview surface. When the surface is created it adjusts the preview layout. On
 * each size or format change it either starts the preview or, if the preview already runs, updates
 * the display orientation and reattaches a surface that is still being created. Changes are
 * ignored while the camera is absent, the fragment is paused or the activity is finishing.
 */
package com.quarorix.android.video.ui;

import android.util.Log;
import android.view.SurfaceHolder;

import com.quarorix.android.camera.CameraHelper;

import java.io.IOException;

final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
  final CamcorderFragment fragment;

  PreviewSurfaceCallback(CamcorderFragment camcorderFragment) {
    fragment = camcorderFragment;
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    if (holder.getSurface() == null)
      return;
    Log.v("CamcorderFragment", (new StringBuilder()).append("surfaceChanged. w=").append(width).append(". h=").append(height).toString());
    if (fragment.camera == null || fragment.isPaused || fragment.getActivity().isFinishing())
      return;
    if (fragment.previewRunning) {
      // Orientation is recomputed only when the current display rotation differs from the rotation
      // stored on the fragment.
      if (CameraHelper.getDisplayRotation(fragment.getActivity()) != fragment.displayRotation)
        fragment.updateDisplayOrientation();
      // A surface still being created is handed to the camera again, and a failing
      // setPreviewDisplay is only printed.
      if (holder.isCreating())
        try {
          fragment.camera.setPreviewDisplay(holder);
        }
        catch (IOException e) {
          e.printStackTrace();
        }
    }
    else {
      // When no preview is running yet, startPreview does the full setup.
      fragment.startPreview();
    }
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    fragment.adjustPreviewLayout();
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
  }
}
