/*
 * Each click adds a quarter turn, cycling rotateAngle through 0 to 3 (3 wraps to 0). It then
 * rebuilds the image matrix for that angle, clears cached output and lays out the surface again.
 */
package com.quarorix.android.activity;

import android.graphics.Matrix;
import android.view.View;

final class NextRotateClickListener implements View.OnClickListener {
	final PhotoFilterActivity activity;
	@Override
	public final void onClick(View v) {
		activity.rotateAngle++;
		activity.rotateAngle = activity.rotateAngle % 4;
		Matrix matrix = PhotoFilterActivity.setMatrix(activity.rotateAngle, activity.filterImageView.getWidth(), activity.filterImageView.getHeight(),
				activity.srcBitmap.getWidth(), activity.srcBitmap.getHeight());
		activity.filterImageView.setImageMatrix(matrix);
		activity.clearCache();
		activity.layoutSurface();
	}

	NextRotateClickListener(PhotoFilterActivity activity) {
		this.activity = activity;
	}
}
