/*
 * Receives the result of the ImageLoader request started by DailyFragment.loadImage and updates
 * the fragment's photo view. A loaded bitmap is stretched to fill the view and faded in. A failure
 * shows the daily_refresh drawable with CENTER_INSIDE, the scale type DailyImageRetryListener
 * checks before it reloads.
 */
package com.quarorix.android.widget.dashboard;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.widget.ImageCallback;

/**
 * Image loading callback for the daily fragment.
 * Handles display of the loaded bitmap with a fade-in animation,
 * or shows a refresh placeholder on error.
 */
final class DailyImageCallback implements ImageCallback {
    final DailyFragment fragment;

    DailyImageCallback(DailyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isScrolling() {
        return false;
    }

    @Override
    public final void onGetImage(Object bitmap, String url) {
        fragment.photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        fragment.photoView.setImageBitmap((Bitmap) bitmap);
        // A fade starts only when no animation is attached or the attached one has finished, so a
        // bitmap arriving mid-fade does not restart it.
        Animation animation = fragment.photoView.getAnimation();
        if (animation == null) {
            Animation fadeIn = AnimationUtils.loadAnimation(
                    QuarorixApplication.getInstance(), R.anim.photofade);
            fragment.photoView.startAnimation(fadeIn);
        } else if (animation.hasEnded()) {
            fragment.photoView.startAnimation(animation);
        }
    }

    @Override
    public final void onGetImageError(int errorCode, String url) {
        // CENTER_INSIDE marks the view as showing the retry placeholder; a tap reloads only in
        // this state.
        fragment.photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        fragment.photoView.setImageDrawable(QuarorixApplication
                .getInstance().getResources().getDrawable(R.drawable.daily_refresh));
    }
}
