/*
 * Serves as the callback for one avatar request. It reports the adapter's scroll flag to the image
 * loader and, when the bitmap arrives, shows it with a fade only if the row still expects that
 * URL.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class AvatarLoadListener implements ImageCallback {
	final FriendItemHolder holder;
	final FindFriendsAdapter adapter;

	AvatarLoadListener(FindFriendsAdapter adapter, FriendItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final boolean isScrolling() {
		return adapter.scrolling;
	}

	@Override
	public final void onGetImage(Object object, String url) {
		// the holder may have been recycled for another avatar meanwhile
		if (url.equalsIgnoreCase(holder.id)) {
			holder.avatar.setImageBitmap((Bitmap) object);
			Animation anim = AnimationUtils.loadAnimation(adapter.context, R.anim.photofade);
			holder.avatar.startAnimation(anim);
		}
	}

	/**
	 * Failures are ignored, so the row keeps the default avatar that loadAvatar set before the
	 * request.
	 */
	@Override
	public final void onGetImageError(int errorCode, String url) {
	}
}
