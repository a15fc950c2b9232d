package com.quarorix.android.widget.dashboard;

import android.view.View;
import android.widget.ImageView;

/**
 * Click listener on the daily image that retries loading the image
 * (only when the scale type indicates it is showing a placeholder).
 */
final class DailyImageRetryListener implements View.OnClickListener {
    final DailyFragment fragment;

    DailyImageRetryListener(DailyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ImageView photoView = (ImageView) v;
        if (photoView.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
            fragment.loadImage((String) photoView.getTag());
        }
    }
}
