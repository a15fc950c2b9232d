package com.quarorix.android.camera;

/**
 * Posted after a tap focus has shown its result, to return to the camera's own focus.
 */
final class FocusResetTask implements Runnable {
    final CameraController controller;

    FocusResetTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.resetFocus();
    }
}
