/*
 * Hides the exifLayout given at construction, whatever view was clicked.
 */
package com.quarorix.android.activity;

import android.view.View;

/**
 * A tap on the EXIF panel hides it.
 */
final class SlideOutClickListener implements View.OnClickListener {
	final PhotoViewActivity activity;
	/**
	 * The panel this handler hides; the clicked view itself is ignored.
	 */
	final View exifLayout;

	SlideOutClickListener(PhotoViewActivity activity, View exifLayout) {
		this.activity = activity;
		this.exifLayout = exifLayout;
	}

	@Override
	public final void onClick(View v) {
		this.exifLayout.setVisibility(View.GONE);
	}
}
