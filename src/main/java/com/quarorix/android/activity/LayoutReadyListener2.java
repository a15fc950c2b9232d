/*
 * Runs once before the filter image view draws. It reads the image URI's orientation column,
 * stores it as quarter turns in rotateAngle, fits the source bitmap with a matching matrix and
 * hooks the sticker close callback.
 */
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
			cursor = activity.getContentResolver().query(uri, null, null, null, null);
			if (null != cursor) {
				cursor.moveToFirst();
				String orientation = cursor.getString(cursor.getColumnIndex("orientation"));
				if (null != orientation && !"".equals(orientation)) {
					// An orientation of 270 gives rotateAngle 3. A missing, empty or unparsable
					// value, or any query error, leaves rotate at 0 and rotateAngle unchanged.
					rotate = Integer.parseInt(orientation);
					activity.rotateAngle = rotate / 90;
				}
			}
		} catch (Exception e) {

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		Matrix matrix = PhotoFilterActivity.setMatrix(rotate / 90, activity.filterImageView.getWidth(), activity.filterImageView.getHeight(), activity.srcBitmap.getWidth(),
				activity.srcBitmap.getHeight());
		activity.filterImageView.setImageMatrix(matrix);
		if (activity.getIntent().getStringExtra("tag") != null) {
			activity.clearCache();
		}
		activity.stickerView.setCloseListener(new ImageReadyCallback(this));
		// Removing itself makes this a one-time setup; returning true lets this draw proceed.
		activity.filterImageView.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}

	LayoutReadyListener2(PhotoFilterActivity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}
}
