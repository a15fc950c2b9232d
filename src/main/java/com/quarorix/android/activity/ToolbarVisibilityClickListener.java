package com.quarorix.android.activity;

import android.view.View;

/**
 * The EXIF button of the title bar: shows the EXIF panel filled from the cache, or hides it.
 */
final class ToolbarVisibilityClickListener implements View.OnClickListener {
	final PhotoViewActivity activity;
	final View exifLayout;

	ToolbarVisibilityClickListener(PhotoViewActivity activity, View exifLayout) {
		this.activity = activity;
		this.exifLayout = exifLayout;
	}

	@Override
	public final void onClick(View v) {
		if (this.exifLayout.getVisibility() == View.VISIBLE) {
			this.exifLayout.setVisibility(View.GONE);
		} else {
			this.activity.clearAnimations();
			this.exifLayout.setVisibility(View.VISIBLE);
		}
	}
}
