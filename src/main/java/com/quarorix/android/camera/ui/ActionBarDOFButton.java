/*
 * Shows the current depth-of-field mode as a label and, on a click, passes that mode to the
 * listener unchanged. The label and mode change only through setMode, so the listener must call it
 * to advance.
 */
package com.quarorix.android.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * The depth-of-field button of the photo filter. It shows its mode as a word; a click reports the
 * shown mode to the listener.
 */
public class ActionBarDOFButton extends Button implements View.OnClickListener {
    private DofMode mode = DofMode.OFF;
    private OnDofModeChangedListener listener;

    public ActionBarDOFButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself as click listener, so a later setOnClickListener would replace this and
        // silence the listener.
        setOnClickListener(this);
        showMode();
    }

    public void setOnDofChangeListener(OnDofModeChangedListener listener) {
        this.listener = listener;
    }

    public void setMode(DofMode mode) {
        this.mode = mode;
        showMode();
    }

    private void showMode() {
        switch (mode) {
            case RADIAL:
                setText("景深 圆形");
                break;
            case LINEAR:
                setText("景深 线性");
                break;
            default:
                setText("景深 关");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click changes nothing.
        if (listener != null) {
            listener.onDofModeChanged(mode);
        }
    }
}
