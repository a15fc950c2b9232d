package com.quarorix.android.camera.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.quarorix.android.util.DensityUtils;

/**
 * The focus frame over the preview: white while focusing, green when focus succeeded, red when it
 * failed, and nothing when cleared.
 */
public class FocusIndicatorView extends View {

    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void showFrame(int color) {
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(DensityUtils.dpToPx(2.0f), color);
        frame.setColor(Color.TRANSPARENT);
        setBackgroundDrawable(frame);
    }

    public void showStart() {
        showFrame(Color.WHITE);
    }

    public void showSuccess() {
        showFrame(Color.GREEN);
    }

    public void showFail() {
        showFrame(Color.RED);
    }

    public void clearIndicator() {
        setBackgroundDrawable(null);
    }
}
