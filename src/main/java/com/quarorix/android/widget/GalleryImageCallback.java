/*
 * Receives the result of an asynchronous thumbnail load started by GalleryBucketAdapter and draws
 * it into the ImageView captured at that time. It rotates the bitmap by the captured degrees first
 * when they are not zero, and clears the view on an error. Its scrolling check reads the adapter's
 * shared flag.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

final class GalleryImageCallback implements ImageCallback {

	final ImageView imageView;
	final int rotation;
	final GalleryBucketAdapter adapter;

	GalleryImageCallback(final GalleryBucketAdapter adapter, final ImageView imageView, final int rotation) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.rotation = rotation;
	}

	public final boolean isScrolling() {
		return this.adapter.scrolling;
	}

	public final void onGetImage(final Object object, final String url) {
		Object result = object;
		ImageView target = this.imageView;
		int degrees = this.rotation;
		Bitmap rotated = null;
		if (degrees != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			// The loaded object must be a Bitmap, or the cast throws.
			Bitmap bitmap = (Bitmap) result;
			rotated = Bitmap.createBitmap((Bitmap) result, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
					matrix, true);
			target.setImageBitmap(rotated);
		} else {
			target.setImageBitmap((Bitmap) result);
		}
	}

	public final void onGetImageError(final int errorCode, final String url) {
		this.imageView.setImageBitmap(null);
	}
}
