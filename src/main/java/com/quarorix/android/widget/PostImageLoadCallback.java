/*
 * Image callback for a post holder's cover. A loaded bitmap is applied with a fade only if its URL
 * is still the holder's first image. On error the cover is cleared under the same check.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class PostImageLoadCallback implements ImageCallback {
    final PostItemHolder holder;
    final ActivityTagAdapter host;

    PostImageLoadCallback(ActivityTagAdapter sp, PostItemHolder h) {
        host = sp;
        holder = h;
    }

    @Override
    public final boolean isScrolling() {
        // Reports the host's paused flag as the scrolling state.
        return host.imageLoadPaused;
    }

    @Override
    public final void onGetImage(Object image, String url) {
        // The holder may have been rebound while the image loaded, so a result for any other URL
        // is dropped; the comparison ignores case.
        if (url.equalsIgnoreCase(holder.getFirstImage())) {
            holder.coverImage.setImageBitmap((Bitmap) image);
            final Animation fadeAnimation = AnimationUtils.loadAnimation(host.activity, R.anim.photofade);
            holder.coverImage.startAnimation(fadeAnimation);
        }
    }

    @Override
    public final void onGetImageError(int error, String url) {
        if (url.equalsIgnoreCase(holder.getFirstImage())) {
            holder.coverImage.setImageBitmap(null);
        }
    }
}
