/*
 * Image-loader callback bound to one URL and one ImageView. When the loaded URL matches, it shows
 * the bitmap stretched to fill the view, hides the fragment's photo divider if there is one, and
 * plays a fade-in animation.
 */
package com.quarorix.android.widget.dashboard;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ImageCallback;

final class ImageLoadListener implements ImageCallback {
    final PostDetailFragment fragment;
    final String url;
    final ImageView imageView;

    ImageLoadListener(PostDetailFragment fragmentIn, String urlIn, ImageView imageViewIn) {
        fragment = fragmentIn;
        url = urlIn;
        imageView = imageViewIn;
    }

    public final boolean isScrolling() {
        return false;
    }

    public final void onGetImage(Object image, String loadedUrl) {
        // The URL comparison ignores case. A result for any other URL leaves the view untouched.
        if (loadedUrl.equalsIgnoreCase(url)) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (fragment.photoDividerView != null) {
                fragment.photoDividerView.setVisibility(View.GONE);
            }

            // Only the blog avatar view gets its bitmap cropped into a circle; every other target
            // gets the bitmap as delivered.
            if (fragment.blogAvatarView == imageView) {
                imageView.setImageBitmap(ActivityUtils.toCircleBitmap((Bitmap) image));
            } else {
                imageView.setImageBitmap((Bitmap) image);
            }

            // Loading the animation needs the fragment's activity. If that fails, the exception is
            // printed and the image stays on screen without the fade.
            try {
                Animation e = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.photofade);
                imageView.startAnimation(e);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

    }

    public final void onGetImageError(int errorCode, String loadedUrl) {
        loadedUrl.equalsIgnoreCase(url);
    }
}
