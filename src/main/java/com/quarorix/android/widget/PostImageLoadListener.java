/*
 * Receives async results for one post tile's image and applies them only if the tile still shows
 * that image. isScrolling reports the adapter's current flag to the loader, onGetImage sets the
 * bitmap with a fade animation, and onGetImageError clears the tile.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class PostImageLoadListener implements ImageCallback {

	PostImageLoadListener(NearbyBlogAdapter adapter,
			PostViewHolder2 postHolder) {
		this.adapter = adapter;
		this.post = postHolder;
	}

	final NearbyBlogAdapter adapter;
	final PostViewHolder2 post;

	@Override
	public final boolean isScrolling() {
		return adapter.scrolling;
	}

	@Override
	public final void onGetImage(Object image, String url) {
		// The URL is compared, ignoring case, with the post now bound to the holder, so a late
		// result for a recycled tile is dropped.
		if (url.equalsIgnoreCase(post.post.getImage())) {
			post.imageView.setImageBitmap((Bitmap) image);
			Animation animation = AnimationUtils.loadAnimation(
					adapter.activity, R.anim.photofade);
			post.imageView.startAnimation(animation);
		}
	}

	@Override
	public final void onGetImageError(int errorCode, String url) {
		if (url.equalsIgnoreCase(post.post.getImage())) {
			post.imageView.setImageBitmap(null);
		}
	}
}
