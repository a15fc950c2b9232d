/*
 * Image-loader callback for one blog avatar in the search results. On success it puts the bitmap
 * into blogAvatars[position] and fades it in. On error it shows the default avatar drawable
 * instead.
 */
package com.quarorix.android.widget.ui;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;
import com.quarorix.android.widget.ImageCallback;

final class BlogAvatarImageCallback implements ImageCallback {

	private final int position;

	final SearchTagPopup host;

	BlogAvatarImageCallback(SearchTagPopup host, int position) {

		this.host = host;
		this.position = position;
	}

	@Override
	public final boolean isScrolling() {

		return false;
	}

	@Override
	public final void onGetImage(Object imageObj, String url) {

		// position must be a valid index into blogAvatars, and the cast assumes the loader hands
		// back a Bitmap.
		host.blogAvatars[position].setImageBitmap((Bitmap) imageObj);
		Animation anim = AnimationUtils.loadAnimation(host.context,
				R.anim.photofade);
		host.blogAvatars[position].startAnimation(anim);
	}

	@Override
	public final void onGetImageError(int errorCode, String url) {

		host.blogAvatars[position]
				.setImageResource(R.drawable.blog_avator_default);
	}
}
