/*
 * Receives the result of one photo load and passes it on to deliverImage, always with true as the
 * last argument. On error, the image is null, the width is 0 and the GIF flag is false.
 */
package com.quarorix.android.activity;

import com.quarorix.android.widget.ImageCallback;

/**
 * Hands a loaded photo (or a failure, as null) to the viewer page it was requested for.
 */
final class ImageLoadCallback implements ImageCallback {
	final PhotoViewNewActivity activity;
	/**
	 * Both indexes are fixed at construction, so a result that arrives after the user has moved on
	 * still carries the page it was requested for.
	 */
	final int index;
	final int adapterIndex;
	final int oriWidth;
	final boolean isGif;

	ImageLoadCallback(PhotoViewNewActivity activity, int index, int adapterIndex, int oriWidth, boolean isGif) {
		this.activity = activity;
		this.index = index;
		this.adapterIndex = adapterIndex;
		this.oriWidth = oriWidth;
		this.isGif = isGif;
	}

	@Override
	public final void onGetImage(Object image, String url) {
		activity.deliverImage(index, adapterIndex, image, oriWidth, isGif, true);
	}

	@Override
	public final void onGetImageError(int errorCode, String url) {
		activity.deliverImage(index, adapterIndex, null, 0, false, true);
	}

	@Override
	public final boolean isScrolling() {
		return false;
	}
}
