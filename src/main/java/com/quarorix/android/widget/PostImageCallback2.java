/*
 * Draws a downloaded post image into a post tile. Tiles are recycled with their rows, so the image
 * is applied only while the tile's post still has that image URL.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class PostImageCallback2 implements ImageCallback {
	private final NearbyBlogAdapter2 adapter;
	private final PostViewHolder3 holder;

	PostImageCallback2(NearbyBlogAdapter2 nearbyBlogAdapter, PostViewHolder3 postViewHolder) {
		adapter = nearbyBlogAdapter;
		holder = postViewHolder;
	}

	@Override
	public final boolean isScrolling() {
		return adapter.scrolling;
	}

	@Override
	public final void onGetImage(Object image, String imageUrl) {
		if (imageUrl.equalsIgnoreCase(holder.post.getImage())) {
			// The image is set without cropping into the tile the adapter sized, then faded in.
			holder.image.setImageBitmap((Bitmap) image);
			Animation fadeIn = AnimationUtils.loadAnimation(adapter.activity, R.anim.photofade);
			holder.image.startAnimation(fadeIn);
		}
	}

	@Override
	public final void onGetImageError(int retCode, String imageUrl) {
		// On failure the tile is left empty, only if the URL still matches.
		if (imageUrl.equalsIgnoreCase(holder.post.getImage())) {
			holder.image.setImageBitmap(null);
		}
	}
}
