/*
 * Receives avatar download results for one follower-list row. Because rows are reused, a result is
 * applied only if its url still equals, ignoring case, the holder's current imageUrl. A success
 * fades in the bitmap, and a failure shows the adapter's default avatar.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

/**
 * <p>下载图片的回调</p>
 */
final class ImageLoadCallback3 implements ImageCallback {
    
    final BlogViewHolder3 holder;
    final BlogFollowerAdapter adapter;
    
    ImageLoadCallback3(BlogFollowerAdapter adapter, BlogViewHolder3 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public final boolean isScrolling() {
        // The loader asks this during downloads; the answer is the adapter's loading flag.
        return adapter.loading;
    }
    
    @Override
    public final void onGetImage(Object image, String url) {
        if (url.equalsIgnoreCase(holder.imageUrl)) {
            // The loader delivers the image as an Object, which is cast to Bitmap here.
            holder.imageView.setImageBitmap((Bitmap)image);
            Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.photofade);
            holder.imageView.startAnimation(animation);
        }
    }
    
    @Override
    public final void onGetImageError(int code, String url) {
        // As in onGetImage, the default avatar is drawn only if the url still matches, ignoring
        // case.
        if (url.equalsIgnoreCase(holder.imageUrl)) {
            holder.imageView.setImageBitmap(adapter.defaultAvatar);
        }
    }
}
