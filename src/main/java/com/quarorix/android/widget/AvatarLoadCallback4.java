/*
 * Receives the result of an asynchronous avatar request for one ImageView. On success it draws the
 * image as a circle, but only if the result is for the requested URL. On error it draws the
 * circular default avatar.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.BaseUtil;

final class AvatarLoadCallback4 implements ImageCallback {

	private MessageAdapter adapter;
	private ImageView iv_avatar;
	private String avatarUrl;

	public AvatarLoadCallback4(MessageAdapter adapter, ImageView iv_avatar, String avatarUrl) {
		super();
		this.adapter = adapter;
		this.iv_avatar = iv_avatar;
		this.avatarUrl = avatarUrl;
	}

	@Override
	public boolean isScrolling() {
		return false;
	}

	@Override
	public void onGetImage(Object data, String url) {
		// Case-insensitive match against the URL this callback was created for; results for any
		// other URL are ignored.
		if (url.equalsIgnoreCase(this.avatarUrl)) {
			iv_avatar.setImageBitmap(BaseUtil.toCircle((Bitmap) data));
		}
	}

	@Override
	public void onGetImageError(int responseCode, String url) {
		iv_avatar.setImageBitmap(BaseUtil.toCircle(BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.blog_avator_default)));
	}
}
