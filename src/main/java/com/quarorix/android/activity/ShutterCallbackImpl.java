/*
 * When the shutter fires, releases the focus held by camera.focusManager and then resets its focus
 * state.
 */
package com.quarorix.android.activity;

import android.hardware.Camera;

import com.quarorix.android.camera.CameraController;

final class ShutterCallbackImpl implements Camera.ShutterCallback {

    final MCamera camera;

    private ShutterCallbackImpl(MCamera camera) {
        this.camera = camera;
    }

    /**
     * The byte argument is unused and only selects this constructor.
     */
    ShutterCallbackImpl(MCamera camera, byte ignored) {
        this(camera);
    }

    @Override
    public final void onShutter() {
        CameraController controller = camera.focusManager;
        controller.releaseFocus();
        controller.resetFocusState();
    }
}
