/*
 * Shows a loaded image in the blog settings avatar view when the image's request key matches the
 * current avatar URL, and puts the default avatar drawable in place whenever a load fails.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;

import com.quarorix.android.R;
import com.quarorix.android.widget.ImageCallback;

final class AvatarImageCallback implements ImageCallback {

	final BlogSettingActivity activity;

	AvatarImageCallback(BlogSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean isScrolling() {
		return false;
	}

	@Override
	public final void onGetImage(Object image, String params) {
		// The match ignores case, and a result for any other URL is dropped, so a late load for a
		// replaced avatar cannot overwrite the current one.
		if (activity.avatarUrl.equalsIgnoreCase(params)) {
			Bitmap bitmap = (Bitmap) image;
			activity.headImageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public final void onGetImageError(int index, String url) {
		activity.headImageView.setImageResource(R.drawable.blog_avator_default);
	}

}
