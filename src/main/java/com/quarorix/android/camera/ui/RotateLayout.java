package com.quarorix.android.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose content turns against the device orientation, so it stays upright for the user.
 */
public class RotateLayout extends FrameLayout {

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * orientation is the device orientation in degrees (any multiple of 90, negative included).
     */
    public void setOrientation(int orientation) {
        orientation = ((orientation % 360) + 360) % 360;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setRotation(-orientation);
        }
        requestLayout();
    }
}
