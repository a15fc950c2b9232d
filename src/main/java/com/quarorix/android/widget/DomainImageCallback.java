/*
 * Shows a loaded image in one cell with a fade, or clears the cell on failure. isScrolling exposes
 * the adapter's scrolling flag to the loader tasks.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class DomainImageCallback implements ImageCallback {

	final DomainAdapter adapter;
	
	final DomainViewHolder holder;
	
	DomainImageCallback(DomainAdapter adapter, DomainViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	public final boolean isScrolling() {
		return adapter.scrolling;
	}

	public final void onGetImage(Object d, String url) {
		// The holder may have been rebound to another domain since the request was made, so a
		// result is applied only if its URL still matches, ignoring case.
		if (url.equalsIgnoreCase(holder.domain.getImgUrl())) {
			Bitmap bmp = (Bitmap) d;
			holder.image.setImageBitmap(bmp);
			
			Animation fadeInAnimation = AnimationUtils.loadAnimation(adapter.activity, R.anim.photofade);
			holder.image.startAnimation(fadeInAnimation);
		}
	}

	public final void onGetImageError(int errorCode, String url) {
		if (url.equalsIgnoreCase(holder.domain.getImgUrl())) {
			holder.image.setImageBitmap(null);
		}
	}
	
}
