/*
 * Receives a tag image loaded by the adapter's ImageLoader request and binds it to the holder.
 * Holders are recycled, so a result is applied only when its URL still matches the holder's
 * current tag image, compared ignoring case. Otherwise it is dropped.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class TagImageCallback implements ImageCallback {
	final TagGridAdapter adapter;
	final TagViewHolder holder;

	TagImageCallback(TagGridAdapter a, TagViewHolder h) {
		this.adapter = a;
		this.holder = h;
	}

	@Override
	public final boolean isScrolling() {
		// Reports the adapter's live scrolling flag rather than a copy taken when the callback was
		// made.
		return this.adapter.scrolling;
	}

	@Override
	public final void onGetImage(Object bitmap, String url) {
		if (url.equalsIgnoreCase(this.holder.tag.getImage())) {
			this.holder.imageView.setImageBitmap((Bitmap) bitmap);
			Animation anim = AnimationUtils.loadAnimation(this.adapter.context,
					R.anim.photofade);
			holder.imageView.startAnimation(anim);
			// The cover and name are shown together with the image, the same way loadTagImage
			// shows them on a memory-cache hit.
			holder.coverView.setVisibility(View.VISIBLE);
			holder.imageNameView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onGetImageError(int errorCode, String url) {
		if (url.equalsIgnoreCase(this.holder.tag.getImage())) {
			// On a failed load for the current tag the image is cleared, and the cover and name
			// stay hidden.
			holder.imageView.setImageBitmap(null);// 设置为空图
		}
	}
}
