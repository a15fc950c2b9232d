/*
 * Forwards surface events to a GradientOverlayThread. Creation calls resume(false), which starts
 * or wakes the drawing loop, destruction calls pause(), and size changes are ignored.
 */
package com.quarorix.android.widget.filters;

import android.view.SurfaceHolder;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    private GradientOverlayThread overlay;

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        overlay.resume(false);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        overlay.pause();
    }

    public SurfaceCallback(GradientOverlayThread tmpThread) {
        overlay = tmpThread;
    }
}
