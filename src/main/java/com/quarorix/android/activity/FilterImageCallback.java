/*
 * Image-loader callback that puts a loaded bitmap into one ImageView. It reports that it is never
 * scrolling and ignores load errors, so the view keeps its old content.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quarorix.android.widget.ImageCallback;

final class FilterImageCallback implements ImageCallback {
	final PhotoFilterActivity activity;
	final ImageView imageView;
	@Override
	public final boolean isScrolling() {
		return false;
	}

	@Override
	public final void onGetImage(Object image, String url) {
		// The image object is cast to Bitmap, so the loader must deliver a Bitmap here.
		imageView.setImageBitmap((Bitmap) image);
	}

	@Override
	public final void onGetImageError(int error, String message) {
	}

	FilterImageCallback(PhotoFilterActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}
}
