/*
 * Delivers a loaded comment avatar to its row. By the time a load finishes, the holder may have
 * been rebound to another comment, so success and error both act only when the URL matches
 * holder.avatarUrl, ignoring case. Success shows the bitmap with the photofade animation, and
 * failure restores the adapter's default avatar. isScrolling passes the adapter's scrolling flag
 * to the loader.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class CommentImageCallback implements ImageCallback {

    final CommentAdapter adapter;
    final CommentViewHolder holder;

    CommentImageCallback(CommentAdapter adapter, CommentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean isScrolling() {
        return adapter.scrolling;
    }

    @Override
    public final void onGetImage(Object image, String url) {
        // 图像加载完成后设置
        Bitmap bitmap = (Bitmap) image;
        if (url
                .equalsIgnoreCase(holder.avatarUrl)) {
            holder.avatar.setImageBitmap(bitmap);
            Animation fadeInAnimation = AnimationUtils.loadAnimation(
                    adapter.context, R.anim.photofade);
            holder.avatar
                    .startAnimation(fadeInAnimation);
        }
    }

    @Override
    public final void onGetImageError(int statusCode, String url) {
        if (url
                .equalsIgnoreCase(holder.avatarUrl)) {
            holder.avatar.setImageBitmap(adapter.defaultAvatar);
        }
    }

}
