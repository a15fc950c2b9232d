package com.quarorix.android.activity;

import android.graphics.Matrix;
import android.view.View;

final class NextRotateClickListener implements View.OnClickListener {
	final PhotoFilterActivity activity;
	@Override
	public final void onClick(View v) {
		activity.rotation++;
		// Keeps rotation within 0..3 quarter turns, so 3 wraps to 0.
		activity.rotation = activity.rotation % 4;
		Matrix matrix2 = activity.setMatrix(activity.rotation, activity.filterPreview.getWidth(), activity.filterPreview.getHeight(),
				activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight());
		activity.filterPreview.setImageMatrix(matrix2);
		// Cache is cleared and the surface laid out again for the new orientation.
		activity.clearCache();
		activity.layoutSurface();
	}

	NextRotateClickListener(PhotoFilterActivity activity) {
		this.activity = activity;
	}
}
