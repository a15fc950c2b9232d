/*
 * Receives async avatar results for one blog row and shows them cropped round with a fade, but
 * only while the URL still matches the blog bound to the holder. On error the adapter's round
 * default avatar is shown, and isScrolling lets the loader see the adapter's current scrolling
 * flag.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.util.ActivityUtils;

final class RoundAvatarLoadListener implements ImageCallback {

	RoundAvatarLoadListener(NearbyBlogAdapter adapter,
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
		// A case-insensitive match against the holder's current blog drops results that arrive
		// after the row was rebound to another blog.
		if (url.equalsIgnoreCase(holder.blog.getBlogInfo()
				.getAvatorUrl())) {
			holder.avatarView.setImageBitmap(ActivityUtils
					.toCircleBitmap((Bitmap) image));
			// The animation is loaded with the application context rather than the activity.
			Animation animation = AnimationUtils
					.loadAnimation(QuarorixApplication.getInstance(),
							R.anim.photofade);
			holder.avatarView.startAnimation(animation);
		}
	}

	@Override
	public final void onGetImageError(int errorCode,
			String url) {
		// A load error for the current blog's URL shows the shared round default avatar.
		if (url.equalsIgnoreCase(holder.blog.getBlogInfo()
				.getAvatorUrl())) {
			holder.avatarView.setImageBitmap(adapter.defaultAvatar);
		}
	}
}
