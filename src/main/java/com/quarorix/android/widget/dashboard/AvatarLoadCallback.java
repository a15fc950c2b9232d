package com.quarorix.android.widget.dashboard;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.widget.ImageCallback;

/**
 * Loads an avatar into one ImageView and always reports that the list is not scrolling.
 */
final class AvatarLoadCallback implements ImageCallback {
    final HotPostFragment owner;
    final ImageView avatarView;
    final String expectedUrl;

    AvatarLoadCallback(HotPostFragment owner, ImageView avatarView, String expectedUrl) {
        this.owner = owner;
        this.avatarView = avatarView;
        this.expectedUrl = expectedUrl;
    }

    @Override
    public final boolean isScrolling() {
        return false;
    }

    @Override
    public final void onGetImage(Object result, String url) {
        // The view may have been rebound to another URL while this load ran, so only a result for
        // the expected URL is applied and faded in. The URLs are compared ignoring case.
        if (url.equalsIgnoreCase(this.expectedUrl)) {
            Bitmap avatarBitmap = null;
            avatarBitmap = (Bitmap) result;
            avatarView.setImageBitmap(avatarBitmap);
            Animation animation = AnimationUtils.loadAnimation(owner.getActivity(), R.anim.photofade);
            avatarView.startAnimation(animation);
        }
    }

    @Override
    public final void onGetImageError(int errorCode, String url) {
        // Any failure shows the default avatar, without the URL check used on success.
        avatarView.setImageResource(R.drawable.blog_avator_default);
    }
}
