/*
 * Sets an image view to a circular avatar. A loaded image is used only if its url matches the
 * activity's avatarUrl, ignoring case, and any error shows the circular default avatar.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.widget.ImageCallback;

final class GroupChatImageCallback implements ImageCallback {

	final GroupChatActivity activity;

	final ImageView imageView;

	GroupChatImageCallback(final GroupChatActivity activity, final ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	public final boolean isScrolling() {
		return false;
	}

	public final void onGetImage(final Object image, final String url) {
		if (url.equalsIgnoreCase(this.activity.avatarUrl)) {
			// The image is cast to Bitmap, so the loader must deliver bitmaps to this callback.
			this.imageView.setImageBitmap(BaseUtil.toCircle((Bitmap) image));
		}
	}

	public final void onGetImageError(final int errorCode, final String url) {
		this.imageView.setImageBitmap(BaseUtil.toCircle(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.blog_avator_default)));
	}
}
