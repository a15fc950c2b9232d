/*
 * Delivers an asynchronous image result to one tag row and reports the owning adapter's scrolling
 * flag to the image loader. The image is applied only if the row still shows that URL.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class TagImageCallback3 implements ImageCallback {

	final TagsAdapter adapter;

	final TagViewHolder2 holder;

	TagImageCallback3(TagsAdapter adapter, TagViewHolder2 holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final boolean isScrolling() {
		return adapter.scrolling;
	}

	@Override
	public final void onGetImage(Object image, String url) {
		// Rows are recycled, so a late result for a URL the holder no longer shows is dropped, and
		// a null imageUrl never matches.
		if (url.equalsIgnoreCase(holder.imageUrl)) {
			holder.imageView.setImageBitmap((Bitmap) image);
			Animation animation = AnimationUtils.loadAnimation(
					adapter.context, R.anim.photofade);
			holder.imageView.startAnimation(animation);
		}

	}

	@Override
	public final void onGetImageError(int errorCode, String url) {
		if (url.equalsIgnoreCase(holder.imageUrl)) {
			holder.imageView.setImageBitmap(adapter.defaultBitmap);
		}
	}
}
