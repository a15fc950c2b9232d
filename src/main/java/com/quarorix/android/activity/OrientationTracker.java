/*
 * Tracks device tilt for MCamera. Each reading is smoothed into camera.lastOrientation and added
 * to the display rotation, and the total is stored as orientationCompensation, which sets how the
 * focus indicator is turned.
 */
package com.quarorix.android.activity;

import android.content.Context;
import android.view.OrientationEventListener;

import com.quarorix.android.camera.CameraHelper;

final class OrientationTracker extends OrientationEventListener {

    final MCamera camera;

    public OrientationTracker(MCamera camera, Context context) {
        super(context);

        this.camera = camera;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, sent when no orientation can be
        // determined, so the last value is kept.
        if (orientation == -1) {
            return;
        }

        camera.lastOrientation = CameraHelper.smoothOrientation(orientation, camera.lastOrientation);
        orientation = camera.lastOrientation + CameraHelper.getDisplayRotation(camera);

        // The focus indicator is turned only when the combined value changes, not on every
        // sensor event.
        if (camera.orientationCompensation != orientation) {
            camera.orientationCompensation = orientation;
            camera.rotateFocusIndicator(camera.orientationCompensation);
        }
    }
}
