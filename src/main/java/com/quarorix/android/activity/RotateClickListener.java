/*
 * Brings the filtered bitmap in line with rotateAngle by rotating only the difference from the
 * last applied turn, pendingIndex, then refreshes the watermark preview. For example, applied 1
 * with angle 3 rotates by 180 degrees and stores 3.
 */
package com.quarorix.android.activity;

import android.view.View;

final class RotateClickListener implements View.OnClickListener {
	final PhotoFilterActivity activity;
	@Override
	public final void onClick(View v) {
		activity.waterMarkBitmap = activity.filterBitmap.processedBitmap;
		if (activity.waterMarkBitmap == null) {
			activity.waterMarkBitmap = activity.srcBitmap;
		}
		int tempRotation = activity.rotateAngle % 4;
		activity.filterBitmap.rotate( (tempRotation - activity.pendingIndex) * 90);
		activity.pendingIndex = tempRotation;
		activity.waterMarkBitmap = activity.filterBitmap.processedBitmap;
		activity.updateWatermarkPreview();
	}

	RotateClickListener(PhotoFilterActivity activity) {
		this.activity = activity;
	}
}
