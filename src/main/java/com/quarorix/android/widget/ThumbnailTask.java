/*
 * Builds a thumbnail from a local image file, or from a video when isVideo is set, and scales and
 * crops it to the request's width and height with extractThumbnail. A non-null result is wrapped
 * in a BitmapDrawable. Unless the listener reports scrolling, that drawable is put in the memory
 * cache under the URL and posted through sendSuccess.
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.quarorix.android.util.BitmapUtils;

final class ThumbnailTask implements Runnable {

	final ImageLoader loader;
	
	private ImageRequest request;
	
	private Context context;
	
	public ThumbnailTask(ImageLoader loader, ImageRequest request, Context context) {
		this.loader = loader;
		this.request = request;
		this.context = context;
	}
	
	public final void run() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap rawBitmap = null;
		try {
			if (this.request.isVideo) {
				rawBitmap = ThumbnailUtils.createVideoThumbnail(this.request.url, MediaStore.Images.Thumbnails.MINI_KIND);
			} else {
				rawBitmap = BitmapUtils.decodeFile(this.request.url);
			}
			if (rawBitmap != null) {
				rawBitmap = ThumbnailUtils.extractThumbnail(rawBitmap, this.request.width, this.request.height);
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		
		if (rawBitmap != null) {
			BitmapDrawable bd = new BitmapDrawable(rawBitmap);
			this.request.result = bd;
			if (!this.request.listener.isScrolling()) {
				this.loader.memoryCache.put(this.request.url, (Drawable) bd, 0, 0, false);
				this.loader.sendSuccess(this.request);
			}
		}
	}
}
