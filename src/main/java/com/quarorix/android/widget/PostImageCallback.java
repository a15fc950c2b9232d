/*
 * Image-loader callback for a post picture in BrandAdapter. It reports BrandAdapter's
 * imageLoadPaused flag as scrolling. It applies a result only when its URL matches the holder's
 * current post image, ignoring case, so a holder rebound to another post ignores a stale load.
 * Success sets the bitmap with the photofade animation, and an error sets the image view's bitmap
 * to none.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

/**
 * 帖子展示图像回调
 *
 */
final class PostImageCallback implements ImageCallback {
    final BrandAdapter owner;
    final PostViewHolder holder;

    PostImageCallback(BrandAdapter owner, PostViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean isScrolling() {
        return owner.imageLoadPaused;
    }

    @Override
    public final void onGetImage(Object image, String url) {
        Bitmap bitmap;
        bitmap = (Bitmap) image;
        if (url
                .equalsIgnoreCase(holder.post.getImage())) {
            holder.image.setImageBitmap(bitmap);
            Animation fadeInAnimation = AnimationUtils.loadAnimation(
                    owner.activity, R.anim.photofade);
            holder.image.startAnimation(fadeInAnimation);
        }
    }

    @Override
    public final void onGetImageError(int statusCode, String url) {
        if (url
                .equalsIgnoreCase(holder.post.getImage())) {
            holder.image.setImageBitmap(null);
        }
    }

}
