/*
 * Draws a small avatar download into a blog row and serves the adapter's 30 by 30 avatar path. As
 * with the other image callbacks, a result is applied only while the holder's blog still has that
 * avatar URL.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class DefaultAvatarCallback implements ImageCallback {
	private final NearbyBlogAdapter2 adapter;
	private final BlogViewHolder2 holder;

	DefaultAvatarCallback(NearbyBlogAdapter2 nearbyBlogAdapter, BlogViewHolder2 blogViewHolder) {
		adapter = nearbyBlogAdapter;
		holder = blogViewHolder;
	}

	@Override
	public final boolean isScrolling() {
		return adapter.scrolling;
	}

	@Override
	public final void onGetImage(Object image, String imageUrl) {
		if (imageUrl.equalsIgnoreCase(holder.blog.getBlogInfo().getAvatorUrl())) {
			// No circle crop here, unlike AvatarImageCallback2.
			holder.avatarImage.setImageBitmap((Bitmap) image);
			Animation fadeIn = AnimationUtils.loadAnimation(adapter.activity, R.anim.photofade);
			holder.avatarImage.startAnimation(fadeIn);
		}
	}

	@Override
	public final void onGetImageError(int retCode, String imageUrl) {
		if (imageUrl.equalsIgnoreCase(holder.blog.getBlogInfo().getAvatorUrl())) {
			// On failure it uses the square default drawable, not the adapter's circular
			// defaultAvatar.
			holder.avatarImage.setImageResource(R.drawable.blog_avator_default);
		}
	}
}
