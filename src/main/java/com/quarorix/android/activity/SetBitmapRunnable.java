/*
 * Sets the given bitmap on the filter activity's sticker view, then clears the activity's cache,
 * in that order.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;

final class SetBitmapRunnable implements Runnable {
	final PhotoFilterActivity activity;
	final Bitmap bitmap;
	@Override
	public final void run() {
		activity.stickerView.setBitmap(bitmap);
		activity.clearCache();
	}

	SetBitmapRunnable(PhotoFilterActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}
}
