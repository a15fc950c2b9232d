/*
 * Receives the result of an avatar request made for one member row and applies it only if the
 * row's holder still expects that URL, because holders are reused for other members as the list
 * scrolls.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class AvatarLoadCallback implements ImageCallback {
	
	final MemberViewHolder holder;
	final BlogMemberAdapter adapter;

	AvatarLoadCallback(BlogMemberAdapter bma, MemberViewHolder h) {
		adapter = bma;
		holder = h;
	}

	@Override
	public boolean isScrolling() {
		// Reports the adapter's shared scrolling flag.
		return adapter.scrolling;
	}

	@Override
	public void onGetImage(Object image, String url) {
		if (url.equalsIgnoreCase(holder.avatarUrl)) {
			Bitmap bitmap = (Bitmap) image;
			holder.avatarView.setImageBitmap(bitmap);
			// The fade-in runs only for images that arrive through this callback; cached avatars
			// are set by the adapter without it.
			Animation animation = AnimationUtils.loadAnimation(
					adapter.context, R.anim.photofade);
			holder.avatarView.startAnimation(animation);
		}
	}

	@Override
	public void onGetImageError(int errorCode, String url) {
		// Like onGetImage, the default avatar is set only if the holder still wants this URL.
		if (url.equalsIgnoreCase(holder.avatarUrl)) {
			holder.avatarView.setImageBitmap(adapter.defaultAvatar);
		}
	}
}
