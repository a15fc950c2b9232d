/*
 * Image-loader callback for a card's picture. While BrandAdapter's imageLoadPaused flag is set, it
 * reports scrolling to the loader. On success it puts the bitmap into the holder's image view and
 * plays the photofade animation. On error it sets the image view's bitmap to none.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

/**
 * 卡片图像加载回调
 *
 */
final class CardImageCallback implements ImageCallback {
    final BrandAdapter owner;
    final CardHolder holder;

    /**
     * 构造回调函数，用于图像加载完成后设置到对应视图
     *
     * @param holder
     *            视图持有者
     */
    CardImageCallback(BrandAdapter owner, CardHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean isScrolling() {
        return owner.imageLoadPaused;
    }

    @Override
    public final void onGetImage(Object image, String url) {
        // 图像加载完成后设置
        Bitmap bitmap = (Bitmap) image;
        holder.imageView.setImageBitmap(bitmap);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(
                owner.activity, R.anim.photofade);
        holder.imageView.startAnimation(fadeInAnimation);
    }

    @Override
    public final void onGetImageError(int statusCode, String url) {
        holder.imageView.setImageBitmap(null);
    }
}
