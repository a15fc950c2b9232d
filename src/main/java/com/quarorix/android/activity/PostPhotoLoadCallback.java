/*
 * Image-loader callback that puts a loaded photo into one ImageView when the delivered URL matches
 * the requested one, ignoring case, and shows errorRes on failure. Unlike PostImageLoadCallback,
 * it stores nothing on the activity and has no timeout.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quarorix.android.widget.ImageCallback;

final class PostPhotoLoadCallback
        implements ImageCallback
{
    final PostActivity activity;
    final ImageView imageView;
    final int errorRes;
    final String url;

    PostPhotoLoadCallback(PostActivity activity, ImageView imageView, int errorRes, String url) {
        super();
        this.activity = activity;
        this.imageView = imageView;
        this.errorRes = errorRes;
        this.url = url;
    }

    public final boolean isScrolling() {
        return false;
    }

    public final void onGetImage(Object image, String realUrl) {
        if (realUrl.equalsIgnoreCase(url)) {
            imageView.setImageBitmap((Bitmap)image);
        }
    }

    public final void onGetImageError(int i, String s) {
        imageView.setImageResource(errorRes);
    }
}
