/*
 * Applies async avatar results to a blog row's avatar view with a fade and no round cropping, only
 * while the URL still matches the holder's current blog. On error the default avatar drawable
 * resource is shown, and isScrolling forwards the adapter's flag.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class SmallAvatarLoadListener implements ImageCallback {

	SmallAvatarLoadListener(NearbyBlogAdapter adapter,
			BlogItemHolder2 holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	final NearbyBlogAdapter adapter;
	final BlogItemHolder2 holder;

	@Override
	public final boolean isScrolling() {
		return adapter.scrolling;
	}

	@Override
	public final void onGetImage(Object image,
			String url) {
		// Results for a URL other than the current blog's avatar, ignoring case, are dropped,
		// since the row may have been rebound.
		if (url.equalsIgnoreCase(holder.blog.getBlogInfo()
				.getAvatorUrl())) {
			holder.avatarView.setImageBitmap((Bitmap) image);
			Animation animation = AnimationUtils
					.loadAnimation(adapter.activity, R.anim.photofade);
			holder.avatarView.startAnimation(animation);
		}
	}

	@Override
	public final void onGetImageError(int errorCode,
			String url) {
		if (url.equalsIgnoreCase(holder.blog.getBlogInfo()
				.getAvatorUrl())) {
			holder.avatarView.setImageResource(R.drawable.blog_avator_default);
		}
	}
}
