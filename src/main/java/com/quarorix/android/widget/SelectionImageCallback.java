/*
 * Delivers an asynchronously loaded cover image, or a load failure, to the row holder it was made
 * for, and reports the adapter's scrolling flag to the loader.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quarorix.android.R;

/**
 * 发现页加载图片回调
 */
final class SelectionImageCallback implements ImageCallback {

	final SelectionAdapter2	adapter;
	final SelectionViewHolder	holder;

	SelectionImageCallback(SelectionAdapter2 adapter,
			SelectionViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public boolean isScrolling() {
		return adapter.scrolling;
	}

	@Override
	public void onGetImage(Object image, String imageUrl) {

		// The holder may have been rebound to another item while loading, so a result whose URL no
		// longer matches, ignoring case, is dropped.
		if (!imageUrl.equalsIgnoreCase(holder.info.getContent().getImg())) {
			return;
		}

		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.imageView.setImageBitmap((Bitmap) image);
		holder.coverView.setVisibility(View.VISIBLE);

		// The new image fades in with the photofade animation.
		Animation anim = AnimationUtils.loadAnimation(adapter.activity,
				R.anim.photofade);
		holder.imageView.startAnimation(anim);
	}

	@Override
	public void onGetImageError(int statusCode, String imageUrl) {
		// Same URL check as onGetImage. Center-inside suits the placeholder; onGetImage
		// switches back to center-crop.
		if (!imageUrl.equalsIgnoreCase(holder.info.getContent().getImg())) {
			return;
		}
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		holder.imageView.setImageResource(R.drawable.photo_loading_failure);
		// Showing the cover here too leaves failed rows in the same visible state as loaded ones.
		holder.coverView.setVisibility(View.VISIBLE);
	}
}
