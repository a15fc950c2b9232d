/*
 * Handles the result of an asynchronous avatar download for one blog row and draws it into that
 * row's avatar view. Rows are recycled, so a result is applied only if its URL still matches the
 * avatar URL of the blog now bound to the holder. A late result for an earlier blog is dropped.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.util.ActivityUtils;

final class AvatarImageCallback2 implements ImageCallback {
	private final NearbyBlogAdapter2 adapter;
	private final BlogViewHolder2 holder;

	AvatarImageCallback2(NearbyBlogAdapter2 nearbyBlogAdapter, BlogViewHolder2 blogViewHolder) {
		adapter = nearbyBlogAdapter;
		holder = blogViewHolder;
	}

	@Override
	public final boolean isScrolling() {
		return adapter.scrolling;
	}

	@Override
	public final void onGetImage(Object image, String imageUrl) {
		// The match ignores case, so a row rebound while a download was running keeps its new
		// blog's avatar.
		if (imageUrl.equalsIgnoreCase(holder.blog.getBlogInfo().getAvatorUrl())) {
			// The bitmap is circle-cropped to match the adapter's memory-cache path, then faded
			// in.
			holder.avatarImage.setImageBitmap(ActivityUtils.toCircleBitmap((Bitmap) image));
			Animation fadeIn = AnimationUtils.loadAnimation(QuarorixApplication.getInstance(), R.anim.photofade);
			holder.avatarImage.startAnimation(fadeIn);
		}
	}

	@Override
	public final void onGetImageError(int retCode, String imageUrl) {
		// Falls back to the shared circular default avatar, with the same URL check as onGetImage.
		if (imageUrl.equalsIgnoreCase(holder.blog.getBlogInfo().getAvatorUrl())) {
			holder.avatarImage.setImageBitmap(adapter.defaultAvatar);
		}
	}
}
