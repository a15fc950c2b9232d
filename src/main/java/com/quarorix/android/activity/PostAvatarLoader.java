/*
 * Image-loader callback for the blog avatar on PostActivity. It sets the loaded bitmap only when
 * the delivered URL matches the requested one, ignoring case, and falls back to the default avatar
 * drawable on error.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;

import com.quarorix.android.R;
import com.quarorix.android.widget.ImageCallback;

final class PostAvatarLoader
        implements ImageCallback
{
    final PostActivity activity;
    final String url;

    PostAvatarLoader(PostActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    public final boolean isScrolling() {
        return false;
    }

    public final void onGetImage(Object image, String realUrl) {
        if (realUrl.equalsIgnoreCase(url)) {
            activity.blogAvatar.setImageBitmap((Bitmap)image);
        }
    }

    public final void onGetImageError(int i, String s) {
        activity.blogAvatar.setImageResource(R.drawable.blog_avator_default);
    }
}
