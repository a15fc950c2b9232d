/*
 * Image-loader callback that fills one ImageView of the tag detail fragment: with the downloaded
 * bitmap on success, or with the placeholder drawable on error. Both paths do nothing once the
 * fragment has no activity. Both can crop the bitmap to a circle when rounded is set. Both change
 * the scale type only when the placeholder is the loading-failure drawable. isScrolling always
 * returns false.
 */
package com.quarorix.android.widget.dashboard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ImageCallback;

final class ActivityImageLoadCallback implements ImageCallback {
    final TagDetailFragment fragment;
    final int placeholderResId;
    final ImageView imageView;
    final boolean rounded;
    final String url;

    ActivityImageLoadCallback(TagDetailFragment fragment, int placeholderResId, ImageView imageView, boolean rounded, String url) {
        this.fragment = fragment;
        this.placeholderResId = placeholderResId;
        this.imageView = imageView;
        this.rounded = rounded;
        this.url = url;
    }

    @Override
    public final boolean isScrolling() {
        return false;
    }

    @Override
    public final void onGetImage(Object img, String url) {
        // A reply whose URL differs from the one this callback was built for leaves the view
        // untouched; the comparison ignores case.
        if (url.equalsIgnoreCase(this.url)) {
            // getActivity returns null when the fragment is not attached, and then nothing is
            // drawn.
            if (this.fragment.getActivity() != null) {
                // Here the real image gets CENTER_CROP, while onGetImageError uses CENTER_INSIDE
                // for the placeholder; any other placeholder keeps the view's current scale type.
                if (R.drawable.photo_loading_failure == this.placeholderResId) {
                    this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                // The cast requires the loader to hand back a Bitmap; any other object throws
                // ClassCastException.
                Bitmap bitmap = (Bitmap) img;
                if (this.rounded) {
                    bitmap = ActivityUtils.toCircleBitmap(bitmap);
                }

                this.imageView.setImageBitmap(bitmap);
                // The fade animation runs only on success, never on the error path.
                Animation animation = AnimationUtils.loadAnimation(QuarorixApplication.getInstance(), R.anim.photofade);
                this.imageView.startAnimation(animation);
            }
        }
    }

    @Override
    public final void onGetImageError(int code, String url) {
        if (this.fragment.getActivity() != null) {
            if (R.drawable.photo_loading_failure == this.placeholderResId) {
                this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            // The placeholder resource is cast to BitmapDrawable, so it must be a bitmap image;
            // any other drawable kind throws ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) this.fragment.getActivity().getResources().getDrawable(this.placeholderResId)).getBitmap();
            if (this.rounded) {
                bitmap = ActivityUtils.toCircleBitmap(bitmap);
            }

            this.imageView.setImageBitmap(bitmap);
        }
    }
}
