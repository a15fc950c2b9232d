/*
 * Opens the photo viewer when a dashboard image is tapped. It passes the item's photo links and
 * post JSON together with the view's on-screen rectangle. The tapped ImageView is then registered
 * with the application as the background image.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.util.ActivityUtils;

final class ImagePreviewClickListener implements View.OnClickListener {
	final DashboardAdapter adapter;
	ImagePreviewClickListener(DashboardAdapter adapter) {
		this.adapter = adapter;
	}
	ImagePreviewClickListener(DashboardAdapter adapter, byte b) {
		this(adapter);
	}
	@Override
	public final void onClick(View view) {
		DashboardItem item = null;
		try {
			// Any exception here, such as a drawable that is not a BitmapDrawable or a failed
			// clone, leaves item null and the tap is ignored.
			Bitmap bm = ((BitmapDrawable)((ImageView)view).getDrawable()).getBitmap();
			if(bm == null){
				return;
			}
			// An image shown with CENTER_INSIDE is skipped, as is a null bitmap.
			if(((ImageView)view).getScaleType() == ImageView.ScaleType.CENTER_INSIDE){
				return;
			}
			item = (DashboardItem)((DashboardItem)view.getTag()).clone();
		} catch (Exception e) {
		}
		if (item != null) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int x1 = location[0];
			int y1 = location[1];
			// For example, a 300x200 view at screen position (40, 500) gives the rect (40, 500,
			// 340, 700).
			int x2 = location[0] + view.getWidth();
			int y2 = location[1] + view.getHeight();
			Rect rect = new Rect(x1, y1, x2, y2);
			ActivityUtils.openPhotoViewer((Activity)adapter.context, 0, item.photoLinks, rect, item.postJson.toString());
			QuarorixApplication.getInstance().setBackgroundImage((ImageView)view);
		}
	}
}
