/*
 * Shows the current flash mode as a label and, on a click, hands that same mode to the listener
 * without changing it. The mode moves only when setFlashMode is called, which also relabels the
 * button.
 */
package com.quarorix.android.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * The flash button of the camera screens. It shows its mode as a word; a click reports the shown
 * mode to the listener.
 */
public class ActionBarCameraFlashButton extends Button implements View.OnClickListener {
    private FlashMode flashMode = FlashMode.OFF;
    private CameraFlashListener listener;

    public ActionBarCameraFlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button handles its own clicks, so another setOnClickListener call would replace this
        // and stop the reports.
        setOnClickListener(this);
        showMode();
    }

    public void setOnFlashModeChangedListener(CameraFlashListener listener) {
        this.listener = listener;
    }

    public void setFlashMode(FlashMode mode) {
        flashMode = mode;
        showMode();
    }

    private void showMode() {
        switch (flashMode) {
            case ON:
                setText("闪光灯 开");
                break;
            case AUTO:
                setText("闪光灯 自动");
                break;
            // OFF and any other mode besides ON and AUTO get the off label.
            default:
                setText("闪光灯 关");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onFlashModeChanged(flashMode);
        }
    }
}
