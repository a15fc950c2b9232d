package com.quarorix.android.activity;

import android.database.Cursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.ViewTreeObserver;

/**
 * filterPreview布局完毕后,按图片方向初始化显示矩阵
 */
final class LayoutReadyListener2 implements ViewTreeObserver.OnPreDrawListener {
	final PhotoFilterActivity activity;
	final Uri uri;
	@Override
	public final boolean onPreDraw() {
		Cursor cursor = null;
		int rotate = 0;
		try {
			// Any failure reading the orientation column leaves rotate at 0.
			cursor = activity.getContentResolver().query(uri, null, null, null, null);
			if (null != cursor) {
				cursor.moveToFirst();
				String orientation = cursor.getString(cursor.getColumnIndex("orientation"));
				if (null != orientation && !"".equals(orientation)) {
					rotate = Integer.parseInt(orientation);
					// Example: orientation "270" gives rotation 3 quarter turns.
					activity.rotation = rotate / 90;
				}
			}
		} catch (Exception e) {

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		// Runs in onPreDraw, so filterPreview has been laid out and its width and height are
		// known.
		Matrix matrix = activity.setMatrix(rotate / 90, activity.filterPreview.getWidth(), activity.filterPreview.getHeight(), activity.sourceBitmap.getWidth(),
				activity.sourceBitmap.getHeight());
		activity.filterPreview.setImageMatrix(matrix);
		if (activity.getIntent().getStringExtra("tag") != null) {
			activity.clearCache();
		}
		activity.stickerView.setDismissListener(new ImageReadyCallback(this));
		// Removes itself so the matrix is set only once.
		activity.filterPreview.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}

	LayoutReadyListener2(PhotoFilterActivity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}
}
