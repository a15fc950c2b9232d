package com.quarorix.android.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The shutter button of the photo camera: pressing it locks focus, releasing unlocks it, and a
 * click takes the picture. The click arrives before the release, so the picture is taken with
 * focus still locked.
 */
public class ShutterButton extends ImageView {
    private CameraEventListener listener;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(CameraEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        boolean changed = pressed != isPressed();
        super.setPressed(pressed);
        if (changed && listener != null) {
            listener.setFocusLocked(pressed);
        }
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        if (listener != null) {
            listener.clearResumePending();
        }
        return result;
    }
}
