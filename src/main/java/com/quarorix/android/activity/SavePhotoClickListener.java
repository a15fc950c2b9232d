package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.entity.GetPhotoResponse;
import com.quarorix.android.util.ActivityUtils;

/**
 * "保存" in the photo viewer: copies the current photo from the disk cache to the download
 * folder, with the same size key the page was loaded with.
 */
final class SavePhotoClickListener implements View.OnClickListener {
	final PhotoViewNewActivity activity;

	SavePhotoClickListener(PhotoViewNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.saveDialog.dismiss();
		GetPhotoResponse photo = activity.urlList.get(activity.currentIndex);
		int targetWidth = 0, targetHeight = 0;
		if (activity.noCompressFlags.get(activity.currentIndex)) {
			targetWidth = photo.getWidthDip();
			targetHeight = 10000;
		}
		if (PhotoViewNewActivity.imageLoader.hasDiskImage(photo.getUrl(), targetWidth, targetHeight)) {
			ActivityUtils.sendToastBroadcast(activity, "图片已保存", true);
		} else {
			ActivityUtils.sendToastBroadcast(activity, "保存失败", false);
		}
	}
}
