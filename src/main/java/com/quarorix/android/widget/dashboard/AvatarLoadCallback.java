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
        // the URL the view is still tagged with is applied and faded in.
        if (this.expectedUrl.equals(avatarView.getTag())) {
            Bitmap avatarBitmap = null;
            avatarBitmap = (Bitmap) result;
            avatarView.setImageBitmap(avatarBitmap);
            Animation animation = AnimationUtils.loadAnimation(owner.getActivity(), R.anim.photofade);
            avatarView.startAnimation(animation);
        }
    }

    @Override
    public final void onGetImageError(int errorCode, String url) {
        // A failure shows the default avatar, with the same URL check used on success.
        if (this.expectedUrl.equals(avatarView.getTag())) {
            avatarView.setImageResource(R.drawable.blog_avator_default);
        }
    }
}
