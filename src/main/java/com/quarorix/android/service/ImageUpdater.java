package com.quarorix.android.service;

import android.graphics.Bitmap;

/**
 * Runnable posted to the avatar view so setImageBitmap runs on the UI thread.
 */
final class ImageUpdater implements Runnable {
	final Bitmap bitmap;
	final ImageLoadThread owner;
	
	ImageUpdater(ImageLoadThread owner, Bitmap bitmap){
		this.owner = owner;
		this.bitmap = bitmap;
	}
	
	@Override
	public final void run() {
		this.owner.host.avatarView.setImageBitmap(bitmap);
	}
}
