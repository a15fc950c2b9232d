package com.quarorix.android.activity;

import android.view.View;

/**
 * The EXIF button: shows the EXIF panel filled from the cache, or hides it when shown.
 */
final class ExifToggleClickListener implements View.OnClickListener {
	final PhotoViewNewActivity activity;

	ExifToggleClickListener(PhotoViewNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.exifView.getVisibility() == View.VISIBLE) {
			activity.exifView.setVisibility(View.GONE);
		} else {
			activity.loadExif();
			activity.exifView.setVisibility(View.VISIBLE);
		}
	}
}
