/*
 * Receives the result of loading a remote image for a post. It stops the loading dialog and its
 * pending timeout, shows the bitmap if the URL still matches, and stores a scaled copy plus a file
 * URI of the cached image on PostActivity. On error it shows the placeholder and runs the timeout
 * runnable at once.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.quarorix.android.util.BitmapUtils2;
import com.quarorix.android.widget.ImageCallback;

final class PostImageLoadCallback
        implements ImageCallback
{
    final PostActivity activity;
    final ImageView imageView;
    final int placeholderRes;
    final Runnable timeoutRunnable;
    final String url;
    final int size;

    PostImageLoadCallback(PostActivity activity, ImageView imageView, int placeholderRes, Runnable timeoutRunnable, String url, int size) {
        super();
        this.activity = activity;
        this.imageView = imageView;
        this.placeholderRes = placeholderRes;
        this.timeoutRunnable = timeoutRunnable;
        this.url = url;
        this.size = size;
    }

    public final boolean isScrolling() {
        return false;
    }

    public final void onGetImage(Object image, String realUrl) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.cancel();
            imageView.removeCallbacks(timeoutRunnable);
        }
        if (realUrl.equalsIgnoreCase(url)) imageView.setImageBitmap((Bitmap)image);
        // Stored even when realUrl differs from url, so the activity keeps the last image
        // delivered; size is used for both width and height.
        activity.imageBitmap = BitmapUtils2.scaleBitmap((Bitmap)image, size , size);
        activity.imageUri = Uri.fromFile(activity.imageLoader.getImageFile(realUrl, 0, 0));

    }

    public final void onGetImageError(int i, String s) {
        imageView.setImageResource(placeholderRes);
        imageView.removeCallbacks(timeoutRunnable);
        // Running it directly applies the timeout handling now, instead of waiting for the removed
        // delayed call.
        timeoutRunnable.run();
    }
}
