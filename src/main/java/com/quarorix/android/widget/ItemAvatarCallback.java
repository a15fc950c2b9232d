/*
 * Receives an avatar image for a notice row and, if the notice still expects that URL, shows it
 * cropped to a circle by BaseUtil.toCircle with a fade-in.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;
import com.quarorix.android.util.BaseUtil;

final class ItemAvatarCallback implements ImageCallback {
	final BlogNoticesItemAdapter owner;
	final BlogNotice item;
	ItemAvatarCallback(BlogNoticesItemAdapter b, BlogNotice n) {
		owner = b;
		item = n;
	}

	@Override
	public boolean isScrolling() {
		return owner.scrolling;
	}
	@Override
	public void onGetImage(Object image, String url) {
		// The case-insensitive match skips results for a row already bound to another URL.
		if (url.equalsIgnoreCase(item.avatarUrl)) {
			item.avatarView.setImageBitmap(BaseUtil.toCircle((Bitmap) image));
			Animation anim = AnimationUtils.loadAnimation(owner.context, R.anim.photofade);
			item.avatarView.startAnimation(anim);
		}
	}
	/**
	 * Failures leave whatever image the row already shows.
	 */
	@Override
	public void onGetImageError(int errorCode, String url) {
		/**
		 * do nothing
		 */
	}
}
