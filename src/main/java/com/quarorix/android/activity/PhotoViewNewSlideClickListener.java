package com.quarorix.android.activity;

import android.view.View;

/**
 * A tap on the EXIF panel hides it.
 */
final class PhotoViewNewSlideClickListener implements View.OnClickListener {
	final PhotoViewNewActivity activity;

	PhotoViewNewSlideClickListener(PhotoViewNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.exifView.setVisibility(View.GONE);
	}
}
