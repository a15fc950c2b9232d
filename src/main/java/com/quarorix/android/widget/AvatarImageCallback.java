/*
 * Receives the result of an avatar request made by MessageListAdapter.loadAvatar and writes it
 * into one ImageView. It reads the adapter's scrolling flag, context and circular default avatar.
 * A successful load is cropped to a circle and faded in, while a failure falls back to the default
 * avatar.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.BaseUtil;

final class AvatarImageCallback implements ImageCallback {

    private final MessageListAdapter adapter;
    private final ImageView imageView;
    private final String url;
    
    AvatarImageCallback(MessageListAdapter adapter, ImageView imageView, String url) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public final boolean isScrolling() {
        return adapter.scrolling;
    }

    @Override
    public final void onGetImage(Object result, String url) {
        // The loaded image is applied only when the reported URL matches, ignoring case, the one
        // this callback was created for.
        if (url.equalsIgnoreCase(this.url)) {

            imageView.setImageBitmap(BaseUtil.toCircle((Bitmap) result));

            // 加载动画
            Animation animation = AnimationUtils.loadAnimation(adapter.context,
                    R.anim.photofade);
            imageView.startAnimation(animation);
        }
    }

    @Override
    public final void onGetImageError(int errorCode, String message) {
        imageView.setImageBitmap(adapter.defaultAvatar);
    }
}
