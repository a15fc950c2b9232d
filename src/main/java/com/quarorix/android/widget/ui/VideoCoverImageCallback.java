/*
 * Image-loader callback for the video popup's cover: a loaded bitmap is set on the cover and faded
 * in.
 */
package com.quarorix.android.widget.ui;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class VideoCoverImageCallback implements com.quarorix.android.widget.ImageCallback {

	final VideoPopup videoPopup;

	VideoCoverImageCallback(VideoPopup popup) {

		videoPopup = popup;
	}

	@Override
	public final boolean isScrolling() {

		return false;
	}

	@Override
	public final void onGetImage(Object image, String url) {

		// The cast assumes the loader hands back a Bitmap.
		videoPopup.coverImage.setImageBitmap((Bitmap) image);
		Animation anim = AnimationUtils.loadAnimation(videoPopup.context,
				R.anim.photofade);
		videoPopup.coverImage.startAnimation(anim);
	}

	/**
	 * Load errors are ignored, leaving the cover image as it was.
	 */
	@Override
	public final void onGetImageError(int errorCode, String url) {

	}
}
