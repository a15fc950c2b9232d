/*
 * Receives the result of an avatar request made by HotItemAdapter and applies it only if the row
 * still wants that URL. Rows are recycled, so holder.imageUrl may change between request and
 * reply; the comparison keeps a late image off the wrong row. On success the bitmap fades in, and
 * on failure the default avatar is restored.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class HotItemImageListener implements ImageCallback {
	final HotItemAdapter adapter;
	final String imageUrl;
	final HotItemViewHolder holder;

	HotItemImageListener(HotItemAdapter hotItemAdapter, String imgUrl,
			HotItemViewHolder h) {
		adapter = hotItemAdapter;
		imageUrl = imgUrl;
		holder = h;
	}

	/**
	 * ImageLoader checks this before queuing, so a request made while the adapter is scrolling is
	 * ignored.
	 */
	public final boolean isScrolling() {
		return this.adapter.scrolling;
	}

	public final void onGetImage(Object img, String id) {
		// The comparison ignores case, and img is cast to Bitmap, so the loader has to deliver a
		// Bitmap here.
		if (id.equalsIgnoreCase(holder.imageUrl)) {
			holder.avatarView.setImageBitmap((Bitmap) img);
			Animation animation = AnimationUtils.loadAnimation(adapter.context,
					R.anim.photofade);
			holder.avatarView.startAnimation(animation);
		}
	}

	/**
	 * Compares against the URL captured at request time and the holder's current one.
	 */
	public final void onGetImageError(int error, String url) {
		if (imageUrl.equalsIgnoreCase(url) && imageUrl.equalsIgnoreCase(holder.imageUrl)) {
			holder.avatarView.setImageBitmap(adapter.defaultAvatar);
		}
	}
}
