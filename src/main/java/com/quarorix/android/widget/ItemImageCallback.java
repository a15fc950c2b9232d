/*
 * Receives a notice's thumbnail image and shows it with a fade-in only when its URL still matches
 * the notice's thumbnailUrl, ignoring case; load errors are dropped.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class ItemImageCallback implements ImageCallback {
	final BlogNoticesItemAdapter owner;
	final BlogNotice item;
	ItemImageCallback(BlogNoticesItemAdapter b, BlogNotice n) {
		owner = b;
		item = n;
	}

	/**
	 * Reports the owning adapter's scrolling flag.
	 */
	@Override
	public boolean isScrolling() {
		return owner.scrolling;
	}
	@Override
	public void onGetImage(Object image, String url) {
		if (url.equalsIgnoreCase(item.thumbnailUrl)) {
			// Shown as delivered, without the circular crop used for avatars.
			item.thumbView.setImageBitmap((Bitmap) image);
			Animation anim = AnimationUtils.loadAnimation(owner.context, R.anim.photofade);
			item.thumbView.startAnimation(anim);
		}
	}
	@Override
	public void onGetImageError(int errorCode, String url) {
		/**
		 * do nothing
		 */
	}
}
